/*
 * A title bar whose background stays transparent while its title fades in with a given alpha, plus
 * a set of image actions kept in numbered slots. onFinishInflate binds the bar and calls
 * updateTitleAlpha with 0, so the title starts hidden. Adding an action calls refreshTitle, which
 * reapplies the stored alpha. That also sums the action widths to set the title's right padding.
 * setTitle only stores the title; it is shown on the next refreshTitle or updateTitleAlpha call.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.util.UIUtils;

public class TitleBarPanel extends LinearLayout {
    @BindView(R.id.title_bar)
    CommonTitleBar mTitleBar;

    private String title;
    private float titleAlpha;
    private int actionsWidth;
    //指定位置，用于存放指定的action
    private SparseArray<IActionTitlebar.ImageAction> actions = new SparseArray<>();

    public TitleBarPanel(Context context) {
        super(context);
    }

    public TitleBarPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns {0, 0} when the bar is not bound yet.
     */
    public int[] getTitleBarLocation() {
        int[] location = new int[2];
        if (mTitleBar != null) {
            mTitleBar.getLocationOnScreen(location);
        }
        return location;
    }

    public View getTitleView() {
        return mTitleBar;
    }

    public void addAction(Drawable drawable, View.OnClickListener clickListener) {
        putAction(3, drawable, clickListener);
    }

    public void addPlainAction(Drawable drawable) {
        putAction(2, drawable, null);
    }

    /**
     * Uses slot 3 like addAction, so whichever of the two is called first keeps the slot and the
     * later call is ignored.
     */
    public void addSecondaryAction(Drawable drawable, View.OnClickListener clickListener) {
        putAction(3, drawable, clickListener);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before the title bar is used below, since mTitleBar is null until
        // then.
        ButterKnife.bind(this);
        //微调返回按钮的图片
        mTitleBar.setLeftImageResource(R.drawable.icon_titlebar_back_bg_selector);
        //默认透明
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setDividerVisible(false);
        updateTitleAlpha(0f);
    }

    public void refreshTitle() {
        updateTitleAlpha(titleAlpha);
    }

    /**
     * percent is scaled to an alpha of 255 * percent, so 0.5 gives 127 and 0 hides the title; an
     * empty title shows the no-title string instead.
     */
    public void updateTitleAlpha(float percent) {
        titleAlpha = percent;

        updateActionViews();

        //外层透明
        mTitleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));

        Context context = mTitleBar.getContext();
        //Drawable from mTitleBar
        Drawable drawable = mTitleBar.getLeftDrawable();
        //前景变为白色
        drawable.setColorFilter(new LightingColorFilter(0xff000000, 0xffffffff));
        mTitleBar.setLeftImageDrawable(drawable);

        //设置左侧内边距
        mTitleBar.setLeftPadding(15, 0, 0, 0);
        //标题文字与透明度变化
        mTitleBar.setSecLeftText(TextUtils.isEmpty(title) ? UIUtils.getString(getContext(), R.string.Calendar_Common_NoTitle) : title);
        //设置标题颜色
        mTitleBar.setSecLeftTextColor(Color.argb((int) (255 * percent), 255, 255, 255));
        // 做个 bold 显示
        mTitleBar.setSecLeftTextTypeface(Typeface.BOLD);
        // actionsWidth, in pixels from updateActionViews, is converted with px2dp and used as the
        // title's right padding.
        int actionWidthPadding = UIUtils.px2dp(getContext(), (float) actionsWidth);
        mTitleBar.setTitlePadding(0, 0, actionWidthPadding, 0);

        // The title bar's context is cast to Activity, so this panel must live in an Activity or
        // the cast throws ClassCastException.
        StatusBarUtil.a((Activity) context, mTitleBar);
    }

    private void updateActionViews() {
        // Starts from 35dp and adds the measured width of each action's ImageView; views that are
        // not ImageViews add nothing and keep their image.
        actionsWidth = UIUtils.dp2px(mTitleBar.getContext(), 35.0F);
        for (int i = 0; i < actions.size(); i++) {
            IActionTitlebar.ImageAction action = actions.valueAt(i);
            View view = mTitleBar.getActionView(action);
            if (view instanceof ImageView) {
                Drawable drawable = action.getDrawable();
                UIUtils.measureView(view);
                actionsWidth = actionsWidth + view.getMeasuredWidth();
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }

    /**
     * An occupied slot is left as it is, so a repeat call changes neither the icon nor the
     * listener. Slot 0 goes to the front of the bar, and other slots are appended in call order,
     * not slot order.
     */
    private void putAction(int position, Drawable icon, final View.OnClickListener listener) {
        IActionTitlebar.ImageAction action = actions.get(position);
        if (action == null) {
            action = new IActionTitlebar.ImageAction(icon) {
                @Override
                public void performAction(View view) {
                    // The listener, when one is given, is invoked from the tap with the action's
                    // view.
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            };
            if (position == 0) {
                mTitleBar.addAction(action,0);
            } else {
                mTitleBar.addAction(action);
            }
            actions.put(position,action);
            // Reapplies the current alpha so the new action is counted in the title's right
            // padding.
            refreshTitle();
        }
    }

    public void addTertiaryAction(Drawable drawable, View.OnClickListener clickListener) {
        putAction(4, drawable,clickListener);
    }

    public void addBackAction(Drawable drawable) {
        putAction(0, drawable,null);
    }

    public void addCloseAction(Drawable drawable) {
        putAction(6, drawable,null);
    }

}
