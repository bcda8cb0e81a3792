/*
 * Lays out a header view and a RecyclerView list one below the other and, as a
 * NestedScrollingParent2, moves the header off or back on screen before the list scrolls. mOffSet
 * holds how far the header is shifted up, and onLayout places the header at that offset, so a
 * relayout keeps the scrolled position. onNestedPreScroll shifts the header and the list top by
 * the same amount. The header's bottom is kept between mMinScrollTop and mMaxScrollBottom, its
 * unscrolled bottom. Both children are looked up by id in onFinishInflate and used in onLayout
 * without null checks, so the inflated layout must contain them.
 */
package com.ss.android.lark.money.impl.redpacket.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.android.lark.money.impl.R;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingParent2 {

    /**
     * Header bottom while unscrolled; downward drags stop moving the header once its bottom
     * reaches this.
     */
    private int mMaxScrollBottom = 0;

    /**
     * dy of the last touch scroll; a later fling step of the opposite sign is swallowed.
     */
    private int lastScrollDirection;

    /**
     * Lowest header bottom allowed, kept at 0 or more; 0 lets the header scroll fully off screen.
     */
    private int mMinScrollTop = 0;

    private View child1;
    private View child2;

    /**
     * Header's vertical shift, 0 when unscrolled and negative as the header moves up.
     */
    private int mOffSet = 0;

    public NestedLinearLayout(Context context) {
        super(context);
    }

    public NestedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinScrollTop(int minScrollTop) {
        mMinScrollTop = Math.max(minScrollTop, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        child1 = findViewById(R.id.content_root);
        child2 = findViewById(R.id.red_packet_record_list);
    }

    /**
     * LinearLayout's own layout is not used. The header is placed at mOffSet within its side
     * margins, and the list starts below the header's bottom margin plus its own top margin and
     * runs to the bottom of this view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //让两个child依次顺序显示出来
        int remainT = mOffSet;
        LinearLayout.LayoutParams child1LP = (LinearLayout.LayoutParams) child1.getLayoutParams();
        child1.layout(child1LP.leftMargin, remainT,
                r - l - child1LP.rightMargin, remainT + child1.getMeasuredHeight());
        // Example: header height 300, offset -100, bottom margin 10: the header spans -100 to 200
        // and the list starts at 210 plus its top margin.
        remainT += child1.getMeasuredHeight()+child1LP.bottomMargin;

        // While the list is GONE it is not laid out, and mMaxScrollBottom keeps its earlier value.
        if (child2.getVisibility() != GONE) {
            LinearLayout.LayoutParams child2LP = (LinearLayout.LayoutParams) child2.getLayoutParams();
            child2.layout(child2LP.leftMargin, remainT+child2LP.topMargin,
                    r - l - child2LP.rightMargin, b - t);
            // Recorded only while unscrolled, e.g. height 300 gives 300.
            if(mOffSet == 0) {
                mMaxScrollBottom = child1.getBottom();
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        //返回true表示我们要处理这次滑动,否则后面的方法不会回调
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    /**
     * With an empty adapter both visible positions are -1, so childIsBottom is true and childIsTop
     * false, and neither branch moves the header.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        RecyclerView scroller = (RecyclerView) target;

        LinearLayoutManager layoutManager = ((LinearLayoutManager)scroller.getLayoutManager());
        boolean childIsTop = layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        boolean childIsBottom = layoutManager.findLastCompletelyVisibleItemPosition() == (scroller.getAdapter().getItemCount()-1);
        if (type == ViewCompat.TYPE_TOUCH) {
            lastScrollDirection = dy;
        } else if (type == ViewCompat.TYPE_NON_TOUCH && lastScrollDirection * dy < 0) {
            consumed[1] = dy;
            return;
        }

        // 如果child2的calculateTop不是child1的top（比如显示出历史记录），当滚到child1的顶部时child1显示出来后，child1应该显示完全
        if (mMinScrollTop > child1.getBottom()) {
            mMinScrollTop = 0;
        }

        if (dy > 0 && child1.getBottom() > mMinScrollTop && !childIsBottom) {
            //向上滑动，且child1scrolltop未达到最小scrolltop，且非列表底，先滑动child1
            if (child1.getBottom() - mMinScrollTop <= dy) {
                dy = child1.getBottom() - mMinScrollTop;
            }
            child1.offsetTopAndBottom(dy * (-1));
            // Only the list's top moves while its bottom stays, so the list grows taller instead
            // of sliding.
            child2.layout(child2.getLeft(), child2.getTop() - dy,
                    child2.getRight(), child2.getBottom());
            consumed[1] = dy;
            mOffSet -= dy;
        } else if (dy < 0 && childIsTop && child1.getBottom() < mMaxScrollBottom) {
            //向下滑动，且slave已经搬到顶部，且child1 scrolltop未达到最大scrolltop，先滑动child1
            int remain = mMaxScrollBottom - child1.getBottom();
            // Example: max 300, bottom 280, dy -50: remain 20, the header moves down 20, consumed
            // is -20, and -30 is left for the list.
            dy = Math.min(remain, dy * (-1));
            child1.offsetTopAndBottom(dy);
            child2.layout(child2.getLeft(), child2.getTop() + dy,
                    child2.getRight(), child2.getBottom());
            consumed[1] = dy * (-1);
            mOffSet += dy;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
    }

}
