/*
 * Shows an event's start and end date and time side by side in one row split by a slanted line,
 * and routes taps to the start or end side by where they land relative to that slant. setData
 * turns seconds into two CalendarDate fields and refreshes the labels, onSizeChanged computes the
 * slant ends and two filled paths, and onDraw paints either the divider or the selected side
 * according to flags set by selectStart, selectEnd and the highlight methods. Taps work in one of
 * two modes chosen by setChangeBackgroundColor: direct mode marks viewData and reports a change
 * plus confirmation, selection mode asks the callback to select a side. The tap handlers read
 * viewData and timeChosenCallback, so setData and setOnTimeChosenCallback must be called before
 * the user can tap.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.widget.OnClickWithCoordinateListener;
import com.ss.android.lark.calendar.event.append.choosetime.EventTimeViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.util.UIUtils;

/**
 * Event time container
 */

public class EventTimeContainer extends LinearLayout {
    /**
     * Kept for resource lookups of colours, strings and dp conversion.
     */
    private Context context;

    @BindView(R.id.tv_event_start_date)
    TextView mTVEventStartDate;
    @BindView(R.id.tv_event_start_time)
    TextView mTVEventStartTime;
    @BindView(R.id.tv_event_start_week)
    TextView mTVEventStartWeek;
    @BindView(R.id.tv_event_end_date)
    TextView mTVEventEndDate;
    @BindView(R.id.tv_event_end_time)
    TextView mTVEventEndTime;
    @BindView(R.id.tv_event_end_week)
    TextView mTVEventEndWeek;

    @BindView(R.id.rl_event_start_container)
    ViewGroup mRlEventStartContainer;
    @BindView(R.id.rl_event_end_container)
    ViewGroup mRlEventEndContainer;

    /**
     * startSelected and endSelected are set only by selectStart and selectEnd, which keep at most
     * one of them true; showDivider stays true until one of those is called.
     */
    private boolean startSelected = false;
    private boolean endSelected = false;
    /**
     * Chooses the tap mode: false reports the tapped side at once, true only requests a selection
     * through the callback.
     */
    private boolean changeBackgroundColor = false;
    /**
     * When true, onDraw fills the right side in red instead of blue, or adds red on the right
     * while the start side is selected.
     */
    private boolean endHighlighted = false;
    private Paint linePaint = new Paint();
    private Paint bluePaint = new Paint();
    private Paint redPaint = new Paint();
    private Path leftPath = new Path();
    private Path rightPath = new Path();
    private int viewWidth;
    private int viewHeight;
    /**
     * arrowWidth is the horizontal span of the slant in pixels; endMargin is extra space added
     * before the slant's top end.
     */
    private int arrowWidth;
    private int endMargin;

    private boolean showDivider = true;
    private int strokeWidth;
    private ITimeChosen timeChosenCallback;

    private CalendarDate startDate = new CalendarDate();
    private CalendarDate endDate = new CalendarDate();
    private String[] weekNames;
    /**
     * Both are computed in onSizeChanged and stay zero until the first layout.
     */
    private float splitTopX;
    private float splitBottomX;
    private EventTimeViewData viewData;
    private boolean isAllDay;

    private boolean enabled = true;

    public EventTimeContainer(Context context) {
        this(context, null);
    }

    /**
     * Selection mode calls onStartTimeSelected or onEndTimeSelected; direct mode calls
     * onTimeChanged and then onTimeConfirmed.
     */
    public interface ITimeChosen {
        void onStartTimeSelected();

        void onEndTimeSelected();

        void onTimeConfirmed();

        void onTimeChanged(EventTimeViewData viewData);
    }

