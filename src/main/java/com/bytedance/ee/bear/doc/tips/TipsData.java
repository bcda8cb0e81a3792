package com.bytedance.ee.bear.doc.tips;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.log.Log;

import java.util.List;

/**
 * The tips the page sends (JSON with an "items" list). Bad JSON gives no items.
 */
public class TipsData {

    private List<TipsItem> items;

    public TipsData(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            if (object != null && object.containsKey("items")) {
                items = object.getJSONArray("items").toJavaList(TipsItem.class);
            }
        } catch (Exception e) {
            Log.logError("TipsData", "parse tips", e);
        }
    }

    public List<TipsItem> getItems() {
        return items;
    }
}
