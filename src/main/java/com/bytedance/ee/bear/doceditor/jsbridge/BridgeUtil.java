/*
 * Helpers for the JavaScript bridge: taking the payload out of a returned bridge url, and reading
 * a script from the app assets and running it in a WebView.
 */
package com.bytedance.ee.bear.doceditor.jsbridge;

import android.content.Context;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.ee.bear.doceditor.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BridgeUtil {
    public static String parseMessage(String url) {

        if (url.startsWith("bear://return/_fetchQueue")) {
            String messageJson = url.replace("bear://return/_fetchQueue", "");

            int index = messageJson.indexOf('/');
            // If no slash follows, indexOf returns -1 and the whole remainder is returned.
            String message = messageJson.substring(index + 1, messageJson.length());

            return message;
        } else {
            // split drops trailing empty segments, so a trailing slash is not kept in the result.
            String[] urlArr = url.replace("bear://return/", "").split("/");
            if (urlArr.length >= 2) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < urlArr.length; i++) {
                    if (i > 1) {
                        sb.append('/');
                    }
                    sb.append(urlArr[i]);
                }
                return sb.toString();
            }
        }

        return null;
    }

    public static void injectJs(WebView webView, String path) {
        String js = BridgeUtil.readAssetAsString(webView.getContext(), path);
        Log.v("zzzzzzzzzzzz", "inject js");
        try {
            webView.loadUrl("javascript:" + js);
        } catch (NullPointerException e) {
            // If loadUrl throws NullPointerException, platforms older than KitKat retry loadUrl,
            // and KitKat and later run the script through evaluateJavascript and log its result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:" + js);
            } else {
                webView.evaluateJavascript("javascript:" + js, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        String s = (String) value;
                        Log.e("zzzzzzzzzzzz", "onReceiveValue:" + s);
                    }
                });
            }
        }
    }

    /**
     * 获取assets文件夹中文件内容
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 返回提取后的内容
     */
    public static String readAssetAsString(Context context, String fileName) {
        InputStream in = null;
        String res = null;
        try {
            in = context.getAssets().open(fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String content;
            do {
                content = bf.readLine();
                // Drops lines that begin, after optional whitespace, with //. Comments that trail
                // code on the same line are kept. Lines are joined with no newline, so the script
                // must end its statements with semicolons instead of relying on line breaks.
                if (content != null && !content.matches("^\\s*\\/\\/.*")) {// 去除注释
                    sb.append(content);
                }
            } while (content != null);
            bf.close();
            in.close();

            res = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return res;
    }
}