    /**
     * initViews must run before anything that touches the bound TextViews; weekNames is loaded
     * here so later label updates can index it.
     */
    public EventTimeContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
        initViews();
        loadWeekNames();
    }

    private void loadWeekNames() {
        weekNames = context.getResources().getStringArray(R.array.weeks);
    }

    private void updateEndViews() {
        // The year is shown when the event is all-day or ends in a later year than it starts, so a
        // span crossing a year boundary stays unambiguous; otherwise only month and day are shown.
        if (isAllDay || startDate.getYear() < endDate.getYear()) {
            mTVEventEndDate.setText(formatFullDate(endDate));
        } else {
            mTVEventEndDate.setText(formatMonthDay(endDate));
        }
        mTVEventEndTime.setText(formatTime(endDate));
        mTVEventEndTime.setVisibility(isAllDay ? GONE : VISIBLE);
        // getWeekDay() minus one indexes the weeks array, so a week day of 1 maps to its first
        // entry.
        mTVEventEndWeek.setText(weekNames[endDate.getWeekDay() - 1]);
    }

    private void updateStartViews() {
        if (isAllDay || startDate.getYear() < endDate.getYear()) {
            mTVEventStartDate.setText(formatFullDate(startDate));
        } else {
            mTVEventStartDate.setText(formatMonthDay(startDate));
        }
        mTVEventStartTime.setText(formatTime(startDate));
        mTVEventStartTime.setVisibility(isAllDay ? GONE : VISIBLE);
        mTVEventStartWeek.setText(weekNames[startDate.getWeekDay() - 1]);
    }

    private String formatFullDate(CalendarDate calendar) {
        // Parts are joined with hyphens and are not zero-padded.
        return calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getMonthDay();
    }

    private String formatMonthDay(CalendarDate calendar) {
        return calendar.getMonth() + "-" + calendar.getMonthDay();
    }

    private String formatTime(CalendarDate calendar) {
        int minute = calendar.getMinute();
        // Only minutes are padded to two digits; hour 9 and minute 5 give "9:05", while the hour
        // keeps its own width.
        String minuteString = minute < 10 ? "0" + minute : String.valueOf(minute);
        String timeString = calendar.getHour() + ":" + minuteString;

        return String.valueOf(timeString);
    }

    private void initPaints() {
        // Half a dp, used as the divider line width.
        strokeWidth = UIUtils.dp2px(context, 0.5f);
        linePaint.setColor(context.getResources().getColor(R.color.lkui_grey_3));
        linePaint.setStrokeWidth(strokeWidth);
        bluePaint.setColor(context.getResources().getColor(R.color.lkui_blue_6));
        redPaint.setColor(context.getResources().getColor(R.color.lkui_red_6));

        // The bottom end of the slant sits 40 dp left of its top end; the extra 15 dp shifts the
        // slant right of the centre.
        arrowWidth = UIUtils.dp2px(context, 40.0f);
        endMargin = UIUtils.dp2px(context, 15.0f);
    }


    private void initViews() {
        LayoutInflater.from(context)
                .inflate(R.layout.view_event_time_container, this);
        // Fills the @BindView fields through the generated EventTimeContainer_ViewBinding.
        ButterKnife.bind(EventTimeContainer.this, this);

        // A single touch listener on the whole row is used because the two halves are divided
        // diagonally, which child click areas cannot express.
        setOnTouchListener(new OnClickWithCoordinateListener() {
            @Override
            protected void onTapAt(View view, float tapX, float tapY) {
                // setDisabled sets enabled to false, after which every tap is ignored here.
                if (!enabled) {
                    return;
                }

                //点击斜线下端左侧：开始时间
                if (tapX < splitBottomX) {
                    // Anything left of the slant's bottom end is on the start side at every
                    // height.
                    onStartTimeClicked();
                    return;
                }

                //判断点在左下控件区域or右上控件区域
                if (tapX > splitBottomX && tapX < splitTopX) {
                    //slope表示点与顶点的斜率
                    float slope = tapY / (splitTopX - tapX);
                    //viewSlope表示斜线的斜率（高度与斜线水平跨度之比）
                    float viewSlope = (float) viewHeight / arrowWidth;
                    // A point on the slant satisfies tapY = (splitTopX - tapX) * viewHeight /
                    // arrowWidth, so slope equals viewSlope on the line and is smaller above it,
                    // on the start side. With height 80 and arrowWidth 40, viewSlope is 2; a tap
                    // 20 px left of splitTopX gives slope 1.5 at y 30 (start) and 2.5 at y 50
                    // (end).
                    if (slope < viewSlope) {
                        onStartTimeClicked();
                        return;
                    }
                }
                // Taps right of the slant's top end, below the slant, or exactly on splitBottomX
                // reach the end side.
                onEndTimeClicked();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;

        //斜线上端x坐标
        splitTopX = ((viewWidth - arrowWidth - endMargin) / 2 + arrowWidth + endMargin);

        //斜线下端x坐标
        splitBottomX = splitTopX - arrowWidth;

        //绘制左侧路径
        leftPath = new Path();
        // With no moveTo, the path starts at the origin, so this traces the top-left corner, the
        // slant, and the left edge.
        leftPath.lineTo(splitTopX, 0);
        leftPath.lineTo(splitBottomX, viewHeight);
        leftPath.lineTo(0, viewHeight);
        leftPath.close();

        //绘制右侧路径
        rightPath = new Path();
        // The right path shares the slant edge with the left one and covers the rest of the row.
        rightPath.moveTo(splitTopX, 0);
        rightPath.lineTo(splitBottomX, viewHeight);
        rightPath.lineTo(viewWidth, viewHeight);
        rightPath.lineTo(viewWidth, 0);
        rightPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The divider wins over any fill, so highlightEnd has no visible effect until selectStart
        // or selectEnd clears showDivider.
        if (showDivider) {
            canvas.drawLine(splitTopX, 0, splitBottomX, viewHeight, linePaint);
        } else if (startSelected) {
            canvas.drawPath(leftPath, bluePaint);
            if (endHighlighted) {
                canvas.drawPath(rightPath, redPaint);
            }
        } else if (endSelected) {
            if (endHighlighted) {
                canvas.drawPath(rightPath, redPaint);
            } else {
                canvas.drawPath(rightPath, bluePaint);
            }
        }
    }

    public void setChangeBackgroundColor(boolean change) {
        changeBackgroundColor = change;
    }

    private void onEndTimeClicked() {
        if (!changeBackgroundColor) {
            // Marks which side was tapped before reporting it; onTimeChanged runs before
            // onTimeConfirmed.
            viewData.setIsStartTime(false);
            timeChosenCallback.onTimeChanged(viewData);
            timeChosenCallback.onTimeConfirmed();
        } else if (changeBackgroundColor && !endSelected) {
            timeChosenCallback.onEndTimeSelected();
        }
    }

    private void onStartTimeClicked() {
        if (!changeBackgroundColor) {
            viewData.setIsStartTime(true);
            timeChosenCallback.onTimeChanged(viewData);
            timeChosenCallback.onTimeConfirmed();
        } else if (changeBackgroundColor && !startSelected) {
            timeChosenCallback.onStartTimeSelected();
        }
    }

    public void setOnTimeChosenCallback(ITimeChosen callback) {
        this.timeChosenCallback = callback;
    }

    /**
     * Also clears any end highlight and sets the end labels back to grey, overwriting red from
     * showEndError.
     */
    public void selectStart() {
        startSelected = true;
        endSelected = false;
        showDivider = false;
        endHighlighted = false;
        invalidate();

        mTVEventStartDate.setTextColor(context.getResources().getColor(R.color.lkui_grey_1));
        mTVEventStartTime.setTextColor(context.getResources().getColor(R.color.lkui_grey_1));
        mTVEventStartWeek.setTextColor(context.getResources().getColor(R.color.lkui_grey_1));
        mTVEventEndDate.setTextColor(context.getResources().getColor(R.color.lkui_grey_8));
        mTVEventEndTime.setTextColor(context.getResources().getColor(R.color.lkui_grey_8));
        mTVEventEndWeek.setTextColor(context.getResources().getColor(R.color.lkui_grey_5));
    }

    public void selectEnd() {
        endSelected = true;
        startSelected = false;
        showDivider = false;
        endHighlighted = false;
        invalidate();

        mTVEventStartDate.setTextColor(context.getResources().getColor(R.color.lkui_grey_8));
        mTVEventStartTime.setTextColor(context.getResources().getColor(R.color.lkui_grey_8));
        mTVEventStartWeek.setTextColor(context.getResources().getColor(R.color.lkui_grey_5));
        mTVEventEndDate.setTextColor(context.getResources().getColor(R.color.lkui_grey_1));
        mTVEventEndTime.setTextColor(context.getResources().getColor(R.color.lkui_grey_1));
        mTVEventEndWeek.setTextColor(context.getResources().getColor(R.color.lkui_grey_1));
    }

    /**
     * All-day hides both time labels and forces the year into both date labels.
     */
    public void setIsAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
        updateStartViews();
        updateEndViews();
    }

    /**
     * Repaints with the red fill on the right side; see onDraw for when it shows.
     */
    public void highlightEnd() {
        endHighlighted = true;
        invalidate();
    }

    public void unhighlightEnd() {
        endHighlighted = false;
        invalidate();
    }

    /**
     * Start and end are given in seconds; the all-day flag is read from the same data before both
     * sides are redrawn.
     */
    public void setData(EventTimeViewData viewData) {
        this.viewData = viewData;
        startDate.setTimeInSeconds(this.viewData.getStartTime());
        endDate.setTimeInSeconds(this.viewData.getEndTime());
        isAllDay = this.viewData.getIsAllDay();
        updateStartViews();
        updateEndViews();
    }

    /**
     * Only text colours change; selectStart, selectEnd and setDisabled set these labels back to
     * other colours.
     */
    public void showEndError() {
        mTVEventEndWeek.setTextColor(context.getResources().getColor(R.color.lkui_red_6));
        mTVEventEndTime.setTextColor(context.getResources().getColor(R.color.lkui_red_6));
        mTVEventEndDate.setTextColor(context.getResources().getColor(R.color.lkui_red_6));
    }

    /**
     * Stores the given CalendarDate itself and refreshes only the start labels.
     */
    public void setStartCalendar(CalendarDate startCalendar) {
        startDate = startCalendar;
        updateStartViews();
    }

    public void setEndCalendar(CalendarDate endCalendar) {
        endDate = endCalendar;
        updateEndViews();
    }

    /**
     * Applies to the date and time labels; the week-day labels keep their typeface.
     */
    public void setTimeTypeface(Typeface typeface) {
        mTVEventStartDate.setTypeface(typeface);
        mTVEventStartTime.setTypeface(typeface);
        mTVEventEndDate.setTypeface(typeface);
        mTVEventEndTime.setTypeface(typeface);
    }

    /**
     * Blocks taps and greys all six labels; the background drawing is left as it was.
     */
    public void setDisabled() {
        enabled = false;
        mTVEventStartDate.setTextColor(context.getResources().getColor(R.color.lkui_grey_5));
        mTVEventStartTime.setTextColor(context.getResources().getColor(R.color.lkui_grey_5));
        mTVEventStartWeek.setTextColor(context.getResources().getColor(R.color.lkui_grey_5));
        mTVEventEndWeek.setTextColor(context.getResources().getColor(R.color.lkui_grey_5));
        mTVEventEndTime.setTextColor(context.getResources().getColor(R.color.lkui_grey_5));
        mTVEventEndDate.setTextColor(context.getResources().getColor(R.color.lkui_grey_5));
    }
}
