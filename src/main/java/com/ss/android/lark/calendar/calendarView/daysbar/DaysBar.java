/*
 * Header bar for the day view that stacks the date row above an all-day event chips area and
 * paints its own background with a shadow strip at the bottom. Child views are bound when
 * inflation finishes, after which the stored day count is pushed to the date row and chips
 * container, and the chips container is wired to report size changes both to this bar and to the
 * scroller. On each size report the bar sets its layout height, taking the date row's height off
 * when that row is hidden, and switches the expand arrow by mode.
 */
package com.ss.android.lark.calendar.calendarView.daysbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.base.IProtocolProvider;
import com.ss.android.lark.calendar.base.ProtocolProviderHelper;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ImageViewUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.ViewUtil;
import com.ss.android.util.UIUtils;

public class DaysBar extends LinearLayout implements IProtocolProvider {

    @BindView(R.id.days_title)
    DateWeekContainer mDateWeekContainer;

    @BindView(R.id.expand_arrow)
    ImageView mExpandOrContract;

    @BindView(R.id.event_chip_scroller)
    EventChipScroller mEventChipScroller;

    @BindView(R.id.all_day_event_container)
    EventChipsContainer mEventChipsContainer;

    /**
     * Kept so that a count set before inflation finishes can still be applied in setupViews.
     */
    private int numDays;

    private Paint backgroundPaint;
    private int shadowHeight = 4;
    private Drawable shadowDrawable;

    /**
     * Height of the date row, added or removed when that row is shown or hidden.
     */
    private int collapsedHeight;
    private int measuredHeight;

    private ProtocolProviderHelper protocolHelper = new ProtocolProviderHelper();

    public DaysBar(Context context) {
        super(context);
        init(context);
    }

    public DaysBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * The null checks cover calls before onFinishInflate; setupViews re-sends the stored value
     * once the views are bound.
     */
    public void setNumDays(int numDays) {
        this.numDays = numDays;
        if (mDateWeekContainer != null) {
            mDateWeekContainer.getProtocol(CalendarDaysContract.DaysConfig.class).setNumDays(numDays);
        }

        if (mEventChipsContainer != null) {
            mEventChipsContainer.setNumDays(numDays);
        }
    }

    public void collapse() {
        // Hide the date row and shrink by its height
        UIUtils.hideView(mDateWeekContainer);
        setHeight(getLayoutParams().height - collapsedHeight);
    }

    public void expand() {
        // Show the date row and grow by its height
        UIUtils.showView(mDateWeekContainer);
        setHeight(getLayoutParams().height + collapsedHeight);
    }

    @Override
    public <T> T getProtocol(Class<? extends T> declaredClass) {
        return protocolHelper.getProvider(declaredClass);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (shadowDrawable != null) {
            // The shadow occupies the bottom shadowHeight pixels, the strip that onDraw leaves
            // unfilled by the background.
            shadowDrawable.setBounds(0, h - shadowHeight, getWidth(), h);
        }

        if (oldh == 0) {
            measuredHeight = h;
        }
    }


    private void init(Context context) {
        shadowHeight = UIUtils.dp2px(getContext(), 4f);
        collapsedHeight = ResUtil.getDimensionPixelSize(R.dimen.dp_52);

        setWillNotDraw(false);
        shadowDrawable = getResources().getDrawable(R.drawable.bg_shadow);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ResUtil.getColor(R.color.lkui_grey_1));

        registerListeners();
    }

    private void registerListeners() {
        protocolHelper.register(IDaysBarContract.OnSizeChanged.class, new IDaysBarContract.OnSizeChanged() {
            @Override
            public void onSizeChanged(CalendarDate baseDate, int mode, int height) {
                if (UIUtils.isViewVisible(mDateWeekContainer)) {
                    // height is what the chips container reports; with the date row hidden it is
                    // reduced, so for example 200 becomes 200 minus collapsedHeight.
                    setHeight(height);
                } else {
                    setHeight(height - collapsedHeight);
                }

                updateExpandIcon(mode);
            }
        });
    }


    private void updateExpandIcon(int mode) {
        // Mode 4 shows the expand icon, 8 the contract icon, 2 and 16 hide the arrow, and any
        // other mode leaves it unchanged.
        switch (mode) {
            case 4:
                mExpandOrContract.setVisibility(VISIBLE);
                mExpandOrContract.setImageResource(R.drawable.icon_expand);
                break;
            case 8:
                mExpandOrContract.setVisibility(VISIBLE);
                mExpandOrContract.setImageResource(R.drawable.icon_contract);
                break;
            case 2:
            case 16:
                mExpandOrContract.setVisibility(GONE);
                break;
            default:
        }
    }

    private void setupViews() {
        ButterKnife.bind(this);

        ImageViewUtil.setPressedAlpha(mExpandOrContract, 0.7f);

        // Register our own size listener with the chips container
        mEventChipsContainer.addSizeChangedListener(getProtocol(IDaysBarContract.OnSizeChanged.class));
        // Register the scroller's size listener with the chips container
        mEventChipsContainer.addSizeChangedListener(mEventChipScroller.getProtocol(IDaysBarContract.OnSizeChanged.class));

        // Repeats setNumDays now that the bound fields are non-null, since earlier calls skipped
        // them.
        mDateWeekContainer.getProtocol(CalendarDaysContract.DaysConfig.class).setNumDays(numDays);
        mEventChipsContainer.setNumDays(numDays);
        // Clicks on the arrow are handled by the chips container's expand delegate rather than by
        // this bar.
        mExpandOrContract.setOnClickListener(mEventChipsContainer.getExpandDelegate());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called; the background covers everything above the shadow strip,
        // then the shadow drawable draws inside the bounds set in onSizeChanged.
        canvas.drawRect(0, 0, getWidth(), getHeight() - shadowHeight, backgroundPaint);
        shadowDrawable.draw(canvas);
    }


    private void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
        ViewUtil.expandTouchArea(mExpandOrContract, 0, 30);
    }

}
