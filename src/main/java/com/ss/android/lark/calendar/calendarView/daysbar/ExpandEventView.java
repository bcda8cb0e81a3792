/*
 * Draws a background panel with a shadow strip along its bottom edge, and holds an arrow that
 * shows whether the days bar can expand or collapse. It registers with ProtocolProviderHelper for
 * days-bar size changes. Each change sets this view's layout height and updates the arrow from the
 * state code, using the same codes 2, 4, 8 and 16 as EventChipsContainer's click delegate. The
 * arrow's click handling comes from setExpandClickDelegate.
 */
package com.ss.android.lark.calendar.calendarView.daysbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ss.android.lark.calendar.base.IProtocolProvider;
import com.ss.android.lark.calendar.base.ProtocolProviderHelper;
import com.ss.android.lark.calendar.calendarView.widget.DaysBarSizeChangedProxy;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ImageViewUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.ViewUtil;
import com.ss.android.util.UIUtils;

public class ExpandEventView extends RelativeLayout implements IProtocolProvider {

    /**
     * Height in pixels (4dp after init) of the bottom strip reserved for the shadow drawable.
     */
    private int bottomOffset = 4;
    private Paint paint;
    private ProtocolProviderHelper protocolHelper = new ProtocolProviderHelper();
    private Drawable shadowDrawable;

    private ImageView expandArrow;

    public ExpandEventView(Context context) {
        super(context);
        init(context);
    }

    public ExpandEventView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * expandArrow is assigned only in onFinishInflate, so this needs the view to have been
     * inflated from a layout that contains expand_arrow.
     */
    public void setExpandClickDelegate(OnClickListener expandDelegate) {
        expandArrow.setOnClickListener(expandDelegate);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The shadow takes the bottom bottomOffset pixels; for example, a height of 100px with a
        // 12px offset gives vertical bounds 88 to 100.
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, h - bottomOffset, getWidth(), h);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        expandArrow = (ImageView) findViewById(R.id.expand_arrow);
        ImageViewUtil.setAlpha(expandArrow, 0.7f);
    }

    private void registerSizeListener() {
        // 监听DaysBar大小变化之后，ExpandEventView的相应变化。
        protocolHelper.register(DaysBarSizeChangedProxy.OnDaysBarSizeChanged.class,
                new DaysBarSizeChangedProxy.OnDaysBarSizeChanged() {

                    @Override
                    public void onDaysBarSizeChanged(int state, int newHeight) {
                        applyHeight(newHeight);
                        updateArrow(state);
                    }
                });
    }

    private void init(Context context) {
        // A ViewGroup skips onDraw by default, so this is needed for the background and shadow to
        // be painted.
        setWillNotDraw(false);
        bottomOffset = UIUtils.dp2px(context, 4.0f);
        shadowDrawable = ResUtil.getDrawable(R.drawable.bg_shadow);
        paint = new Paint();
        paint.setColor(ResUtil.getColor(R.color.lkui_grey_1));

        registerSizeListener();
    }

    /**
     * Needs layout params to be already set; the arrow's touch area is enlarged again after each
     * height change.
     */
    private void applyHeight(int newHeight) {
        getLayoutParams().height = newHeight;
        requestLayout();
        ViewUtil.expandTouchArea(expandArrow, 0, 30);
    }

    /**
     * 4 shows the expand icon and 8 the contract icon; 2 and 16 hide the arrow but keep its space,
     * and any other value leaves it unchanged.
     */
    private void updateArrow(int state) {
        switch (state) {
            case 4:
                expandArrow.setVisibility(VISIBLE);
                expandArrow.setImageResource(R.drawable.icon_expand);
                break;
            case 8:
                expandArrow.setVisibility(VISIBLE);
                expandArrow.setImageResource(R.drawable.icon_contract);
                break;
            case 2:
            case 16:
                expandArrow.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grey background fills everything above the bottom strip, which the shadow drawable
        // then covers.
        canvas.drawRect(0, 0, getWidth(), getHeight() - bottomOffset, paint);
        shadowDrawable.draw(canvas);
    }

}
