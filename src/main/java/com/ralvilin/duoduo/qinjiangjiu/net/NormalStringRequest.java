/*
 * Turns a C2sParams into a Volley string request. Gson reads the object's fields, including the
 * token from C2sParams, and skips null ones. A JsonRequest is posted as that JSON text; any other
 * request is posted as form fields built from the same tree. Field names are therefore the wire
 * keys.
 */
package com.ralvilin.duoduo.qinjiangjiu.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ralvilin.duoduo.qinjiangjiu.c2s.C2sParams;
import com.ralvilin.duoduo.qinjiangjiu.c2s.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a request's fields: a JsonRequest goes as a JSON body, any other request as form fields
 * (its non-null fields, the token included).
 */
public class NormalStringRequest extends StringRequest {
    /**
     * Gson instances are thread-safe, so one shared instance serves every request.
     */
    private static final Gson GSON = new Gson();
    private final C2sParams params;

    public NormalStringRequest(int method, String url, C2sParams params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return params instanceof JsonRequest ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (!(params instanceof JsonRequest)) {
            return super.getBody();
        }
        try {
            // Encoded as UTF-8 to match the charset declared in getBodyContentType.
            return GSON.toJson(params).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(params).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            // Strings and numbers become their plain text; a nested object or array is sent as its
            // JSON text.
            fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return fields;
    }
}
