/*
 * Shows a checkable list of reminder times and edits which ones are chosen. bindData picks the
 * all-day or timed option texts, seeds the chosen positions from the view data and installs a
 * fresh adapter. Taps change the chosen set, with position 0 ("no reminder") excluding every other
 * choice. Done joins the chosen texts in list order, writes the text and the indexes back into the
 * same view data object, and hands it to the delegate. The close icon and back presses only notify
 * the delegate.
 */
package com.ss.android.lark.calendar.event.append.reminder;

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
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.calendar.utils.debounce.DebouncingTextAction;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.util.CollectionUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReminderView extends BaseFragmentView implements IReminderConstract.IView {

    @BindView(R.id.reminder_title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.lv_reminder_times)
    ListView mLvReminderTimes;

    private Context context;
    private EventReminderViewData viewData;
    private boolean allDay;
    private IReminderConstract.IView.Delegate delegate;
    private EventReminderAdapter adapter;
    private List<String> reminderTexts;
    /**
     * List positions currently checked. Tap handling keeps this either as {0} alone or as non-zero
     * positions only, and the adapter reads it to draw the check icons.
     */
    private Set<Integer> chosenIndexes = new HashSet<>();

    public ReminderView(Context context, ViewDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public void initViews() {
        dependency.attachView(this);
        setupViews();
    }

    private void setupViews() {
        setupTitleBar();
        setupExtras();
        setupListView();
    }

    private void setupListView() {
        mLvReminderTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping "no reminder" replaces every choice. For example {2, 3} becomes {0}.
                // Tapping it while it is already chosen changes nothing, so it cannot be unchecked
                // directly.
                if (position == 0) {
                    //不提醒：和其他提醒互斥
                    if (!chosenIndexes.contains(0)) {
                        chosenIndexes.clear();
                        chosenIndexes.add(0);
                    }
                } else {
                    //互斥逻辑
                    chosenIndexes.remove(0);

                    //正常点击逻辑
                    if (chosenIndexes.contains(position)) {
                        // Set has no index-based remove, so the int is boxed and removed as a
                        // value.
                        chosenIndexes.remove(position);

                        //如果无任何选择，则还原成不提醒状态
                        if (chosenIndexes.size() == 0) {
                            chosenIndexes.add(0);
                        }
                    } else {
                        chosenIndexes.add(position);
                    }
                }
                // Redraws the rows so each check icon follows the new set.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupTitleBar() {
        mTitleBar.setLeftImageResource(R.drawable.ic_svg_titlebar_close);
        mTitleBar.addAction(new DebouncingTextAction(context.getResources().getString(R.string.Calendar_Common_Done), R.color.lkui_blue_6) {
            @Override
            public void onDebouncedClick(View v) {
                // An empty set, which only bindData can produce, makes Done do nothing.
                if (chosenIndexes.size() > 0) {
                    Integer[] indexes = new Integer[chosenIndexes.size()];
                    chosenIndexes.toArray(indexes);

                    // HashSet order is undefined. Sorting makes the text follow list order, so {3,
                    // 1} gives texts[1], the divider, then texts[3].
                    Arrays.sort(indexes);

                    StringBuilder stringBuilder = new StringBuilder();
                    boolean first = true;

                    // The first flag puts a divider only between entries, never before the first
                    // one.
                    for (int index : indexes) {
                        if (!first) {
                            stringBuilder.append(ResUtil.getString(R.string.Calendar_Common_DivideSymbol));
                        }
                        first = false;
                        stringBuilder.append(reminderTexts.get(index));
                    }

                    String reminder = stringBuilder.toString();
                    viewData.setReminder(reminder);
                    // The same sorted array is stored, so the saved indexes match the order of the
                    // saved text.
                    viewData.setChooseIndex(indexes);
                    delegate.onSaveClicked(viewData);
                }
            }
        });
        mTitleBar.setDividerVisible(false);
        mTitleBar.setLeftClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void bindData(EventReminderViewData viewData) {
        this.viewData = viewData;
        // The all-day flag selects which option list the positions refer to. The stored indexes
        // are read against that list.
        allDay = this.viewData.getIsAllDay();

        reminderTexts = allDay ? viewData.getShowAllDayReminderTexts() : viewData.getShowReminderTexts();

        List<Integer> chosenIndexes = Arrays.asList(this.viewData.getChooseIndex());
        // Clears the previous binding's choices before loading the new ones, so binding again
        // replaces the selection rather than merging into it.
        this.chosenIndexes.clear();
        if (CollectionUtils.isNotEmpty(chosenIndexes)) {
            this.chosenIndexes.addAll(chosenIndexes);
        }

        // A new adapter is created on each bind, bound to this binding's texts.
        adapter = new EventReminderAdapter<>(reminderTexts);
        mLvReminderTimes.setAdapter(adapter);
    }

    @Override
    public boolean handleBack() {
        delegate.onBackClicked();
        // True tells the fragment the back press is consumed.
        return true;
    }

    private void setupExtras() {
    }

    @Override
    public void release() {
    }

    /**
     * Draws one row per option text. Whether a row is checked comes from the enclosing view's
     * chosenIndexes, not from the adapter.
     */
    public class EventReminderAdapter<T extends CharSequence> extends BaseAdapter {

        private List<T> items;

        EventReminderAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the option text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view. Recycled rows reuse
                // the holder stored in their tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_event_reminder_desc, null, true);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.tv_reminder_desc);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_reminder_check_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(items.get(position));

            // Every row is set to checked or unchecked each time, because a recycled row may still
            // show the icon from its previous position.
            if (chosenIndexes.contains(position)) {
                holder.checkIcon.setImageResource(R.drawable.icon_bg_blue_white_check);
            } else {
                holder.checkIcon.setImageResource(R.drawable.event_reminder_unchecked);
            }

            return convertView;
        }
    }

    /**
     * Caches a row's text and icon views so findViewById runs once per inflated row.
     */
    final class ViewHolder {
        TextView text;
        ImageView checkIcon;
    }
}
