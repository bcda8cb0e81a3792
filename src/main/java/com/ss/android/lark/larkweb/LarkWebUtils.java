package com.ss.android.lark.larkweb;

import android.net.Uri;

/**
 * Web 相关的工具方法类
 */
public class LarkWebUtils {

    /**
     * 判断 Url 是否是 Apk 下载地址
     * @param url 要检查的 Url
     * @return 是否是 Apk 下载地址
     */
    public static boolean isApkDownloadUrl(String url) {
        if (url != null) {
            String suffix = "/passport/versions/download/file/";
            Uri uri = Uri.parse(url);
            if ((uri.getPath() != null && uri.getPath().contains(suffix)) || url.endsWith(".apk")) {
                return true;
            }
        }
        return false;
    }
}
