/*
 * Shows the available calendars in a list, with a check mark on the chosen one. Tapping a
 * different row saves right away: the view writes the new index into the shared
 * EventCalendarViewData and passes it to the delegate's onSavePressed. The close button and
 * handleBack both call the delegate's onBackPressed. create must run before showCalendarData,
 * because create sets up the list listener, and a delegate must be set before any tap or back
 * press.
 */
package com.ss.android.lark.calendar.event.append.choosecalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.calendar.event.append.BaseFragmentView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.ui.CommonTitleBar;

import java.util.List;

public class ChooseCalendarView extends BaseFragmentView implements IChooseCalendarContract.IView {
    /**
     * Used only to get a LayoutInflater when rows are inflated.
     */
    private Context context;

    /**
     * Filled in by ChooseCalendarView_ViewBinding together with mCalendarListView.
     */
    @BindView(R.id.choose_calendar_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.lv_calendar)
    ListView mCalendarListView;

    private CalendarAdapter adapter;

    private List<Calendar> calendars;
    private EventCalendarViewData viewData;
    /**
     * Read by the click listener and by the adapter's getView, so it decides where the check mark
     * is drawn.
     */
    private int chosenIndex = 0;
    private Delegate delegate;

    @Override
    public void destroy() {

    }

    public ChooseCalendarView(Context context, ViewDependency viewDependency) {
        this.context = context;
        dependency = viewDependency;
    }

    @Override
    public void create() {
        // attachView runs first; initViews then uses the bound mTitleBar and mCalendarListView.
        dependency.attachView(this);
        initViews();
    }

    @Override
    public void showCalendarData(EventCalendarViewData viewData) {
        this.viewData = viewData;
        // Keeps the same list object that viewData holds, not a copy made here.
        calendars = this.viewData.getShowCalendars();
        chosenIndex = viewData.getChooseCalendarIndex();
        // The first call creates and attaches the adapter; later calls swap its list and redraw.
        if (adapter == null) {
            adapter = new CalendarAdapter(calendars);
            mCalendarListView.setAdapter(adapter);
        } else {
            adapter.setCalendars(calendars);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleBack() {
        delegate.onBackPressed();
        // Always returns true, so the back press counts as handled.
        return true;
    }

    private void initViews() {
        setupTitleBar();
        setupListListener();
    }

    private void setupListListener() {
        mCalendarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the row that is already chosen does nothing and saves nothing. For
                // example, with chosenIndex 0, tapping row 2 sets chosenIndex to 2, moves the
                // check mark to row 2, stores index 2 in viewData and calls onSavePressed.
                if (chosenIndex != i) {
                    chosenIndex = i;
                    // getView reads chosenIndex, so this redraw is what moves the check mark.
                    adapter.notifyDataSetChanged();
                    saveChosenIndex();
                }
            }
        });
    }

    private void setupTitleBar() {
        mTitleBar.setDividerVisible(false);
        mTitleBar.setLeftImageResource(com.ss.android.lark.calendar.impl.R.drawable.ic_svg_titlebar_close);
        mTitleBar.setLeftClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                handleBack();
            }
        });
    }

    private void saveChosenIndex() {
        // The index is written into viewData before the delegate call, so the delegate receives
        // the updated selection.
        viewData.setChooseCalendarIndex(chosenIndex);
        delegate.onSavePressed(viewData);
    }

    public class CalendarAdapter extends BaseAdapter {

        private List<Calendar> calendars;

        public CalendarAdapter(List<Calendar> calendars) {
            this.calendars = calendars;
        }

        @Override
        public int getCount() {
            return calendars.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Calendar at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;

            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // The root is null, so the attachToRoot flag has no effect and the inflated row is
                // returned unattached.
                view = inflater.inflate(R.layout.item_event_calendar_desc, null, true);
                holder = new ViewHolder();

                holder.icon = (ImageView) view.findViewById(R.id.iv_calendar_color);
                holder.name = (TextView) view.findViewById(R.id.tv_calendar_name);
                holder.checkIcon = (ImageView) view.findViewById(R.id.iv_calendar_choose_state);

                view.setTag(holder);
            } else {
                // A recycled row reuses the holder stored in its tag, which saves the findViewById
                // lookups.
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(calendars.get(i).getNoteOrLocalizeSummary());
            holder.icon.setBackgroundColor(calendars.get(i).getBackgroundColor());
            // Only the row whose position equals chosenIndex shows the check icon.
            holder.checkIcon.setVisibility(i == chosenIndex ? View.VISIBLE : View.GONE);

            return view;
        }

        public void setCalendars(List<Calendar> calendars) {
            this.calendars = calendars;
        }
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Caches a row's three subviews; it is stored as the row's tag.
     */
    final class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView checkIcon;
    }
}
