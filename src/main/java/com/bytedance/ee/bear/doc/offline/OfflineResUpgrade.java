/*
 * Keeps the offline web resource bundle current. It registers with the resource update service and
 * requests one check for the channel at start; after that, checkUpgrade, which also runs on each
 * push, retries held bundles, delivers held reloads and requests a new check once the configured
 * interval has passed. A downloaded bundle is copied over the eesz directory under the offline
 * root only when its revision counts as newer and the shared web view has not yet loaded a page;
 * otherwise the bundle is queued for the next checkUpgrade. After a copy, the reload callback
 * receives the web view, or mReloadPending is set so that a later checkUpgrade can deliver the
 * reload. Copies are serialized on sLock.
 */
package com.bytedance.ee.bear.doc.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.FrontierService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.res.BinderIResUpdateCallback;
import com.bytedance.ee.bear.contract.res.ResUpateBean;
import com.bytedance.ee.bear.contract.res.ResUpdateService;
import com.bytedance.ee.bear.doc.DocBridgeWebView;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.WebViewHolder;
import com.bytedance.ee.bear.doc.offline.push.IOfflinePushListener;
import com.bytedance.ee.bear.doc.offline.push.OfflineResPushReceiver;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.FileUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.jetbrains.annotations.NotNull;

public class OfflineResUpgrade extends BinderIResUpdateCallback.Stub {
    private static final String TAG = "OfflineResUpgrade";
    /**
     * Minimum gap in milliseconds between interval-driven checks, 600000, i.e. 10 minutes; the
     * offline_res_interval config replaces it.
     */
    private static final long DEFAULT_INTERVAL = 600000L;

    private ResUpdateService mResUpdateService;
    private FrontierService mFrontierService;
    private Context mContext;
    private String mChannel;

    private IOfflinePushListener mPushListener;
    private OfflineResPushReceiver mPushReceive;
    private ServiceContext mServiceContext;
    private NetConfigService mNetConfigService;
    /**
     * elapsedRealtime of the last interval check or successful queued apply; it starts at 0, so
     * the first checkUpgrade compares the full uptime against the interval.
     */
    private long mLastUpdateTime;
    private long mInterval = DEFAULT_INTERVAL;

    /**
     * Bundles held back because a page was already loaded; there is at most one entry per md5, and
     * each checkUpgrade call drains at most one.
     */
    private ConcurrentLinkedQueue<ResUpateBean> mQueue = new ConcurrentLinkedQueue<>();
    private IReloadCallback mReloadCallback;
    /**
     * Set when a bundle was copied but a loaded page held back the reload.
     */
    private volatile boolean mReloadPending;

    /**
     * Zero-length array used only as the monitor that serializes bundle application.
     */
    private final static byte sLock[] = new byte[0];

    public OfflineResUpgrade(Context context, ServiceContext serviceContext) {
        this.mContext = context;
        this.mServiceContext = serviceContext;
        this.mFrontierService = serviceContext.getService(FrontierService.class);
        this.mNetConfigService = serviceContext.getService(NetConfigService.class);
        this.mResUpdateService = serviceContext.getService(ResUpdateService.class);
        // initResUpdate runs first because it sets mChannel, which getChannel and the
        // push-triggered checkUpgrade rely on.
        initResUpdate();
        initData();
        initPush();
    }

