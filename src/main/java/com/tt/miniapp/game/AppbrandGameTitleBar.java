/*
 * A game title bar that inflates a layout holding a back button and a more button and forwards
 * their events to one registered IClickCallBack. The more button opens the title menu dialog only
 * after setMenuBtnEnable(true). The bar itself is passed as the dialog's dismiss callback, so
 * dismissals reach the same IClickCallBack. The back button notifies the callback, records a stop
 * reason and exits the hosting Activity. setIsLandscape resizes and offsets the inflated layout
 * for the screen orientation.
 */
package com.tt.miniapp.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.R;
import com.tt.miniapp.titlemenu.AppbrandTitleMenuDialog;
import com.tt.miniapp.util.AppbrandEventUtils;
import com.tt.miniapp.util.NativeDimenUtil;
import com.tt.miniapp.util.ToolUtils;

public class AppbrandGameTitleBar extends LinearLayout implements AppbrandTitleMenuDialog.IDismissCallback {

    public static final int CLOSE_BUTTON = 1;
    public static final int MORE_BUTTON = 2;
    private LinearLayout view;
    private ImageView backIv;
    private ImageView moreIv;

    /**
     * Optional, with every use null-checked. It receives both button clicks and menu dismissals,
     * and a later setOnClickCallBack call replaces it.
     */
    private IClickCallBack mCLickCallBack;

    /**
     * Starts false, so taps on the more button do nothing until the menu is enabled.
     */
    private boolean mIsMenuBtnEnable = false;

    @Override
    public void onDismiss() {
        if (null != mCLickCallBack) {
            mCLickCallBack.onDismiss();
        }
    }

    public AppbrandGameTitleBar(Context context) {
        super(context);
        init(context);
    }

    public AppbrandGameTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppbrandGameTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppbrandGameTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        // Inflating with a null root and then calling addView gives the child default
        // LinearLayout.LayoutParams, which is what lets setIsLandscape cast them.
        view = (LinearLayout) inflate(context, R.layout.minigame_titlebar, null);
        addView(view);
        moreIv = view.findViewById(R.id.minigame_more);
        backIv = view.findViewById(R.id.minigame_back);
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsMenuBtnEnable) {
                    return;
                }
                // Passes this bar as the dismiss callback, which routes the dialog's dismissal
                // back through onDismiss to mCLickCallBack.
                AppbrandTitleMenuDialog.showTitleMenuDialog(context, AppbrandGameTitleBar.this);
                AppbrandEventUtils.mpMoreBtnClick();
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-Activity context makes the back button do nothing at all, not even notify
                // the callback.
                if (context instanceof Activity) {
                    if (null != mCLickCallBack) {
                        // The callback is told before the stop reason is set and the activity
                        // exits, so it runs while the activity is still alive.
                        mCLickCallBack.onTitleClick(CLOSE_BUTTON);
                    }
                    AppbrandApplicationImpl.getInst().setStopReason("click_close_btn");
                    ToolUtils.onActivityExit((Activity) context, 2);
                }
            }
        });
    }

    public void setOnClickCallBack(IClickCallBack callback) {
        this.mCLickCallBack = callback;
    }

    public void setMenuBtnEnable(boolean enable) {
        this.mIsMenuBtnEnable = enable;
    }

    /**
     * 设置Titlebar尺寸和位置，横屏时要单独处理
     *
     * @param isLandscape 是否是横屏
     */
    public void setIsLandscape(boolean isLandscape) {
        // Only the margins and size are changed; the bar keeps one size in both orientations. For
        // example, in landscape the top margin is 14dp and in portrait it is 26dp, with a 6dp
        // right margin either way.
        LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = NativeDimenUtil.dip2px(getContext(), 84.5f);
        params.height = NativeDimenUtil.dip2px(getContext(), 30f);
        params.setMargins(0, NativeDimenUtil.dip2px(getContext(), isLandscape ? 14f : 26f), NativeDimenUtil.dip2px(getContext(), 6f), 0);
    }

    public interface IClickCallBack {
        void onTitleClick(int buttonType);

        void onDismiss();
    }
}
