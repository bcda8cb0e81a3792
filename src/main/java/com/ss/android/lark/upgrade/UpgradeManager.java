/*
 * Coordinates one upgrade APK download at a time. startDownload hands a key, a target path and the
 * URL to the resource service. Two push handlers then match incoming progress and result events
 * against that key before notifying the registered listeners. The instance is a lazily created
 * singleton: its constructor reads the feature-gate flag once and registers the @Push-annotated
 * methods through a PushAnnotationCollector. The handlers share the active key plus a baseline and
 * a latest transferred byte count; the result handler reports the difference between the two and
 * then clears all three.
 */
package com.ss.android.lark.upgrade;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.resource.service.IResourceModule;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UpgradeManager {
    /**
     * addDownloadListener adds each listener only once, and every matching push is passed to all
     * listeners in the order they were added.
     */
    private List<IUpgradeDownloadListener> listeners = new ArrayList<>();
    /**
     * Read once at construction, so later feature-gate changes do not affect the singleton.
     */
    private final boolean downloadEnabled;
    /**
     * Null when no download is tracked; set by startDownload and cleared once a result push with
     * the same key arrives.
     */
    private String downloadKey;
    /**
     * Baseline taken from the first progress push. If that push reports 4000 bytes and the last
     * one 10000, the result handler reports 6000.
     */
    private long downloadStartSize;
    private long transferredSize;

    private PushAnnotationCollector pushCollector;

    private UpgradeManager() {
        downloadEnabled = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService().isEnabled("android.update.download");
        // The collector must exist before registerPushAnnotations runs, since that method uses it.
        pushCollector = new PushAnnotationCollector(this);
        registerPushAnnotations();
    }

    /**
     * The JVM initializes Holder on the first getInstance call, so INSTANCE is created once, under
     * the class-initialization lock.
     */
    static class Holder {
        public static final UpgradeManager INSTANCE = new UpgradeManager();

        private Holder() {}
    }

    public static UpgradeManager getInstance() {
        return Holder.INSTANCE;
    }

    private void registerPushAnnotations() {
        pushCollector.registerAnnotatedListeners();
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    /**
     * An empty or null argument makes this a no-op and leaves any earlier key in place. A new call
     * overwrites the key, so pushes for an earlier download are ignored from then on.
     */
    public void startDownload(String version, String downloadUrl) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        downloadKey = buildDownloadKey(version, downloadUrl);

        LarkModuleManager.getModule(IResourceModule.class).getResourceService().downloadResource(downloadKey, getUpdateApkPath(version), downloadUrl);
    }

    /**
     * The hash is appended as decimal digits, e.g. version "1.2" with a URL hash of 345 gives
     * "1.2345". Different pairs can therefore produce equal keys.
     */
    private String buildDownloadKey(String version, String downloadUrl) {
        return version + downloadUrl.hashCode();
    }

    /**
     * The file name is appended to the directory path with no separator added here.
     */
    public String getUpdateApkPath(String version) {
        return FileUtil.getUpdatePackageDirPath(CommonConstants.getAppContext()) + String.format("lark_android_%s.apk", version);
    }

    /**
     * Ignored unless the key matches. Otherwise each listener gets success or failure with the
     * bytes moved since the baseline, and the state is reset for the next download.
     */
    @Push("pushResourceResponse")
    public void onPushResourceStatus(JSONObject object) throws JSONException {
        String key = object.getString("params_push_resource_key");
        boolean status = object.getBooleanValue("params_push_resource_status");

        if (downloadKey == null || !TextUtils.equals(downloadKey, key))
            return;

        for(IUpgradeDownloadListener listener: listeners) {
            long downloadSize = transferredSize - downloadStartSize;
            if (status) {
                listener.onDownloadSuccess(downloadSize);
            } else {
                listener.onDownloadFail(downloadSize);
            }
        }
        // The reset happens after all listeners are notified, so they all see the same size.
        downloadStartSize = 0;
        transferredSize = 0;
        downloadKey = null;
    }

    @Push("pushResourceDownProgress")
    public void onPushResourceProgress(JSONObject object) {
        String key = object.getString("params_push_resource_progress_key");
        int progress = object.getIntValue("params_push_resource_progress_progress");
        long totalSize = object.getLongValue("params_push_resource_progress_total_size");

        if (downloadKey == null || !TextUtils.equals(downloadKey, key))
            return;

        // Updated only for the tracked key, so pushes for other resources cannot change the
        // counts.
        transferredSize = object.getLongValue("params_push_resource_progress_transferred_size");
        // The first transferred size seen marks where this download started
        if (downloadStartSize == 0) {
            // If the first push reports 0, the baseline stays 0 and is taken again from the next
            // push.
            downloadStartSize = transferredSize;
        }

        for (IUpgradeDownloadListener listener : listeners) {
            listener.onDownloadProgress(progress, transferredSize, totalSize);
        }
    }

    /**
     * Null listeners and ones already present (by equals) are ignored.
     */
    public void addDownloadListener(IUpgradeDownloadListener listener) {
        if (listener == null)
            return;

        if (listeners.contains(listener))
            return;

        listeners.add(listener);

    }
}
