/*
 * Floats a history icon button near the bottom-right corner of an activity in a non-focusable
 * popup window. Clicking it releases the activity's doc web service, closes the popup and reports
 * a view_announcement_history analytics event on a background scheduler. showPopup and
 * dismissPopup each check whether the popup is showing first, so calling either one again has no
 * effect.
 */
package com.bytedance.ee.bear.lark.announcement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.lark.R;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ScreenUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class HistoryPopButton {
    private final PopupWindow popupWindow;
    private final ImageButton historyButton;
    private AnalyticService analyticService;
    private BaseActivity activity;

    public HistoryPopButton(BaseActivity activity) {
        this.activity = activity;
        historyButton = new ImageButton(activity);
        historyButton.setImageResource(R.drawable.lark_announce_history);
        historyButton.setBackgroundColor(Color.TRANSPARENT);
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(historyButton);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Outside touches are not consumed and focus is not taken, so the page underneath keeps
        // receiving input while the button itself stays touchable.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        // reportHistoryView skips reporting when this is null.
        analyticService = activity.getService(AnalyticService.class);
        historyButton.setOnClickListener(view -> {
            Log.logInfo("HistoryPopButton", "onClick: ");
            this.activity.getService(DocWebService.class).release();
            dismissPopup();
            reportHistoryView();
        });
    }

    public void showPopup() {
        if (!popupWindow.isShowing()) {
            // Measuring with zero specs gives the button's natural size, which the offsets below
            // subtract so the whole button stays on screen.
            historyButton.measure(0, 0);
            // The offsets are the button's top-left corner, chosen so its right edge sits 28dp
            // from the screen's right and its bottom edge 77dp above the screen's bottom. For
            // example, a screen width of 1080, 28dp as 84px and a button 120px wide give x = 876.
            final int xOff = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(28) - historyButton.getMeasuredWidth();
            final int yOff = ScreenUtil.getScreenHeight(activity) - ScreenUtil.dp2px(77) - historyButton.getMeasuredHeight();
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, xOff, yOff);
        }
    }

    public void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void reportHistoryView() {
        if (analyticService != null) {
            // The analytics call runs on the executor scheduler rather than the click thread. The
            // emitted item only drives the map step, and errors go to the error consumer's log.
            Flowable.just("").subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                    .map(s -> {
                        // The event is sent with an empty extra map.
                        HashMap extra = new HashMap<>();
                        analyticService.trackEventExt("view_announcement_history", extra);
                        Log.logInfo("HistoryPopButton","report view announcement history =");
                        return s;
                    }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String event) throws Exception {
                    Log.logDebug("HistoryPopButton","report over");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    Log.logError("HistoryPopButton","report error", e);
                }
            });
        }
    }
}
