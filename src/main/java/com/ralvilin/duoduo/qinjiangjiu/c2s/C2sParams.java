package com.ralvilin.duoduo.qinjiangjiu.c2s;

import android.content.Context;

import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;

/**
 * Base of every request: where it goes, which response class the answer is read into, and the
 * session token it carries. Its non-null fields are what is posted.
 */
public abstract class C2sParams {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public abstract String getUrl();

    public abstract Class<? extends S2cParams> getResponseClazz();

    /**
     * Fills in context-derived fields before sending: the stored token when the caller set none.
     */
    public void init(Context ctx) {
        if (token == null) {
            token = SqliteInfoAdapter.getInstance(ctx).getToken();
        }
    }
}
