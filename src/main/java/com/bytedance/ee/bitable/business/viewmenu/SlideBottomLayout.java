/*
 * A bottom panel with exactly one child, which the user drags between a collapsed state, where
 * only a handle strip of handlerHeight shows, and an expanded state, where the whole child shows.
 * The child is laid out pushed down by maxOffset, and the layout scrolls its own content by up to
 * maxOffset to reveal it. A touch is intercepted at ACTION_DOWN, and its first move decides
 * whether the gesture goes to horizontalListener or scrolls the panel vertically. On release, a
 * tap, the fling direction, or a 40% drag threshold decides whether to ask menuActionListener to
 * show or hide. expandMenu, collapseMenu, hideMenu and showMenu change the state and animate
 * through a Scroller that computeScroll advances frame by frame.
 */
package com.bytedance.ee.bitable.business.viewmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.log.Log;

/**
 * 底部面板折叠
 */
public class SlideBottomLayout extends LinearLayout {

    private static final String TAG = "Bitable-ViewMenu-SlideBottomLayout";

    private float handlerHeight;//未展开时的可见高度
    private float menuMaxHeight;

    private SlideBottomLayout self; // 自身

    /**
     * Set in onMeasure to the child height minus handlerHeight. For example, a 400 px child with a
     * 60 px handle gives 340.
     */
    private float maxOffset;//展开时的最大滚动距离

    /**
     * Computed on the first global layout as the parent height minus menuMaxHeight, and used as
     * the top margin. It is also subtracted from raw Y before values reach verticalListener, so
     * that listener sees positions relative to the panel top.
     */
    private float menuTopOffset;//与parent顶部距离

    /**
     * The down*, last* and move* fields hold raw screen coordinates: down* from ACTION_DOWN, last*
     * from the previous move, which gives per-move deltas.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float moveX;
    private float moveY;
    /**
     * The vertical scroll tracked during drags, kept between 0 (collapsed) and maxOffset (fully
     * expanded).
     */
    private float scrollOffset;
    private float touchSlop;

    /**
     * horizontalSliding is decided on the first move of each gesture, and directionPending stays
     * true from the down event until that move. marginApplied limits the margin setup to one
     * global layout pass.
     */
    private boolean horizontalSliding = false;
    private boolean directionPending = false;
    private boolean marginApplied = false;

    /**
     * expanded changes only in expandMenu and collapseMenu, and hidden changes only in hideMenu
     * and showMenu.
     */
    private boolean expanded = false;
    private boolean hidden = false;


    private View contentView;
    private Scroller scroller;
    /**
     * Keeps the last 4 vertical move deltas. An average above 10 px counts as an upward fling, and
     * one below -10 px counts as a downward fling.
     */
    private FlingUtil flingUtil = new FlingUtil(4, 10f);

    private OnMenuActionListener menuActionListener;
    private OnScrollListener scrollListener;
    private OnTouchEventListener horizontalListener;
    private OnTouchEventListener verticalListener;

    /**
     * Set by isTouchOnHandler: 1 for the handle strip, 2 for the body of the expanded panel, 0
     * elsewhere. handleTouchDown reads it.
     */
    private int touchRegion = 0;

    public SlideBottomLayout(@NonNull Context context) {
        super(context);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Only the constructors taking an AttributeSet call this. With the context-only constructor,
     * the dimensions and touch slop keep their zero defaults, and the scroller is first created in
     * computeScroll.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideBottomLayout);
        handlerHeight = typedArray.getDimension(R.styleable.SlideBottomLayout_handler_height, 0);// 这是默认隐藏高度
        menuMaxHeight = typedArray.getDimension(R.styleable.SlideBottomLayout_menu_max_height, 0);// 这是菜单展开全图的所占高度
        menuMaxHeight = typedArray.getDimension(R.styleable.SlideBottomLayout_menu_max_height, 0);// 这是菜单展开全图的所占高度
        touchSlop = ViewConfiguration.get(context.getApplicationContext()).getScaledTouchSlop();
        self = this;
        Log.d(TAG, "mVisibilityHeight  " + handlerHeight
                + "   menuMaxHeight   " + menuMaxHeight);
        typedArray.recycle();

