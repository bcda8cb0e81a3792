package com.bytedance.ee.bear.doc.create;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

/**
 * The page's notice that it created a document: the new document's token.
 */
public class NavigationCreate implements BaseJSModel {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "NavigationCreate{token='" + token + "'}";
    }
}
