package com.bytedance.ee.bear.doc.plugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.bear.doc.alert.IAlertCallback;
import com.bytedance.ee.bear.doc.offline.create.OfflineSyncDocHandler;
import com.bytedance.ee.bear.doc.toolbar.DocActionModel;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;

import java.util.List;

/**
 * The document host as the plugins see it: the fragment that shows the document's web view, with
 * the features the page's JS calls reach (title, menu, tips, loading, edit mode, fail tips).
 */
public interface FeatureDocHost extends DocWebService.DocHost, OfflineSyncDocHandler.OfflineSyncInterface,
        IAlertCallback {

    Context getContext();

    /**
     * False once the host's view is gone; handlers then ignore the page's calls.
     */
    boolean isAlive();

    String getUrl();

    BaseActivity getHostActivity();

    BaseFragment getHostFragment();

    IWebView getWebViewContainer();

    boolean enableTitleJsControl();

    void setTitle(Boolean isExternal, String title);

    void setTitleActions(List<DocActionModel> actions);

    void onEditModeChange(boolean isEditable);

    void onShowFailTip(String resultKey, int resultCode);

    void showMore();

    void showTips(@NonNull String tips, @Nullable CallBackFunction callback);

    void hideTips();

    void showPartialLoading();

    void hidePartialLoading();

    boolean isPartialLoading();

    void registerActivityResultObserver(ActivityResultObservable.OnActivityResultObserver observer);

    void unregisterActivityResultObserver(ActivityResultObservable.OnActivityResultObserver observer);

    @Override
    void handleSyncedDoc(OfflineDoc offlineDoc);
}