    private void initResUpdate() {
        Log.logInfo(TAG, "initResUpdate()...");
        mChannel = mContext.getString(R.string.config_gecko_channel);
        // After registering, the service calls getChannel, onUpdateResSuccess and onUpdateResFail
        // on this object.
        mResUpdateService.registerCallback(this);
        Flowable.just(mChannel)
                .b(6L, TimeUnit.SECONDS)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String param) throws Exception {
                        mResUpdateService.checkUpdate(mChannel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        Log.logError(TAG, t);
                    }
                });
    }

    private void initData() {
        mInterval = mNetConfigService.getLongConfig("offline_res_interval", DEFAULT_INTERVAL);
        Log.logInfo(TAG, "interval = " + mInterval);
    }

    private void initPush() {
        // Without a frontier service no push listener is installed, so checks come only from
        // explicit checkUpgrade calls and service callbacks.
        if (mFrontierService == null) {
            return;
        }

        mPushListener = new PushReceive();
        mPushReceive = new OfflineResPushReceiver(mPushListener);

        mFrontierService.addPushReceiveListener(mPushReceive);
    }

    @SuppressLint("CheckResult")
    public void checkUpgrade() {
        Log.logInfo(TAG, "checkUpgrade()...");
        long gap = SystemClock.elapsedRealtime() - mLastUpdateTime;

        // When a queued bundle exists, it is retried and the method returns before the reload and
        // interval checks.
        ResUpateBean bean = mQueue.poll();
        if (bean != null) {
            applyGeckoResIfNeed(bean).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean s) throws Exception {
                    Log.logInfo(TAG, "checkUpgrade()... success = " + s);
                    if (s) {
                        // Only a successful apply restarts the interval timer; a false result
                        // leaves it unchanged.
                        mLastUpdateTime = SystemClock.elapsedRealtime();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) throws Exception {
                    Log.logError(TAG, t);
                }
            });
            return;
        }

        // The held reload is delivered only once a web view exists and has not loaded a page. The
        // flag is read again inside the subscriber because it may have changed in the meantime.
        // This branch does not return, so the interval check below still runs.
        if (mReloadPending) {
            Flowable.just(true)
                    .a(BearSchedulers.getDefaultScheduler())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean b) throws Exception {
                            DocBridgeWebView docBridgeWebView = new WebViewHolder(mContext, mServiceContext).getWebView();
                            if (mReloadPending && mReloadCallback != null && docBridgeWebView != null && !docBridgeWebView.isPageLoaded()) {
                                mReloadPending = false;
                                mReloadCallback.onReloadReady(docBridgeWebView);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            Log.logError(TAG, t);
                        }
                    });
        }

        //无差分包，并且到达下次更新时间时，计算下次更新时间
        if (gap < mInterval) {
            return;
        }
        Log.logInfo(TAG, "checkUpgrade()... interval check update");
        // Example: with an interval of 600000 and a last check at 1000000, a call at 1500000 has a
        // gap of 500000 and returns, while a call at 1700000 requests a check and stores 1700000.
        mResUpdateService.checkUpdate(mChannel);
        mLastUpdateTime = SystemClock.elapsedRealtime();
    }

    /************* IResUpdateCallback  start *************************/
    @Override
    public String getChannel() {
        return mChannel;
    }

    @Override
    public void onUpdateResSuccess(ResUpateBean resUpateBean) {
        // A bundle delivered by the service is applied directly; unlike a queued retry, success
        // here does not reset mLastUpdateTime.
        applyGeckoResIfNeed(resUpateBean).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                Log.logInfo(TAG, "onUpdateResSuccess()...result = " + result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                Log.logError(TAG, t);
            }
        });
    }

    @Override
    public void onUpdateResFail(int errorCode, String msg) {
        // Failures are only logged; no retry is scheduled from here.
        Log.logInfo(TAG, "onUpdateResFail()....code = " + errorCode + ", message = " + msg);
    }

    /**
     * Nothing runs until the result is subscribed. It emits true only when the bundle was copied.
     * It emits false for a null bean, a missing archive, a missing unpacked directory, a held-back
     * bundle, a revision that is not newer, a missing target directory, or an IOException.
     */
    private Flowable<Boolean> applyGeckoResIfNeed(final ResUpateBean bean) {
        Log.logInfo(TAG, "applyGeckoResIfNeed()...");
        return Flowable.just("")
                .a(BearSchedulers.getSecondaryScheduler())
                .map(s -> {
                    // Holding sLock keeps a service callback and a queued retry from comparing and
                    // copying at the same time.
                    synchronized (sLock){
                        if (bean == null) {
                            return false;
                        }

                        // The bean's path plus its md5 names the downloaded archive, which
                        // getGeckoDownloadDir also opens as a zip.
                        File gecko = new File(bean.getPath() + File.separator + bean.getMd5());
                        if (!gecko.exists()) {
                            return false;
                        }

                        boolean applyGecko = false;
                        File downloadDir = getGeckoDownloadDir(bean);
                        if (downloadDir == null || !downloadDir.exists() || !downloadDir.isDirectory()) {
                            Log.logInfo(TAG, "applyGeckoResIfNeed()... downloadDir = " + (downloadDir == null ? null : downloadDir.getAbsolutePath()) + " not exist");
                            return false;
                        }
                        // If the target directory does not exist, nothing is copied and the
                        // download files are left in place.
                        File targetDir = new File(OfflineUtils.getOfflineRootDir(mContext), "eesz");
                        try {
                            if (targetDir.exists()) {
                                String curVersion = OfflineUtils.readFileContent(new File(targetDir, "current_revision"));
                                String downloadVersion = OfflineUtils.readFileContent(new File(downloadDir, "current_revision"));
                                // Only a compareVersion result of -1 counts as newer; any other
                                // result skips the copy but still deletes the download.
                                boolean isNewer = OfflineUtils.compareVersion(curVersion, downloadVersion) == -1;
                                Log.logInfo(TAG, "applyGeckoResIfNeed()...sdVersion = " + curVersion
                                        + ", downloadVersion = " + downloadVersion);

                                if (isNewer) {
                                    // The current URL is switched to the new revision before the
                                    // page check, so it changes even when the bundle is then
                                    // queued.
                                    DocUtil.setCurrentUrl(downloadVersion);
                                    DocBridgeWebView docBridgeWebView = new WebViewHolder(mContext, mServiceContext).getWebView();
                                    Log.logInfo(TAG, "applyGeckoResIfNeed() !isPageLoaded = " + (docBridgeWebView == null ? null : !docBridgeWebView.isPageLoaded()));
                                    // With no web view, or with a page already loaded, the bundle
                                    // is queued and its files are kept for the retry.
                                    if (docBridgeWebView == null || docBridgeWebView.isPageLoaded()) {
                                        addPendingQueue(bean);
                                        return false;
                                    }
                                    FileUtil.copyDirectory(downloadDir, targetDir);
                                    applyGecko = true;
                                }
                                // The download is deleted after a copy and also when the revision
                                // is not newer, so an old bundle is not applied again.
                                FileUtil.deleteFile(downloadDir);
                                FileUtil.deleteFile(gecko);
                            }
                        } catch (IOException e) {
                            Log.logError(TAG, e);
                        }
                        return applyGecko;
                    }
                })
                .a(BearSchedulers.getDefaultScheduler())
                .b(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        Log.logInfo(TAG, "applyGeckoResIfNeed()... applyGecko " + result);
                        if (!result) {
                            return;
                        }
                        WebViewHolder webViewHolder = new WebViewHolder(mContext, mServiceContext);
                        // With no reload callback, the copied files stay on disk but no reload is
                        // triggered and no pending flag is set.
                        if (mReloadCallback != null) {
                            DocBridgeWebView docBridgeWebView = webViewHolder.getWebView();
                            // The page state is checked again. If a page has loaded since the
                            // copy, the reload is held until a later checkUpgrade call.
                            if (docBridgeWebView == null || docBridgeWebView.isPageLoaded()) {
                                Log.logInfo(TAG, "applyGeckoResIfNeed()...accept !isPageLoaded =" + (docBridgeWebView == null ? null : !docBridgeWebView.isPageLoaded()));
                                mReloadPending = true;
                            } else {
                                mReloadPending = false;
                                mReloadCallback.onReloadReady(webViewHolder.getWebView());
                            }
                        }
                    }
                });
    }

    /**
     * Keeps at most one queued entry per md5 and drops beans that have no md5. For example, if the
     * queue holds a, adding a again leaves one entry, while adding b makes two.
     */
    private void addPendingQueue(ResUpateBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getMd5())) {
            return;
        }

        boolean isExist = false;
        Iterator<ResUpateBean> iterator = mQueue.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getMd5(), bean.getMd5())) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            mQueue.add(bean);
        }
    }

    /**
     * Returns the unpacked channel/eesz directory only after the archive at path/md5 opens as a
     * zip with at least one entry; any missing piece or read error gives null. For example, path
     * d, md5 m and channel c read d/m and return d/c/eesz.
     */
    private File getGeckoDownloadDir(ResUpateBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getMd5())) {
            return null;
        }

        String downloadDirStr = bean.getPath();
        File downloadDir = new File(downloadDirStr, bean.getMd5());
        if (!downloadDir.exists()) {
            return null;
        }

        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(downloadDir.getAbsolutePath()));
            if (zipInputStream.getNextEntry() == null) {
                return null;
            }

            String downloadToolDirStr = bean.getPath() + File.separator + mChannel;
            File downloadToolDir = new File(downloadToolDirStr);
            File downloadRes = new File(downloadToolDir, "eesz");
            if (!downloadRes.exists()) {
                return null;
            }
            return downloadRes;
        } catch (FileNotFoundException e) {
            Log.logError(TAG, e);
        } catch (IOException e) {
            Log.logError(TAG, e);
        } finally {
            // Runs on every path, including the early null returns.
            OfflineUtils.closeQuietly(zipInputStream);
        }
        return null;
    }

    /***************** IResUpdateCallback  end *********************/
    class PushReceive implements IOfflinePushListener {
        @Override
        public void onPush(@NotNull String string) {
            // Every push triggers checkUpgrade, and the push payload is not used.
            OfflineResUpgrade.this.checkUpgrade();
        }
    }

    public interface IReloadCallback {
        void onReloadReady(DocBridgeWebView webview);
    }

    public IReloadCallback getReloadCallback() {
        return mReloadCallback;
    }

    public void setReloadCallback(IReloadCallback callback) {
        // null disables reloads. A bundle that has been applied then leaves no held reload either.
        this.mReloadCallback = callback;
    }
}
