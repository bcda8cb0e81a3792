/*
 * Shows an event's title, time and repeat rule in the detail header, with copy menus and a
 * full-text dialog. Views are bound in onFinishInflate, so the panel must come from an XML layout
 * before any setter runs. Each setter fills its TextView and attaches DetailCopyMenu with a
 * callback that highlights the whole text while the copy popup is open and clears it on dismiss.
 * The title and rule rows also open showTextDialog when their last line is cut off. The alpha
 * setters and size getters let the caller fade and measure the three views.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.utils.CalendarDateTimeShowUtil;
import com.ss.android.lark.calendar.utils.RepeatModeUtils;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.util.UIUtils;

public class HeaderPanel extends ConstraintLayout {
    @BindView(R.id.meeting_summary)
    TextView mSummaryView;
    @BindView(R.id.time_holder_2)
    TimeShowTextView mTimeView;
    @BindView(R.id.time_rule)
    TextView mRuleView;
    @BindView(R.id.meeting_bottom_padding)
    View mMeetingBottomPadding;

    /**
     * Neither constructor inflates anything; the bound fields stay null until onFinishInflate.
     */
    public HeaderPanel(Context context) {
        super(context);
    }

    public HeaderPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty or null summary shows the no-title string instead. Each call attaches a fresh click
     * listener and copy menu.
     */
    public void setSummary(final String summary) {
        if (mSummaryView != null) {
            mSummaryView.setText(TextUtils.isEmpty(summary) ? UIUtils.getString(getContext(), R.string.Calendar_Common_NoTitle) : summary);
            mSummaryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout is null before the view has been laid out, so a tap at that point
                    // does nothing.
                    Layout layout = mSummaryView.getLayout();
                    if (layout != null) {
                        int lineCount = layout.getLineCount();
                        if(lineCount > 0){
                            // Only the last line is checked; a count above 0 there means
                            // characters were hidden, so the dialog opens with the full summary.
                            int ellipsisCount = layout.getEllipsisCount(lineCount-1);
                            if(ellipsisCount > 0){
                                showTextDialog(mSummaryView.getContext(), summary);
                                CalendarHitPoint.trackFullTextDialog("title");
                            }
                        }
                    }
                }
            });
        }
        // The text is read back from the view, so copying and highlighting use what is displayed,
        // including the no-title fallback.
        final String summaryText = mSummaryView.getText().toString();
        DetailCopyMenu.attachCopyMenu(mSummaryView, summaryText, "title", new CopyPopWindow.CopyPopWindowCallBack() {
            @Override
            public void onBeforeShow() {
                //设置背景色
                SpannableStringBuilder span = new SpannableStringBuilder(summaryText);
                // Highlights the whole text while the copy popup is shown. onDismiss rewrites it
                // with color 0, which is fully transparent in ARGB.
                span.setSpan(new BackgroundColorSpan(ResUtil.getColor(R.color.white_40)), 0, summaryText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSummaryView.setText(span);
            }
            @Override
            public void onDismiss() {
                //取消背景色
                SpannableStringBuilder span = new SpannableStringBuilder(summaryText);
                span.setSpan(new BackgroundColorSpan(0), 0, summaryText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSummaryView.setText(span);
            }

            // The title accepts a copy gesture anywhere in the view.
            @Override
            public boolean canShow(int touchX) {
                return true;
            }
        });
    }

    /**
     * Returns screen x and y, or {0, 0} when the view is not bound.
     */
    public int[] getSummaryLocation() {
        int[] location = new int[2];
        if (mSummaryView != null)
            mSummaryView.getLocationOnScreen(location);
        return location;
    }

    /**
     * Measured heights are 0 before the first measure pass, and also when the view is not bound.
     */
    public int getSummaryHeight() {
        return mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0;
    }

    public int getTimeHeight() {
        return mTimeView != null ? mTimeView.getMeasuredHeight() : 0;
    }

    public int getRuleHeight() {
        return mRuleView != null ? mRuleView.getMeasuredHeight() : 0;
    }

    /**
     * alpha from 0 to 1 scales the 255 opacity of white text; for example, 0.5 gives (int)127.5 =
     * 127. This replaces any text color set in the layout.
     */
    public void setSummaryAlpha(float alpha){
        mSummaryView.setTextColor(Color.argb((int)(0xFF * alpha), 0xFF, 0xFF, 0xFF));
    }

    public void setTimeAlpha(float alpha){
        mTimeView.setTextColor(Color.argb((int)(0xFF * alpha), 0xFF, 0xFF, 0xFF));
    }

    /**
     * The rule row tops out at 0x99 (153), so it stays dimmer than the title and time; 0.5 gives
     * (int)76.5 = 76.
     */
    public void setRuleAlpha(float alpha){
        mRuleView.setTextColor(Color.argb((int)(0x99 * alpha), 0xFF, 0xFF, 0xFF));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here, once the children exist, is what fills the @BindView fields.
        ButterKnife.bind(this);
    }

    /**
     * bindTimeShow produces the time text, which is then read back so copying and highlighting use
     * exactly what is shown.
     */
    public void setTime(CalendarEventInstance instance) {
        CalendarDateTimeShowUtil.bindTimeShow(mTimeView, instance);
        final String timeText = mTimeView.getText().toString();
        DetailCopyMenu.attachCopyMenu(mTimeView, timeText, "time", new CopyPopWindow.CopyPopWindowCallBack() {
            @Override
            public boolean canShow(int touchX) {
                // Accepts a touch only within the left padding plus the widest line. For example,
                // with padding 16 and max line width 200, touchX up to 216 is accepted and 217 is
                // rejected, because it lands in the blank area right of the text.
                return !(mTimeView.getMaxLineWidth() + mTimeView.getPaddingLeft() < touchX);
            }

            @Override
            public void onBeforeShow() {
                //设置背景色
                SpannableStringBuilder span = new SpannableStringBuilder(timeText);
                // Same highlight and clear pair as the title, applied to timeText.
                span.setSpan(new BackgroundColorSpan(ResUtil.getColor(R.color.white_40)), 0, timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTimeView.setText(span);
            }

            @Override
            public void onDismiss() {
                //取消背景色
                SpannableStringBuilder span = new SpannableStringBuilder(timeText);
                span.setSpan(new BackgroundColorSpan(0), 0, timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTimeView.setText(span);
            }

        });
    }


    /**
     * An empty or null rule hides the row. Otherwise the raw rule string is turned into a readable
     * description first.
     */
    public void setTimeRule(final String timeRuleStr) {
        if (TextUtils.isEmpty(timeRuleStr)) {
            mRuleView.setVisibility(GONE);
        } else {
            mRuleView.setVisibility(VISIBLE);
            // ruleText, not the raw timeRuleStr, is what the dialog, the copy menu and the
            // highlight use.
            final String ruleText = RepeatModeUtils.getRuleDescription(timeRuleStr);
            mRuleView.setText(ruleText);
            mRuleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Layout layout = mRuleView.getLayout();
                    if (layout != null) {
                        int lineCount = layout.getLineCount();
                        if(lineCount > 0){
                            // Same last-line ellipsis test as the title: the dialog opens only
                            // when something was cut off.
                            int ellipsisCount = layout.getEllipsisCount(lineCount-1);
                            if(ellipsisCount > 0){
                                showTextDialog(mRuleView.getContext(), ruleText);
                                CalendarHitPoint.trackFullTextDialog("repeat");
                            }
                        }
                    }
                }
            });
            // Copy behaviour matches the title's: the gesture is allowed anywhere, and the whole
            // text is highlighted while the popup is open.
            DetailCopyMenu.attachCopyMenu(mRuleView, ruleText, "repeat", new CopyPopWindow.CopyPopWindowCallBack() {
                @Override
                public void onBeforeShow() {
                    //设置背景色
                    SpannableStringBuilder span = new SpannableStringBuilder(ruleText);
                    span.setSpan(new BackgroundColorSpan(ResUtil.getColor(R.color.white_40)), 0, ruleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mRuleView.setText(span);
                }
                @Override
                public void onDismiss() {
                    //取消背景色
                    SpannableStringBuilder span = new SpannableStringBuilder(ruleText);
                    span.setSpan(new BackgroundColorSpan(0), 0, ruleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mRuleView.setText(span);
                }

                @Override
                public boolean canShow(int touchX) {
                    return true;
                }
            });
        }
    }

    /**
     * This only shows the padding view; nothing in this class hides it again.
     */
    public void showBottomPadding() {
        mMeetingBottomPadding.setVisibility(VISIBLE);
    }

    /**
     * Opens a dialog with the full text, which can be selected and scrolled. Tapping the root
     * container or outside the text dismisses it.
     */
    public void showTextDialog(Context context, final String text) {
        final Dialog dialog = new Dialog(context, R.style.CalendarCopyDialogStyle);
        dialog.getWindow().setContentView(View.inflate(context, R.layout.dialog_calendar_detail_text, null));
        final TextView view = (TextView) dialog.findViewById(R.id.calendar_dialog_text);
        ViewGroup rootContainer = (ViewGroup) dialog.findViewById(R.id.calendar_dialog_root);
        rootContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                }
            }
        });
        //仅一行时居中，否则从左开始
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getLineCount() <= 1) {
                    view.setGravity(Gravity.CENTER);
                }else{
                    view.setGravity(Gravity.LEFT);
                }
                // The listener removes itself after its first run, so later layout passes don't
                // reset the gravity.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // ScrollingMovementMethod lets long text scroll inside the TextView.
        view.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.setText(text);
        view.setTextIsSelectable(true);
        Window w = dialog.getWindow();
        w.setBackgroundDrawableResource(R.color.black_alpha_30);
        // Setting windowAnimations to 0 turns off the window's own transition, leaving the view
        // animation below as the only entry effect.
        w.getAttributes().windowAnimations = 0;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        AnimationSet animationSet = new AnimationSet(true);
        // Grows from 80% to full size around the view's centre (0.5, 0.5 relative to itself) over
        // 100 ms, combined with a fade from transparent.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        animationSet.addAnimation(alphaAnimation);
        // Started before show, so it plays when the text first draws inside the dialog.
        view.startAnimation(animationSet);
        dialog.show();
    }
}
