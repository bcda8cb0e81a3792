/*
 * Connects the subscribe screen's widgets to a delegate. Each edit of the search field sends the
 * trimmed text to onSearch, and the caller answers through showCalendars, which splits the result
 * over the two pager pages. A row's button calls onSubscribeClicked or onUnsubscribeClicked,
 * depending on the state read when the row was bound. The caller reports the outcome through
 * onSubscriptionChanged, which updates the calendar and rebinds both lists. setViewDelegate must
 * come before any listener set in initView fires, since each of them dereferences the delegate.
 */
package com.ss.android.lark.calendar.calendars.subscribe;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscribe screen: a search field over two pages of the calendars found, public calendars and
 * colleagues' (primary) calendars, each row with its subscribe button. While a search is typed, back
 * clears it first.
 */
public class CalendarSubscribeView implements IView<CalendarSubscribeView.ViewDelegate> {

    public interface ViewDelegate extends IView.IViewDelegate {
        void onSearch(String query);

        void onSubscribeClicked(Calendar calendar);

        void onUnsubscribeClicked(Calendar calendar);

        void onBackClicked();
    }

    private final FrameLayout rootView;
    private final EditText searchView;
    private final ViewPager pager;
    /**
     * There is one adapter per page. showCalendars fills both from each answer, and
     * onSubscriptionChanged refreshes both because it is not told which page holds the calendar.
     */
    private final CalendarListAdapter publicAdapter = new CalendarListAdapter();
    private final CalendarListAdapter colleaguesAdapter = new CalendarListAdapter();
    private ViewDelegate viewDelegate;

    public CalendarSubscribeView(FrameLayout rootView) {
        this.rootView = rootView;
        this.searchView = rootView.findViewById(R.id.et_subscribe_search);
        this.pager = rootView.findViewById(R.id.vp_subscribe_pages);
    }

    @Override
    public void setViewDelegate(ViewDelegate delegate) {
        this.viewDelegate = delegate;
    }

    @Override
    public void initView() {
        // Page order is fixed here: index 0 is the public calendars and index 1 the colleagues'
        // calendars, each a vertical list built by listOf.
        List<ViewInfos> pages = new ArrayList<>();
        pages.add(new ViewInfos(ResUtil.getString(R.string.Calendar_SubscribeCalendar_PublicCalendars), listOf(publicAdapter)));
        pages.add(new ViewInfos(ResUtil.getString(R.string.Calendar_SubscribeCalendar_ColleaguesCalendars), listOf(colleaguesAdapter)));
        pager.setAdapter(new CalendarSubscribePageAdapter(pages));
        rootView.findViewById(R.id.iv_subscribe_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDelegate.onBackClicked();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, including the one clearSearch makes, so clearing
                // sends onSearch an empty query. Input is trimmed, so "  ab " is sent as "ab" and
                // input of only spaces arrives as an empty string.
                viewDelegate.onSearch(s.toString().trim());
            }
        });
    }

    private RecyclerView listOf(CalendarListAdapter adapter) {
        RecyclerView list = new RecyclerView(rootView.getContext());
        list.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    /** The calendars found: colleagues' primary calendars on their page, the others on the first. */
    public void showCalendars(List<Calendar> calendars) {
        List<Calendar> shared = new ArrayList<>();
        List<Calendar> colleagues = new ArrayList<>();
        for (Calendar calendar : calendars) {
            // Only the type decides the page: of three calendars where two are PRIMARY, two land
            // on the colleagues' page and one on the public page. An empty input leaves both pages
            // empty.
            if (calendar.getType() == Calendar.Type.PRIMARY) {
                colleagues.add(calendar);
            } else {
                shared.add(calendar);
            }
        }
        // Each call builds fresh lists, so setCalendars replaces whatever each page held before.
        publicAdapter.setCalendars(shared);
        colleaguesAdapter.setCalendars(colleagues);
    }

    /** After a subscribe or unsubscribe: the row's button follows, a failure is told. */
    public void onSubscriptionChanged(Calendar calendar, boolean subscribed, boolean success) {
        if (success) {
            // The calendar's state changes only on success. Both adapters then rebind, so the
            // button's text and the action captured at bind time follow the new state; on failure
            // the rows stay as they were.
            calendar.isSubscriber(subscribed);
            publicAdapter.notifyDataSetChanged();
            colleaguesAdapter.notifyDataSetChanged();
        }
        // The toast is shown in both cases, with the success or the failure text.
        UIToast.showToast(rootView.getContext(), ResUtil.getString(success
                ? R.string.Calendar_SubscribeCalendar_OperationSucceeded
                : R.string.Calendar_SubscribeCalendar_OperationFailed));
    }

    /**
     * This is true while the field holds any character, spaces included, so a field of only spaces
     * still takes back first.
     */
    public boolean shouldHandleBack() {
        return !TextUtils.isEmpty(searchView.getText());
    }

    public void clearSearch() {
        searchView.setText("");
    }

    private class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.Holder> {
        private List<Calendar> calendars = new ArrayList<>();

        void setCalendars(List<Calendar> calendars) {
            // The list is kept as given and the whole page rebinds.
            this.calendars = calendars;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.calendar_item_subscribe_calendar, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Calendar calendar = calendars.get(position);
            holder.name.setText(calendar.getLocalName());
            // subscribed is read once per bind and captured by the click listener, so a tap acts
            // on the state of the last bind. A change to the calendar shows only after the adapter
            // is notified, as onSubscriptionChanged does.
            final boolean subscribed = calendar.isSubscriber();
            holder.action.setText(subscribed ? R.string.Calendar_SubscribeCalendar_Subscribed
                    : R.string.Calendar_SubscribeCalendar_Subscribe);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscribed) {
                        viewDelegate.onUnsubscribeClicked(calendar);
                    } else {
                        viewDelegate.onSubscribeClicked(calendar);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return calendars.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView action;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_subscribe_calendar_name);
                action = itemView.findViewById(R.id.tv_subscribe_calendar_action);
            }
        }
    }
}
