/*
 * Hosts a document page that is either a chat announcement or some other document, decided by the
 * open_type query parameter of the current URL. The URL starts as the "url" intent extra and is
 * replaced whenever the web service reports a page start or a back navigation. After each of
 * these, refreshUI rebuilds the title bar and shows or hides the history button through the
 * presenter. The publish action appears only after onPermissionObtain has stored whether the
 * document is editable, so the first refreshUI in onDoCreate never shows it.
 */
package com.bytedance.ee.bear.lark.announcement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.doc.BeginEditListener;
import com.bytedance.ee.bear.doc.DocActivity;
import com.bytedance.ee.bear.doc.HandleHistoryBtn;
import com.bytedance.ee.bear.doc.plugin.EditModeHolder;
import com.bytedance.ee.bear.doc.plugin.IAtGetChatId;
import com.bytedance.ee.bear.lark.R;
import com.bytedance.ee.bear.widget.CommonTitleBar;

import java.util.Map;

public class AnnouncementActivity extends DocActivity implements DocWebService.RenderCallback, BeginEditListener, HandleHistoryBtn, EditModeHolder, IAtGetChatId {
    private static final String TAG = "AnnouncementActivity";
    protected boolean mIsEdit;
    private String mUrl;
    private AnnouncementPresenter mPresenter;
    /**
     * Set by onEditModeChange; mIsEdit is a separate flag that only beginEdit sets.
     */
    private boolean mIsInEditMode;
    private boolean mEnablePublish;

    @Override
    protected void onDoCreate(Bundle bundle) {
        super.onDoCreate(bundle);
        mPresenter = new AnnouncementPresenter(this);
        mUrl = getIntent().getStringExtra("url");
        refreshUI(mUrl, false);
        requestDocPermission();
        // Registers this activity for the render and navigation callbacks (onDocStart,
        // onDocGoBack, onRenderSuccess) that keep mUrl and the title bar in sync.
        getService(DocWebService.class).setRenderCallback(this);
    }

    private void refreshUI(String url, boolean isGoback) {
        // Actions are cleared first so that repeated calls, one per navigation or permission
        // result, never stack duplicate publish buttons.
        getTitleBar().removeAllActions();
        if (isAnnounce(url)) {
            setTitle(false, getString(R.string.Doc_Lark_Announcement));
            if (enablePublish()) {
                CommonTitleBar.TextAction mPublishTextActon = new CommonTitleBar.TextAction(getString(R.string.Doc_Lark_PublishAnnouncement),
                        R.color.lark_announcement_right_btn_color) {
                    @Override
                    public void performAction(View eo) {
                        super.performAction(eo);
                        mPresenter.publish();
                    }
                };
                getTitleBar().setActionSize(-2, -2);
                getTitleBar().addAction(mPublishTextActon);
            }
            // Only a back navigation onto an announcement shows the history button here; a fresh
            // page start waits for onRenderSuccess instead.
            if (isGoback) {
                mPresenter.showHistoryButton();
            }
        } else {
            mPresenter.hideHistoryButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public boolean enableTitleJsControl() {
        //历史记录页面允许js设置
        if (getUrl().endsWith("#history")) {
            return true;
        }
        return !isAnnounce();
    }

    public boolean isAnnounce() {
        return isAnnounce(mUrl);
    }

    public boolean isAnnounce(String url) {
        // A null or empty URL counts as an announcement, so the activity defaults to the
        // announcement title. For example, "...?open_type=announce&chat_id=1" gives true, and a
        // URL without open_type gives null, which is not equal, so false.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String openType = Uri.parse(url).getQueryParameter("open_type");
        return TextUtils.equals(openType, "announce");
    }

    @Override
    public void onJsReady() {

    }

    @Override
    public void onEditModeChange(boolean isInEditMode) {
        mIsInEditMode = isInEditMode;
        mPresenter.onEditModeChanged();
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    @Override
    public String getChatId() {
        // Reads chat_id from the launching intent's URL rather than mUrl, so the value stays the
        // same after navigation; returns an empty string when the intent, URL or parameter is
        // missing.
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            String id = Uri.parse(url).getQueryParameter("chat_id");
            return id == null ? "" : id;
        }
        return "";
    }

    @Override
    public void onPermissionObtain() {
        super.onPermissionObtain();
        if (isAnnounce()) {
            // Publishing is allowed exactly when the document is editable; the UI is then rebuilt
            // so the publish action can appear.
            mEnablePublish = isCanEdit();
            refreshUI(mUrl, false);
        }
    }

    public boolean enablePublish() {
        return mEnablePublish;
    }

    @Override
    public void onDocGoBack(String url) {
        mUrl = url;
        refreshUI(url, true);
    }

    @Override
    public void onDocStart(String url, String title, boolean isOnline) {
        mUrl = url;
        refreshUI(url, false);
    }

    @Override
    public void onWaitPreloading() {

    }

    @Override
    public void onRendering(String url) {

    }

    @Override
    public void onStageStart(String stage) {

    }

    @Override
    public void onRenderSuccess(Map<String, String> intent) {
        // The callback is moved onto the UI thread, and the checks there skip the work once the
        // activity is inactive or the current URL is no longer an announcement.
        runOnUiThread(() -> {
            if (!isActive()) {
                return;
            }
            if (!isAnnounce()) {
                return;
            }
            mPresenter.showHistoryButton();
        });
    }

    @Override
    public void onRenderFail(Throwable e, Map<String, String> info) {

    }

    @Override
    public void hideHistoryBtn() {
        // Guards against calls made before onDoCreate has created the presenter.
        if (mPresenter != null) {
            mPresenter.hideHistoryButton();
        }
    }

    @Override
    public void showHistoryBtn() {
        if (mPresenter != null) {
            mPresenter.showHistoryButton();
        }
    }

    @Override
    public void beginEdit() {
        mIsEdit = true;
    }

    @Override
    public void onDestroy() {
        // Asks the presenter to hide the history button before the base teardown runs.
        hideHistoryBtn();
        super.onDestroy();
    }
}
