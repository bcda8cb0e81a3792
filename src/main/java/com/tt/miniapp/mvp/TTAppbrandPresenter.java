package com.tt.miniapp.mvp;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The presenter of a mini app screen; holds the ads an app's meta lists.
 */
public class TTAppbrandPresenter {

    /** One ad of an app's meta: its id and type. */
    public static class Ad implements Serializable {
        public String adId;
        public int type;

        public static Ad parseAd(String json) {
            Ad ad = new Ad();
            try {
                JSONObject object = new JSONObject(json);
                ad.adId = object.optString("ad_id");
                ad.type = object.optInt("type");
            } catch (Exception e) {
                AppBrandLogger.e("TTAppbrandPresenter", "parseAd", e);
            }
            return ad;
        }
    }
}
