package com.bytedance.ee.bear.doc.fail;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

/**
 * The page's report that the document failed to open (JS call "biz.util.failEvent").
 */
public class FailEventData implements BaseJSModel {
    public String result_key;
    public int result_code;
}