        initScroller(context);
    }

    private void initScroller(Context context) {
        if (scroller == null) {
            scroller = new Scroller(context, new DecelerateInterpolator());
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setHorizontalListener(OnTouchEventListener listener) {
        this.horizontalListener = listener;
    }

    public void setVerticalListener(OnTouchEventListener listener) {
        this.verticalListener = listener;
    }

    public void setMenuActionListener(OnMenuActionListener menuListener) {
        this.menuActionListener = menuListener;
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly one child is required, because measuring and layout position only that child.
        if (getChildCount() == 0 || getChildAt(0) == null) {
            throw new RuntimeException("there have no childView in the SlideBottomLayout！");//没有子View 报错
        } else if (getChildCount() > 1) {
            throw new RuntimeException("there just allow one childView in the SlideBottomLayout!");//只允许有一个子View
        }
        contentView = getChildAt(0);
        // Runs on every global layout pass; the margin is set only on the first one.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!marginApplied) {
                    marginApplied = true;
                    if (self.getParent() instanceof View) {
                        // For example, a 1600 px parent and a menuMaxHeight of 900 give a 700 px
                        // top margin, so the panel fills the bottom 900 px. Only RelativeLayout
                        // parameters receive the margin.
                        menuTopOffset = ((View) self.getParent()).getMeasuredHeight() - (int) menuMaxHeight;
                    }
                    if (self.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) self.getLayoutParams();
                        layoutParams.setMargins(0, (int) menuTopOffset, 0, 0);// 未展开时
                        self.setLayoutParams(layoutParams);
                    }
                }
                // Runs on every pass. While expanded, it re-animates to the current maxOffset so
                // the panel stays fully open if the child's height changes.
                updateExpandedPosition();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure, so maxOffset follows the child's current height.
        maxOffset = contentView.getMeasuredHeight() - handlerHeight;// 动画位移高度距离
        Log.d(TAG, contentView.getMeasuredHeight() + "");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // While scrollY is 0, the child's top sits maxOffset below this layout's top; scrolling by
        // maxOffset brings it up to 0.
        contentView.layout(0, (int) maxOffset, contentView.getMeasuredWidth(), contentView.getMeasuredHeight() + (int) maxOffset);//将自身布局在父View的最低下
    }

    /**
     * 检查是否可以移动
     */
    public boolean isTouchOnHandler(MotionEvent event) {
        // y is in this view's coordinates, and the result is true only for region 0. When
        // collapsed with maxOffset 340, y=350 gives region 1 (false) and y=100 gives region 0
        // (true). When expanded with handle 60, y=30 gives 1, y=200 gives 2, and y=450 gives 0.
        float y = event.getY();
        if (expanded) {
            if (y < handlerHeight) { // 展开拖拽栏
                touchRegion = 1;
                return false;
            } else if (y < maxOffset + handlerHeight) {
                touchRegion = 2;
                return false;
            } else {
                touchRegion = 0;
                return true;
            }
        }
        if (y >= maxOffset) {//折叠条区域
            touchRegion = 1;
            return false;
        }
        touchRegion = 0;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The decision is made only at ACTION_DOWN, and the call also records touchRegion for
        // handleTouchDown. When it returns false, the children get the event first.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchOnHandler(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (handleTouchDown(event)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handleTouchMove(event)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (handleTouchUp(event)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);//事件再传递
    }

    @Override
    public void computeScroll() {
        // Each frame moves scrollY to the scroller's current value, and invalidate requests the
        // next frame until the animation ends. scrollListener sees every animated step.
        super.computeScroll();
        if (scroller == null) {
            scroller = new Scroller(getContext(), new DecelerateInterpolator());
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
            if (null != scrollListener) {// 可以进行滚动
                scrollListener.onScroll(scroller.getCurrY(), (int) maxOffset);
            }
        }
    }

    /**
     * Only asks the listener to act; expanded changes only when expandMenu or collapseMenu is
     * called.
     */
    private void toggleMenu() {
        if (!expanded) {
            notifyShow();
        } else {
            notifyHide();
        }
    }

    private boolean handleTouchUp(MotionEvent event) {
        // Distances are measured from the down point in raw coordinates. With a slop of 8, a
        // release 3 px right and 5 px down of the down point counts as a tap.
        float xDiff = Math.abs(event.getRawX() - downX);
        float yDiff = Math.abs(event.getRawY() - downY);
        if (xDiff < touchSlop && yDiff < touchSlop) {// 视为点击
            toggleMenu();
            return true;
        }
        // A horizontal gesture ends at its listener; only a vertical one settles the panel.
        if (horizontalSliding) {
            if (horizontalListener != null) {
                horizontalListener.onActionUp(event.getRawX());
            }
        } else {
            settleMenu(event.getRawY());
        }
        return true;
    }

    public void settleMenu(float y) {
        // A fling wins over position. A downward fling snaps a collapsed panel back and asks an
        // expanded one to hide; an upward fling snaps an expanded panel open and asks a collapsed
        // one to show.
        switch (flingUtil.getDirection()) {
            case FlingUtil.NEGATIVE://向下滑动
                if (!expanded) {
                    collapseMenu();
                } else {
                    notifyHide();
                }
                return;
            case FlingUtil.POSITIVE://向上滑动
                if (expanded) {
                    expandMenu();
                } else {
                    notifyShow();
                }
                return;
            default:
                if (null != verticalListener) {
                    verticalListener.onActionUp(y - menuTopOffset);
                }
                // Both thresholds mean a drag of 40% from the start state. With maxOffset 340, a
                // collapsed panel asks to show above 136, and an expanded one asks to hide below
                // 204.
                if (!expanded) {//未展开状态
                    if (scrollOffset > maxOffset * 0.4f) {//如果位置大于了40%，展开
                        notifyShow();
                    } else {//否则，恢复折叠
                        collapseMenu();
                    }
                } else {//展开状态
                    if (scrollOffset < maxOffset * 0.6f) {//如果位置小于60%，收起
                        notifyHide();
                    } else {
                        expandMenu();
                    }
                }
                return;
        }
    }

    private boolean handleTouchMove(MotionEvent event) {
        moveY = event.getRawY();
        moveX = event.getRawX();

        // Deltas are previous minus current, so a positive offsetY means the finger moved up.
        float offsetY = lastY - moveY;// >0为向上，
        float offsetX = lastX - moveX;// >0为向左，<0为向右
        // Only the first move picks the direction; when both offsets are equal, the gesture counts
        // as vertical.
        if (directionPending) {//如果是第一次移动
            // 通过位移是x更大为水平移动
            if (Math.abs(offsetX) > Math.abs(offsetY)) {
                horizontalSliding = true;
            } else {
                horizontalSliding = false;
            }
        }

        if (horizontalSliding) {
            if (horizontalListener != null) {
                if (directionPending) {
                    // The horizontal listener gets its down event late, on the first horizontal
                    // move, using the down X.
                    horizontalListener.onActionDown(lastX);
                }
                horizontalListener.onActionMove(offsetX, event.getRawX());
            }
        } else {
            handleVerticalMove(offsetY, event.getRawY());
        }
        // Updated after handling so the next delta covers only the next move.
        lastY = moveY;
        lastX = moveX;
        directionPending = false;
        return true;
    }

    public void handleVerticalMove(float offsetY, float pos) {
        // The sample is recorded before clamping, so the fling check sees the raw finger motion
        // even at the ends.
        flingUtil.add(offsetY);
        scrollOffset += offsetY;
        // For example, with maxOffset 340, a scrollOffset of 330 plus 20 becomes 340.
        if (scrollOffset > maxOffset) {// 上滑过头了
            scrollOffset = maxOffset;
        } else if (scrollOffset < 0) {// 下滑过头了
            scrollOffset = 0;
        }
        if (null != verticalListener) {
            verticalListener.onActionMove(offsetY, pos - menuTopOffset);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(scrollOffset, maxOffset);// 通知外部
        }
        scrollTo(0, (int) scrollOffset);
    }

    private boolean handleTouchDown(MotionEvent event) {
        // Gesture state is reset before the early returns, so a previous gesture never leaks into
        // this one.
        lastX = downX = event.getRawX();
        startVerticalTouch(event.getRawY());
        // While hidden, nothing is consumed, so super.onTouchEvent handles the down.
        if (hidden) {
            return false;
        }
        // When collapsed, only the handle strip starts a drag; when expanded, every region does.
        if (!expanded) {
            return touchRegion == 1;
        } else {
            if (touchRegion == 1) {
                return true;
            } else if (touchRegion == 2) {
                return true;
            }
            return true;
        }
    }

    /**
     * Clears the fling samples and marks the direction as undecided for the new gesture.
     */
    public void startVerticalTouch(float pos) {
        lastY = downY = pos;
        if (null != verticalListener) {
            verticalListener.onActionDown(lastY - menuTopOffset);
        }
        horizontalSliding = false;
        directionPending = true;
        flingUtil.reset();
    }

    private void notifyShow() {
        if (menuActionListener != null) {
            menuActionListener.onShow();
        }
    }

    private void notifyHide() {
        if (menuActionListener != null) {
            menuActionListener.onHide();
        }
    }

    public void hideMenu() {
        if (expanded || hidden) {
            return;
        }
        // Animates to -handlerHeight, moving the content down by one handle height. For example,
        // from scrollY 0 with a 60 px handle, dy is -60. This is ignored while expanded or already
        // hidden.
        scroller.startScroll(0, getScrollY(), 0, -(int) handlerHeight - getScrollY());
        invalidate();
        hidden = true;
    }

    public void showMenu() {
        if (expanded || !hidden) {
            return;
        }
        // Returns to scrollY 0, the collapsed position.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY());
        invalidate();
        hidden = false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void updateExpandedPosition() {
        // A no-op unless expanded.
        if (!expanded) {
            return;
        }
        scroller.startScroll(0, getScrollY(), 0, (int) maxOffset - getScrollY());// 从当前到最大
        invalidate();
    }

    public void expandMenu() {
        if (hidden) {
            return;
        }
        // The state is updated at once while the animation runs, and scrollOffset is set so later
        // drags start from the open position.
        scroller.startScroll(0, getScrollY(), 0, (int) maxOffset - getScrollY());// 从当前到最大
        invalidate();
        scrollOffset = maxOffset;
        expanded = true;
    }

    public void collapseMenu() {
        if (hidden) {
            return;
        }
        // Ignored while hidden; resets scrollOffset so later drags start from 0.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY());// 从当前到0
        invalidate();
        scrollOffset = 0;
        expanded = false;
    }

    /**
     * A ring buffer of the most recent n deltas. Once it is full, add overwrites the oldest entry.
     */
    class FlingUtil {

        public final static int POSITIVE = 2;
        public final static int NEGATIVE = 1;
        public final static int NEUTRAL = 0;

        private int direction;
        private float[] samples;
        private float threshold;
        private int index;

        public FlingUtil(int n, float th) {
            samples = new float[n];
            threshold = th;
            index = 0;
        }

        public void reset() {
            for (int i = 0; i < samples.length; ++i) {
                samples[i] = 0f;
            }
            index = 0;
        }

        public void add(float value) {
            index = index % samples.length;
            samples[index] = value;
            index++;
        }

        /**
         * Divides by the full capacity even when fewer samples were added. A single 30 px move
         * after reset averages 7.5, which counts as neutral with a threshold of 10.
         */
        private float average() {
            float sum = 0f;
            int i = 0;
            while (i < samples.length) {
                sum += samples[i];
                i++;
            }
            return sum / (float) samples.length;
        }

        public int getDirection() {
            float avg = average();
            if (avg > threshold) {
                direction = POSITIVE;
            } else if (avg < -threshold) {
                direction = NEGATIVE;
            } else {
                direction = NEUTRAL;
            }
            return direction;
        }
    }

    /**
     * Receives show and hide requests; the layout does not change expanded in response to them.
     */
    public interface OnMenuActionListener {
        void onShow();

        void onHide();
    }

    /**
     * Called with the current scroll and maxOffset, both during drags and on each animation frame.
     */
    public interface OnScrollListener {
        void onScroll(float scrollOffset, float maxOffset);
    }

}
