package com.bytedance.ee.bear.lark.announcement;

import android.support.v4.app.Fragment;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.WebViewFragment;
import com.bytedance.ee.log.Log;

import java.util.HashMap;

/**
 * The announcement screen's actions: publishing the announcement (the page publishes it to the
 * chat) and the floating history button, which is kept off while the announcement is edited.
 */
public class AnnouncementPresenter {
    private static final String TAG = "AnnouncementPresenter";

    private final AnnouncementActivity activity;
    private final HistoryPopButton historyButton;
    /** Whether the history button should be on screen (announcement shown and rendered). */
    private boolean historyWanted;

    public AnnouncementPresenter(AnnouncementActivity activity) {
        this.activity = activity;
        this.historyButton = new HistoryPopButton(activity);
    }

    /**
     * Asks the page to publish the announcement it holds to its chat.
     */
    public void publish() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.doc_webview_fragment);
        if (!(fragment instanceof WebViewFragment) || ((WebViewFragment) fragment).getWebViewContainer() == null) {
            Log.logError(TAG, "publish: no page");
            return;
        }
        ((WebViewFragment) fragment).getWebViewContainer()
                .loadUrl("javascript:window.lark.biz.announcement.publish({\"chat_id\":\"" + activity.getChatId() + "\"})");
        AnalyticService analyticService = activity.getService(AnalyticService.class);
        if (analyticService != null) {
            analyticService.trackEventExt("publish_announcement", new HashMap<String, String>());
        }
    }

    public void showHistoryButton() {
        historyWanted = true;
        if (!activity.isInEditMode() && activity.isActive()) {
            historyButton.showPopup();
        }
    }

    public void hideHistoryButton() {
        historyWanted = false;
        historyButton.dismissPopup();
    }

    public void onResume() {
        if (historyWanted && activity.isAnnounce() && !activity.isInEditMode()) {
            historyButton.showPopup();
        }
    }

    /**
     * Editing hides the history button; leaving the edit brings it back if it was on.
     */
    public void onEditModeChanged() {
        if (activity.isInEditMode()) {
            historyButton.dismissPopup();
        } else if (historyWanted && activity.isAnnounce()) {
            historyButton.showPopup();
        }
    }
}
