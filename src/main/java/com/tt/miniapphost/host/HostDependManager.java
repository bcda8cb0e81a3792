/*
 * Forwards the runtime's requests to the IHostDepend the host installs at init and keeps the
 * host's string values keyed by int. Every forwarding method reads hostDepend on each call, so a
 * host set at any time is used from the next call on. Without a host, activity, service and
 * transition calls fall back to the plain Android calls, boolean asks answer false, lookups answer
 * null or "", and result handlers answer fresh default entities. Set the host before the host
 * values, since setHostValues is the only place the values are pushed to the host.
 */
package com.tt.miniapphost.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.widget.ImageView;

import com.tt.miniapphost.entity.GamePayResultEntity;
import com.tt.miniapphost.entity.ShareVideoResultEntity;
import com.tt.miniapphost.image.ImageConfig;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The runtime's one way to the host: forwards to the IHostDepend the host handed in at init and
 * keeps the host values (meta url, certificate, ...). Before a host is set, the calls that need one
 * do nothing and answer no.
 */
public class HostDependManager {
    /**
     * Single process-wide instance; all state lives in its two fields.
     */
    private static final HostDependManager INST = new HostDependManager();

    /**
     * Null until setHostDepend; the null check in each method decides between forwarding and the
     * fallback.
     */
    private IHostDepend hostDepend;
    /**
     * Never null: it starts empty and setHostValues replaces a null argument with an empty array.
     */
    private SparseArray<String> hostValues = new SparseArray<>();

    public static HostDependManager getInst() {
        return INST;
    }

    /**
     * Does not hand the already stored host values to the new host; only setHostValues calls
     * updateHostValueMap.
     */
    public void setHostDepend(IHostDepend hostDepend) {
        this.hostDepend = hostDepend;
    }

    public IHostDepend getHostDepend() {
        return hostDepend;
    }

    public void setHostValues(SparseArray<String> values) {
        // The host receives the same SparseArray object the manager keeps, not a copy made here.
        hostValues = values != null ? values : new SparseArray<String>();
        if (hostDepend != null) {
            hostDepend.updateHostValueMap(hostValues);
        }
    }

    public String getHostValue(int key) {
        // Answers null for a key that was never set.
        return hostValues.get(key);
    }

    public String replaceProcessName(String processName) {
        // Without a host the name is returned unchanged.
        return hostDepend != null ? hostDepend.replaceProcessName(processName) : processName;
    }

    public void startPluginActivity(@NonNull Context context, @NonNull Intent intent) {
        if (hostDepend != null) {
            hostDepend.startPluginActivity(context, intent);
        } else {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK or Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public void startPluginService(@NonNull Context context, @NonNull Intent intent) {
        if (hostDepend != null) {
            hostDepend.startPluginService(context, intent);
        } else {
            // Without a host the service is started directly from the given context.
            context.startService(intent);
        }
    }

    public void overridePendingTransition(@NonNull Activity activity, int enterAnim, int exitAnim) {
        if (hostDepend != null) {
            hostDepend.overridePendingTransition(activity, enterAnim, exitAnim);
        } else {
            // Without a host the activity's own transition is applied.
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public void loadImage(@NonNull Context context, ImageView imageView, Uri uri) {
        // Without a host nothing is drawn and the view keeps its current content.
        if (hostDepend != null) {
            hostDepend.loadImage(context, imageView, uri);
        }
    }

    public void loadImage(@NonNull Context context, ImageView imageView, Uri uri, ImageConfig config) {
        if (hostDepend != null) {
            hostDepend.loadImage(context, imageView, uri, config);
        }
    }

    public void jumpToWebView(@NonNull Context context, String url, String title, boolean display) {
        // No fallback: without a host the web page is not opened.
        if (hostDepend != null) {
            hostDepend.jumpToWebView(context, url, title, display);
        }
    }

    public boolean openShema(@NonNull Context context, @NonNull String url) {
        // The && short-circuits, so without a host the answer is false and the host is never
        // asked.
        return hostDepend != null && hostDepend.openShema(context, url);
    }

    public boolean openProfile(@NonNull Activity activity, @Nullable String userInfo) {
        return hostDepend != null && hostDepend.openProfile(activity, userInfo);
    }

    public Locale getLanguage() {
        // Null without a host, so callers must handle a missing locale.
        return hostDepend != null ? hostDepend.getLanguage() : null;
    }

    public String getSdkVersion(@NonNull Context context) {
        return hostDepend != null ? hostDepend.getSdkVersion(context) : "";
    }

    public String requestMetaInfo(@NonNull Map<String, String> params, long timeout) {
        // Null without a host, the same as a failed request; the timeout is passed through to the
        // host.
        return hostDepend != null ? hostDepend.requestMetaInfo(params, timeout) : null;
    }

    /** The host's Boolean answer, where no answer (null) counts as no. */
    public boolean shouldUpdateBaseBundle(Context context) {
        // The host answers a Boolean that may be null; unboxing null would throw, so null counts
        // as no. For example, a host answering null yields false.
        Boolean should = hostDepend != null ? hostDepend.shouldUpdateBaseBundle(context) : null;
        return should != null && should;
    }

    public boolean updateBaseBundle(Context context) {
        Boolean updated = hostDepend != null ? hostDepend.updateBaseBundle(context) : null;
        return updated != null && updated;
    }

    public boolean shareVideo(@NonNull Activity activity, String videoPath, String imagePath, String defaultDesc,
                              @Nullable String topicTag) {
        return hostDepend != null && hostDepend.shareVideo(activity, videoPath, imagePath, defaultDesc, topicTag);
    }

    public boolean gamePay(@NonNull Activity activity, @NonNull JSONObject payInfo, String appId) {
        return hostDepend != null && hostDepend.gamePay(activity, payInfo, appId);
    }

    public boolean startImagePreviewActivity(@NonNull Activity activity, @Nullable String src,
                                             @Nullable List<String> urls, int requestCode) {
        return hostDepend != null && hostDepend.startImagePreviewActivity(activity, src, urls, requestCode);
    }

    public @NonNull ShareVideoResultEntity handleActivityShareVideoResult(int requestCode, int resultCode, Intent data) {
        // Without a host a new entity is returned, so isShouldHandle is false and the caller does
        // not take the result.
        return hostDepend != null ? hostDepend.handleActivityShareVideoResult(requestCode, resultCode, data)
                : new ShareVideoResultEntity();
    }

    public @NonNull GamePayResultEntity handleActivityGamePayResult(int requestCode, int resultCode, Intent data) {
        // The default entity keeps code -1 and shouldHandle false, so a payment without a host
        // never reads as paid.
        return hostDepend != null ? hostDepend.handleActivityGamePayResult(requestCode, resultCode, data)
                : new GamePayResultEntity();
    }
}
