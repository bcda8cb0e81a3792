/*
 * Gson-mapped global settings that hold a timestamp from the ts key and a create URL from
 * create_url. buildUrl appends a lang query parameter from UIUtils.getLanguage to that URL.
 */
package com.ss.android.appcenter.ui.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.ss.android.appcenter.util.UIUtils;

public class GlobalInfo {
   @SerializedName("ts")
    private long timestamp;

    @SerializedName("create_url")
   private String createUrl;

    public String buildUrl(Context context){
        return createUrl + "?lang=" + UIUtils.getLanguage(context);
    }

    public long getTimestamp() {
        return timestamp;
    }
}
