/*
 * Builds a vertical row holding a RecyclerView of fixed 90dp height on a grey background, followed
 * by a 0.5dp grey divider. All children are created in the constructor through `initView`. The
 * list's first measure and first draw report the start and end of a performance milestone. Because
 * the flags for this are static, only the first measure and first draw of any instance in the
 * process report it.
 */
package com.ss.android.lark.feed.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.statistics.perf.PerfBoostDispatcher;
import com.ss.android.lark.utils.UIHelper;

public class ShortcutFeedItemView extends LinearLayout {

    /**
     * Shared by all instances and never reset, so each milestone call fires once while the class
     * stays loaded.
     */
    private static boolean checkFirstMeasure = false;
    private static boolean checkFirstDraw = false;

    /**
     * `initView` sets only the id, background and size; it sets no adapter or layout manager here.
     */
    public RecyclerView shortcutList;

    public ShortcutFeedItemView(Context context) {
        this(context, null);
    }

    public ShortcutFeedItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutFeedItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // RecyclerView layout params let this view serve as an item of a parent RecyclerView, with
        // full width and content height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        shortcutList = new RecyclerView(getContext()) {

            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                if (!checkFirstMeasure) {
                    checkFirstMeasure = true;
                    // Start is reported before `super.onMeasure`, so the measure pass falls within
                    // the timed span.
                    PerfBoostDispatcher.notifyMileStone("first_shortcut_render", "first_shortcut_render");
                }
                super.onMeasure(widthSpec, heightSpec);
            }

            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (!checkFirstDraw) {
                    checkFirstDraw = true;
                    // End is reported after `super.dispatchDraw`, so the children have already
                    // been drawn.
                    PerfBoostDispatcher.notifyMileStoneEnd("first_shortcut_render", "first_shortcut_render");
                }
            }
        };
        shortcutList.setBackgroundColor(listBackgroundColor);
        shortcutList.setId(R.id.feed_shortcut_rv);

        LayoutParams rvLp = new LayoutParams(LayoutParams.MATCH_PARENT, listHeight);
        addView(shortcutList, rvLp);

        View divider = new View(getContext());
        divider.setBackgroundColor(dividerColor);
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        addView(divider, lp);
    }

    /**
     * Static finals are set when the class initializes, before any constructor runs, so `initView`
     * can use them although they are declared below it.
     */
    private static final int listHeight = UIHelper.dp2px(90.0F);
    private static final int dividerHeight = UIHelper.dp2px(0.5f);
    private static final int listBackgroundColor = UIHelper.getColor(R.color.lkui_grey_1);
    private static final int dividerColor = UIHelper.getColor(R.color.lkui_grey_3);
}
