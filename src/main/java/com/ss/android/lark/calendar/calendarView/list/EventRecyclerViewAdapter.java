/*
 * Feeds a vertical calendar list with four kinds of row: event chips, month headers, week headers
 * and empty-day placeholders. createHolder picks the kind from each row's view type, 0 to 3.
 * setViewDataList copies rows into the adapter's own list and recomputes todayPosition and
 * isIndicatorBelow. ListItemDecoration reads those two fields and the same list to size the gaps
 * between rows and to draw a colored line and dot above or below the chosen row.
 * refreshTodayHighlight recomputes that spot as time passes and rebinds only the rows whose
 * indicator moved, and all holders share one typeface loaded in the constructor.
 */
package com.ss.android.lark.calendar.calendarView.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.entity.CalendarListViewData;
import com.ss.android.lark.calendar.calendarView.list.view.CalendarRecyclerView;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.EventDetailActivityHelper;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.log.Log;

import java.util.ArrayList;

/**
 * viewDataList is owned here: setViewDataList replaces its contents rather than the reference, so
 * the decoration, which reads the same field, sees the current rows.
 */
public class EventRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Value of todayPosition when no row for today qualifies; getTodayPosition also returns it for
     * any negative position.
     */
    private static final int NO_TODAY_ITEM = -1;

    private Context context;
    private ListItemDecoration itemDecoration;
    private ArrayList<CalendarListViewData> viewDataList;
    private Typeface typeface;
    /**
     * Index of the row the today indicator attaches to, or NO_TODAY_ITEM; isIndicatorBelow says
     * whether the line is drawn under that row (true) or above it (false).
     */
    private int todayPosition;
    private boolean isIndicatorBelow;

    CalendarRecyclerView recyclerView;

    public EventRecyclerViewAdapter(CalendarRecyclerView recyclerView, Context context) {
        this.context = context;
        this.recyclerView = recyclerView;
        itemDecoration = new ListItemDecoration();
        viewDataList = new ArrayList<>();
        // Loaded once per adapter and reused by every holder's date text rather than loaded per
        // holder.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CalendarListVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        if (viewDataList == null) {
            return 0;
        }
        return viewDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same value createHolder switches on: 0 event chip, 1 month header, 2 week
        // header, 3 no-event placeholder.
        return viewDataList.get(position).getViewType();
    }

    /**
     * Copies the given rows into the existing list, so later changes to the caller's list don't
     * reach the adapter, then recomputes the today indicator; notifying RecyclerView is left to
     * the caller.
     */
    public void setViewDataList(ArrayList<CalendarListViewData> viewDataList) {
        this.viewDataList.clear();
        this.viewDataList.addAll(viewDataList);
        updateTodayPosition();
    }

    /**
     * Inflates the layout that matches the view type from getItemViewType; a type outside 0 to 3
     * falls through the empty default and returns null.
     */
    public CalendarListVH createHolder(ViewGroup parent, int viewType) {
        CalendarListVH calendarListVH = null;
        switch (viewType) {
            case 0:
                View eventChipView = inflateItemView(parent, R.layout.fragment_calendar_list_view_item_event);
                calendarListVH = new EventChipViewHolder(eventChipView);
                break;
            case 1:
                View monthView = inflateItemView(parent, R.layout.fragment_calendar_list_view_item_month);
                calendarListVH = new MonthViewHolder(monthView);
                break;
            case 2:
                View weekView = inflateItemView(parent, R.layout.fragment_calendar_list_view_item_week);
                calendarListVH = new WeekViewHolder(weekView);
                break;
            case 3:
                View noEventView = inflateItemView(parent, R.layout.fragment_calendar_list_view_item_no_event);
                calendarListVH = new NoEventViewHolder(noEventView);
                break;
            default:
        }
        return calendarListVH;
    }

    public void bindHolder(CalendarListVH holder, int position) {
        holder.bindData(viewDataList.get(position));
    }

    private View inflateItemView(ViewGroup parent, int resId) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // only supplies the right layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return v;
    }

    /**
     * Event row: the chip is always bound, while the weekday and day-of-month column shows only on
     * selected rows.
     */
    class EventChipViewHolder extends CalendarListVH {

        private final String tag = EventChipViewHolder.class.getSimpleName();
        TextView weekDayText;
        TextView monthDayText;
        EventChipView chipView;
        LinearLayout dateLayout;

        EventChipViewHolder(View itemView) {
            super(itemView);
            weekDayText = itemView.findViewById(R.id.tv_calendar_list_week_day);
            monthDayText = itemView.findViewById(R.id.tv_calendar_list_month_day);
            monthDayText.setTypeface(typeface);
            chipView = itemView.findViewById(R.id.calendar_list_data_chip);
            dateLayout = itemView.findViewById(R.id.ll_calendar_list_date);
            // The detail screen is opened with chipView.getViewData() read at tap time, so a
            // recycled holder opens the event it currently shows, not the one it was created for.
            chipView.setOnClickListener(new DebouncingClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Log.i(tag, LogMessageUtil.buildLogMessage("listDetail"));
                    EventDetailActivityHelper.openEventDetail(chipView.getContext(), chipView.getViewData());
                }
            });
        }

        @Override
        void bindData(CalendarListViewData data) {
            chipView.setViewData(data.getEventChip());
            // Unselected rows set the date column to GONE, freeing its space; getItemOffsets also
            // gives the row before such an event chip only the small gap, so chips without a date
            // sit close to the row above.
            if (data.isSelected()) {
                weekDayText.setText(data.getWeekDayName());
                // Concatenating with "" turns the day number into text; passing the int straight
                // to setText would be read as a string resource id.
                monthDayText.setText("" + data.getDayOfMonth());
                weekDayText.setTextColor(data.getDateColor());
                monthDayText.setTextColor(data.getDateColor());
                dateLayout.setVisibility(View.VISIBLE);
            } else {
                dateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Month header row whose text comes from getDateLabel.
     */
    class MonthViewHolder extends CalendarListVH {

        TextView monthDataText;

        MonthViewHolder(View itemView) {
            super(itemView);
            monthDataText = itemView.findViewById(R.id.tv_calendar_list_month_data);
            monthDataText.setTypeface(typeface);
        }

        @Override
        void bindData(CalendarListViewData data) {
            monthDataText.setText(data.getDateLabel());
        }
    }

    /**
     * Week header row; a tap anywhere on the row calls refreshListener on the owning
     * CalendarRecyclerView.
     */
    class WeekViewHolder extends CalendarListVH {

        TextView weekDataText;

        WeekViewHolder(View itemView) {
            super(itemView);
            weekDataText = itemView.findViewById(R.id.tv_calendar_list_week_data);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.refreshListener();
                }
            });
        }

        @Override
        void bindData(CalendarListViewData data) {
            weekDataText.setText(data.getWeekRangeText());
        }
    }

    /**
     * Empty-day placeholder with a create-event link; the date of the bound row is kept so the
     * link can pass it as the event start date.
     */
    class NoEventViewHolder extends CalendarListVH {

        private final String tag = NoEventViewHolder.class.getSimpleName();
        TextView weekDayText;
        TextView monthDayText;
        TextView createEventText;
        LinearLayout dateLayout;
        /**
         * Overwritten on every bind, so after recycling it holds the date of the row now on
         * screen.
         */
        CalendarDate selectedDate;

        NoEventViewHolder(View itemView) {
            super(itemView);
            createEventText = (TextView) itemView.findViewById(R.id.tv_calendar_list_item_create_event);
            weekDayText = (TextView) itemView.findViewById(R.id.tv_calendar_list_week_day);
            monthDayText = (TextView) itemView.findViewById(R.id.tv_calendar_list_month_day);
            monthDayText.setTypeface(typeface);
            dateLayout = itemView.findViewById(R.id.ll_calendar_list_date);
            createEventText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, LogMessageUtil.buildLogMessage("listAdd"));
                    // Falls back to a new CalendarDate when the holder has not been bound yet.
                    CalendarDate calendarDate = selectedDate;
                    if (calendarDate == null) {
                        calendarDate = new CalendarDate();
                    }
                    EasyRouter.a("/calendar/append")
                            .a("event_start_date", calendarDate)
                            .a(context);

                }
            });
        }

        @Override
        void bindData(CalendarListViewData data) {
            if (data.isSelected()) {
                weekDayText.setText(data.getWeekDayName());
                monthDayText.setText("" + data.getDayOfMonth());
                weekDayText.setTextColor(data.getDateColor());
                monthDayText.setTextColor(data.getDateColor());
                dateLayout.setVisibility(View.VISIBLE);
            } else {
                dateLayout.setVisibility(View.GONE);
            }
            selectedDate = data.getDate();
        }
    }


    /**
     * Common base so bindHolder can bind any row kind through a single bindData call.
     */
    public static abstract class CalendarListVH extends RecyclerView.ViewHolder {
        public CalendarListVH(View itemView) {
            super(itemView);
        }

        abstract void bindData(CalendarListViewData data);
    }

    /**
     * Sizes the gaps between rows and draws the today indicator from the outer adapter's
     * viewDataList, todayPosition and isIndicatorBelow.
     */
    public class ListItemDecoration extends RecyclerView.ItemDecoration {
        //Item Top Spacing
        private int topSpacing = R.dimen.dp_5;

        //Item bottom spacing
        private int bottomSpacing = R.dimen.dp_23;

        //Today Indicator radius
        private int circleRadius = R.dimen.dp_2;

        //Today Indicator line height
        private int lineHeight = R.dimen.dp_1d5;

        //Today indicator left Margin
        private int lineStartX = R.dimen.dp_53;

        //Today indicator color
        private int todayColor = R.color.red_fe524d;

        /**
         * Each field starts as a resource id and is overwritten here with its pixel size or color,
         * so from the end of the constructor on they hold usable values, not ids.
         */
        public ListItemDecoration() {
            topSpacing = ResUtil.getDimensionPixelSize(topSpacing);
            bottomSpacing = ResUtil.getDimensionPixelSize(bottomSpacing);

            circleRadius = ResUtil.getDimensionPixelSize(circleRadius);
            lineHeight = ResUtil.getDimensionPixelSize(lineHeight);
            lineStartX = ResUtil.getDimensionPixelSize(lineStartX);
            todayColor = ResUtil.getColor(todayColor);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            //Place item top margin
            outRect.top = topSpacing;

            CalendarListViewData nextItemData = null;
            // The last row has no next row, so nextItemData stays null for it.
            if (viewDataList.size() > position + 1) {
                nextItemData = viewDataList.get(position + 1);
            }

            //Place item last margin
            if (nextItemData == null || (nextItemData.getViewType() == 0) && !nextItemData.isSelected()) {
                // The small gap is used after the last row or before an event chip that hides its
                // date; for example chip then undated chip gets topSpacing, while chip then week
                // header gets bottomSpacing.
                outRect.bottom = topSpacing;
            } else {
                outRect.bottom = bottomSpacing;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Only attached children are checked, so the indicator is drawn only while its row is
            // laid out on screen.
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View mChild = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(mChild);
                // A child with no adapter position, such as one being removed, reports a negative
                // value and is skipped.
                if (position < 0) {
                    continue;
                }
                if (todayPosition == position) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mChild.getLayoutParams();
                    final int bottom = mChild.getBottom() + params.bottomMargin;
                    final int right = mChild.getRight() + params.rightMargin;
                    final int top = mChild.getTop() + params.topMargin;

                    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(todayColor);
                    int centerY;
                    // The line sits one topSpacing outside the row's edge: for a row spanning 100
                    // to 180 px with topSpacing 10, centerY is 190 when below and 90 when above.
                    if (isIndicatorBelow) {
                        centerY = bottom + topSpacing;
                    } else {
                        centerY = top - topSpacing;
                    }
                    // The bar runs from lineStartX to topSpacing short of the row's right edge,
                    // lineHeight thick around centerY; integer halving drops a pixel on odd
                    // heights, so lineHeight 3 spans centerY-1 to centerY+1.
                    c.drawRect(lineStartX,
                            centerY - lineHeight / 2,
                            right - topSpacing,
                            centerY + lineHeight / 2,
                            mPaint
                    );
                    // The dot's centre is one radius left of lineStartX, so its right edge meets
                    // the start of the bar.
                    c.drawCircle(lineStartX - circleRadius, centerY,
                            circleRadius, mPaint
                    );
                    // Only one row carries the indicator, so the scan ends at the first match.
                    break;
                }
            }
        }
    }

    public ListItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    /**
     * Walks the rows in order until the first row dated after today; among today's rows later
     * matches overwrite earlier ones. At 10:30 with events 9–10, 10–11 and 12–13, the 9–10 row
     * sets the line below it, 10–11 then sets the line above itself, and 12–13 is skipped because
     * a match already exists.
     */
    private void updateTodayPosition() {
        todayPosition = NO_TODAY_ITEM;
        if (viewDataList == null || viewDataList.size() == 0) {
            todayPosition = NO_TODAY_ITEM;
        }

        int julianDay = new CalendarDate().getJulianDay();

        // Start of the last ongoing event that claimed the spot, so further ongoing events with
        // the same start leave the indicator above the first of them; an ended event resets it to
        // -1.
        long lastStartTime = -1;
        int index = 0;
        boolean findToday = false;
        for (CalendarListViewData data : viewDataList) {
            int listJulianDay = data.getJulianDay();
            if (listJulianDay == julianDay) {
                // A placeholder row for today puts the line below it.
                if (data.getViewType() == 3) {
                    findToday = true;
                    todayPosition = index;
                    isIndicatorBelow = true;
                } else if (data.getViewType() == 0) {
                    // An all-day event of today also puts the line below it.
                    if (data.getEventChip().isAllDay()) {
                        findToday = true;
                        isIndicatorBelow = true;
                        todayPosition = index;
                    } else if (System.currentTimeMillis() >= data.getEventChip().getEndTime() * 1000L) {
                        findToday = true;
                        isIndicatorBelow = true;
                        todayPosition = index;
                        lastStartTime = -1;
                    } else if (System.currentTimeMillis() >= data.getEventChip().getStartTime() * 1000L) {
                        if (lastStartTime != data.getEventChip().getStartTime()) {
                            lastStartTime = data.getEventChip().getStartTime();
                            findToday = true;
                            todayPosition = index;
                            isIndicatorBelow = false;
                        }
                    } else {
                        // An upcoming event claims the spot only when no earlier row of today has,
                        // so the first future event wins and later ones are ignored.
                        if (!findToday) {
                            todayPosition = index;
                            findToday = true;
                            isIndicatorBelow = false;
                        }
                    }
                }
            } else if (julianDay < listJulianDay) {
                break;
            }
            index++;
        }
    }

    /**
     * Refresh today indicator
     */
    public void refreshTodayHighlight() {
        // Old and new rows are both rebound so the decoration redraws at each place; nothing is
        // notified when neither position nor side changed, and the range checks keep NO_TODAY_ITEM
        // out of notifyItemChanged.
        int oldTodayPosition = todayPosition;
        boolean oldIndicatorBelow = isIndicatorBelow;
        updateTodayPosition();

        if (oldTodayPosition != todayPosition || oldIndicatorBelow != isIndicatorBelow) {
            if (oldTodayPosition >= 0 && oldTodayPosition < getItemCount()) {
                notifyItemChanged(oldTodayPosition);
            }
            if (todayPosition >= 0 && todayPosition < getItemCount()) {
                notifyItemChanged(todayPosition);
            }
        }
    }


    /**
     * Returns the row the line sits beneath: todayPosition itself when drawn below, otherwise the
     * row before it, so todayPosition 5 with the line above gives 4; a line above row 0 gives -1,
     * the same as NO_TODAY_ITEM.
     */
    public int getTodayPosition() {
        if (todayPosition < 0) {
            return NO_TODAY_ITEM;
        } else if (isIndicatorBelow) {
            return todayPosition;
        }
        return todayPosition - 1;
    }

    /**
     * Returns null instead of throwing for any position outside the list.
     */
    public CalendarListViewData getItemData(int position) {
        if (viewDataList.size() > position && position >= 0) {
            return viewDataList.get(position);
        }
        return null;
    }
}
