package com.bytedance.ee.bear.doc.like;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

/**
 * The page's call to show who liked a document: the document's token and the kind of thing liked.
 */
public class LikeListJsData implements BaseJSModel {
    private String token;
    private int refer_type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRefer_type() {
        return refer_type;
    }

    public void setRefer_type(int refer_type) {
        this.refer_type = refer_type;
    }

    @Override
    public String toString() {
        return "LikeListJsData{token='" + token + "', refer_type=" + refer_type + '}';
    }
}
