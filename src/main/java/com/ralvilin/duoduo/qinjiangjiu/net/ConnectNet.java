package com.ralvilin.duoduo.qinjiangjiu.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ralvilin.duoduo.qinjiangjiu.c2s.C2sParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

public class ConnectNet {

    public final static String TAG = "ConnectNet";
    private final Gson mGson;
    private final RequestQueue mQueue;

    private static ConnectNet instance;
    private static Context mContext;

    private ConnectNet(Context ctx) {
        mGson = new Gson();
        mQueue = Volley.newRequestQueue(ctx);
    }

    public static ConnectNet getInstance(Context ctx) {
        mContext = ctx.getApplicationContext();
        if (null == instance) {
            instance = new ConnectNet(ctx);
        }
        return instance;
    }

    public <T extends S2cParams> Request doNet(final C2sParams request, final Callback<T> callback) {
        StringRequest req = new NormalStringRequest(Request.Method.POST,
                request.getUrl(),
                request,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("url ====>>>>> : " + request.getUrl());
                            System.out.println("response ====>>>>> : " + response);
                            T params = (T) mGson.fromJson(response, request.getResponseClazz());
                            if (params.getStatus() == 1) {
                                callback.onSuccess(params);
                            } else {
                                callback.onFail(params.getStatus(), params.getErr_msg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(2, "网络错误");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        callback.onFail(-1, error.getMessage());
                    }
                }
        );
        mQueue.add(req);
        return req;
    }

    public interface Callback<T> {
        public void onSuccess(T params);

        public void onFail(int status, String msg);
    }
}
