/*
 * Opens a URL through the first handler that accepts it: the docs module, then an installed little
 * app, and otherwise an in-app web page routed to "/web". navigate and navigateWithFrom only build
 * default or from-tagged UrlParams and funnel into navigateWithParams. Only on the web path can a
 * drive URL be rewritten to its single-sign-on form before it is opened.
 */
package com.ss.android.lark.navigator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Url路由帮助类
 */
public class UrlOpenHelper implements IUrlNavigator {
    @Override
    public void navigate(Context context, String url) {
        navigateWithParams(context, url, UrlParams.newBuilder().build());
    }

    @Override
    public void navigateWithFrom(Context context, String url, String from) {
        navigateWithParams(context, url, UrlParams.newBuilder().setFrom(from).build());
    }

    @Override
    public void navigateWithParams(Context context, String urlString, @NonNull UrlParams params) {
        // A null context or an empty or null URL makes the call a silent no-op.
        if (context == null || TextUtils.isEmpty(urlString)) return;
        // Order matters: docs are tried first, then little apps. Drive conversion and the web page
        // happen only when both decline.
        if (!handleDocUrl(urlString, params.params)) {
            if (!tryOpenLittleApp(context, urlString)) {
                if (params.convertDriveUrl) {
                    urlString = convertDriveUrl(urlString);
                }
                openWeb(context, urlString, params);
            }
        }
    }

    private boolean handleDocUrl(@NonNull String url, @NonNull HashMap<String, String> params) {
        // The docs path has two stages. openDoc decides whether the URL is a doc at all, and
        // tryOpenDoc then opens the URL with the params merged in.
        IDocs service = LarkModuleManager.getModule(IDocModule.class).getDocs();
        if (service != null && service.openDoc(url)) {
            PerfeEnterChatMonitor.PerfLoadChat chat = PerfeEnterChatMonitor.getPerfLoadChat("key_doc");
            if (chat != null) {
                String sources = chat.getSourceType();
                if (sources != null) {
                    // Writes into the UrlParams' own map, so the sourceType entry stays in that
                    // object after this call.
                    params.put("sourceType", sources);
                }
            }

            String finalUrl = service.mergeUrlParams(url, params);
            // If merging yields nothing, false is returned and navigation falls through to the
            // little-app and web paths.
            if (TextUtils.isEmpty(finalUrl)) {
                return false;
            }
            return service.tryOpenDoc(finalUrl);
        }
        return false;
    }

    private void openWeb(@NonNull Context context, @NonNull String url,
                         @NonNull UrlParams params) {
        INavigatorModule.Source source = params.source;
        EasyRouter.build("/web")
                .withParam("url", url)
                .withParam("title", params.title)
                .withParam("initback", params.initBack)
                .withParam("titlebg", params.showTitleBg)
                .withParam("showTitle", params.showTitle)
                .withParam("source", source == null ? INavigatorModule.Source.APP.getValue() : source.getValue())
                .open(context);
    }

    private String convertDriveUrl(String originUrl) {
        // Builds the drive pattern from AppUrls on every call and uses the first match found
        // anywhere in the URL.
        Matcher matcher = Pattern.compile(AppUrls.getDrivePattern()).matcher(originUrl);
        if (matcher.find()) {
            // The third capture group is UTF-8 URL-encoded and passed to AppUrls.getDriveSsoUrl.
            // Any exception, or no match at all, leaves the original URL unchanged.
            String nonhostUrl = matcher.group(3);
            try {
                String urlEncode = URLEncoder.encode(nonhostUrl, Charset.forName("UTF-8").name());
                return AppUrls.getDriveSsoUrl(urlEncode);
            } catch (Exception e) {
                Log.e("UrlOpenHelper", "更换driveURL时异常！", e);
                return originUrl;
            }
        } else {
            Log.d("UrlOpenHelper", "无法匹配到drive域名！");
            return originUrl;
        }
    }

    private boolean tryOpenLittleApp(Context context, String url) {
        ILittleAppService service = LarkModuleManager.getModule(ILittleAppModule.class).getService();
        // A URL not claimed by an installed little app returns false. If it is claimed, the result
        // of openLink decides whether the web fallback still runs.
        if (service != null && service.isAppInstalled(url)) {
            return service.openLink(context, url);
        }
        return false;
    }
}
