package com.bytedance.ee.bear.doc.plugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.bear.attachment.filereader.FileClickModel;
import com.bytedance.ee.bear.atbottombar.IAtBottomBar;
import com.bytedance.ee.bear.doc.JsBeginEditCallBack;
import com.bytedance.ee.bear.doc.alert.IAlertCallback;
import com.bytedance.ee.bear.doc.create.JsCreateDocCallback;
import com.bytedance.ee.bear.doc.feed.IFeedMessageCallback;
import com.bytedance.ee.bear.doc.imageviewer.ImageData;
import com.bytedance.ee.bear.doc.loadingovertime.LoadingOvertimeCallback;
import com.bytedance.ee.bear.doc.screenshot.DocShotReadyHandler;
import com.bytedance.ee.bear.doc.offline.create.OfflineSyncDocHandler;
import com.bytedance.ee.bear.doc.toolbar.DocActionModel;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;

import android.os.Bundle;

import java.util.List;

/**
 * The document host as the plugins see it: the fragment that shows the document's web view, with
 * the features the page's JS calls reach (title, menu, tips, loading, edit mode, fail tips).
 */
public interface FeatureDocHost extends DocWebService.DocHost, OfflineSyncDocHandler.OfflineSyncInterface,
        IAlertCallback, DocShotReadyHandler.IScreenShotReadyCallback, JsBeginEditCallBack, LoadingOvertimeCallback,
        JsCreateDocCallback, IAtGetChatId, IFeedMessageCallback {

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

    void setOpenConfig(DocOpenConfig docOpenConfig);

    /** The feed entry the document was opened from. */
    String getFeedId();

    /** The reminder the document was opened for. */
    Bundle getReminderBinder();

    IAtBottomBar getAtBottomBar();

    void hideLoadingView();

    void hideContextMenu();

    /** Opens the image viewer on the page's images. */
    void openImage(ImageData imageData);

    /** Opens an attachment the page's user tapped. */
    void onFileClick(FileClickModel fileClick);

    void showProfile(String uid);
}
