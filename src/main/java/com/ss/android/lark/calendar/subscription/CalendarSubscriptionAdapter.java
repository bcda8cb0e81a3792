/*
 * Flattens calendar data into the row list of a RecyclerView for a calendar subscription drawer.
 * Each setter stores its input and calls rebuildItems, which builds header, sub-header, calendar
 * cell and show-more rows for each chatter and then for each device calendar group, and then
 * refreshes the whole list. Long sections are cut to an initial count, and the remaining calendars
 * are held as children of a show-more row; clicking that row splices the children in place.
 * Clicking a cell flips the calendar's visibility and reports it to the listener. showMoreFlags
 * keeps two collapse flags per chatter, so a rebuild can leave opened sections open.
 */
package com.ss.android.lark.calendar.subscription;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.ArrayList;
import java.util.List;

public class CalendarSubscriptionAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Flat row list in display order; indexes here are adapter positions, and the click handler
     * edits the list in place.
     */
    private List<DataListItem> items;
    List<Chatter> chatters;
    /**
     * One inner list per chatter, matched to chatters by index.
     */
    List<List<Calendar>> calendarsByChatter;
    /**
     * One inner list per device calendar group; each group becomes its own header section after
     * the chatter sections.
     */
    List<List<Calendar>> localCalendarGroups;
    /**
     * Two entries per chatter index i: slot i*2 for the owned section and slot i*2+1 for the other
     * section; true means the section is shown collapsed behind a show-more row.
     */
    private List<Boolean> showMoreFlags;
    /**
     * Used here only to turn a clicked view back into its adapter position.
     */
    RecyclerView recyclerView;

    private OnRecyclerViewItemClickListener itemClickListener;
    /**
     * Shared by the show-more and cell view holders, so this one handler dispatches on the clicked
     * row's type.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(itemClickListener == null){
                return;
            }
            // The position is read at click time rather than bound earlier, because expanding a
            // show-more row shifts every row after it.
            int pos = recyclerView.getChildAdapterPosition(v);
            DataListItem dataItem = items.get(pos);
            if(dataItem == null){
                return;
            }
            if (dataItem.getType() == DataListItem.TYPE.MORE) {
                DataListItem item = items.get(pos);
                // The show-more row is replaced by its children at the same index, so rows before
                // it keep their positions.
                items.remove(pos);
                int i = item.getPosition();
                // Local calendar rows are built with setExpanded(true) and have no flag slot.
                if (!item.getChildren().get(0).isExpanded()) {
                    // Clearing the flag makes a later rebuild with keepExpanded true lay out this
                    // section in full, so it stays open.
                    showMoreFlags.set(i, false);
                }
                notifyItemRemoved(pos);

                items.addAll(pos, item.getChildren());
                // Remove followed by a range insert lets the list animate the swap instead of
                // doing a full refresh; for example, a show-more row at 7 holding 3 children ends
                // up as rows 7 to 9.
                notifyItemRangeInserted(pos, item.getChildren().size());
            } else if (dataItem.getType() == DataListItem.TYPE.CELL){
                Calendar calendar = dataItem.getCalendar();
                // Visibility is flipped on the Calendar object held by the row, so the listener
                // receives the new value.
                calendar.setIsVisible(!calendar.isVisible());
                String serverId = calendar.getServerId();
                // The third argument is the row's expanded flag, which only device calendar cells
                // set.
                itemClickListener.onItemClick(serverId, calendar.isVisible(), dataItem.isExpanded());
            }
        }
    };


    /**
     * No rows exist until both chatters and calendars have been set.
     */
    public CalendarSubscriptionAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Changing chatters or device groups resets every section to collapsed, while setCalendars
     * lets the caller keep the current state.
     */
    public void setChatters(List<Chatter> chatters) {
        this.chatters = chatters;
        rebuildItems(false);
    }

    public void setCalendars(List<List<Calendar>> calendarsByChatter, boolean keepExpanded) {
        this.calendarsByChatter = calendarsByChatter;
        rebuildItems(keepExpanded);
    }

    public void setLocalCalendars(List<List<Calendar>> calendarsByDevice) {
        this.localCalendarGroups = calendarsByDevice;
        rebuildItems(false);
    }

    private void rebuildItems(boolean keepExpanded) {
        // Nothing is built until both chatters and their calendars have arrived, in either order.
        if (chatters == null || calendarsByChatter == null) {
            return;
        }
        // With keepExpanded true the previous flags are reused unchanged, so they must already
        // hold two slots for each chatter index.
        if (!keepExpanded) {
            showMoreFlags = new ArrayList<>();
        }

        items = new ArrayList<>();
        // Pairs chatters with calendar lists by index and stops at the shorter of the two lists.
        for(int i = 0; i < calendarsByChatter.size() && i < chatters.size(); i++) {
            List<Calendar> calendars = calendarsByChatter.get(i);

            List<Calendar> appCalendars = new ArrayList<>();
            List<Calendar> googleCalendars = new ArrayList<>();

            for (int j = 0; j < calendars.size(); j++) {
                Calendar calendar = calendars.get(j);
                if (calendar == null) {
                    continue;
                }

                // Owned calendars go into the first section sorted by priority; all other
                // calendars keep their input order.
                if (calendar.getSelfAccessRole() == Calendar.AccessRole.OWNER) {
                    int pos = 0;
                    // This is an insertion sort: the new calendar goes before the first entry with
                    // a strictly higher priority, so equal priorities keep arrival order. With
                    // priorities [0,2,3], a new 2 lands at index 2, before the 3.
                    for (; pos < appCalendars.size(); pos++) {
                        int calPriority = getCalendarSortPriority(appCalendars.get(pos));
                        if(getCalendarSortPriority(calendar) < calPriority) {
                            break;
                        }
                    }
                    appCalendars.add(pos,calendar);
                } else {
                    googleCalendars.add(calendar);
                }
            }

            if (!keepExpanded) {
                // A flag is true only when the list is longer than its initial count, which needs
                // more than five calendars with some of them not counted; for example, 8 calendars
                // with 3 counted give a count of 5, so the flag is true.
                if (appCalendars.size() > getOwnedInitialCount(appCalendars)) {
                    showMoreFlags.add(true);
                } else {
                    showMoreFlags.add(false);
                }

                if (googleCalendars.size() > getOwnedInitialCount(googleCalendars)) {
                    showMoreFlags.add(true);
                } else {
                    showMoreFlags.add(false);
                }
            }
            // This chatter's flags were just added or kept, so slots i*2 and i*2+1 exist when
            // addChatterItems reads them.
            addChatterItems(chatters.get(i), appCalendars, googleCalendars, i);
        }
        // Device groups are appended after all chatter sections and are not affected by
        // keepExpanded.
        addLocalCalendarItems();
        notifyDataSetChanged();
    }

    private void addChatterItems(Chatter chatter, List<Calendar> appCalendars, List<Calendar> googleCalendars, int idx) {
        if (chatter == null || appCalendars == null || googleCalendars == null){
            return;
        }

        DataListItem item = new DataListItem();
        item.setType(DataListItem.TYPE.HEADER);
        item.setChatter(chatter);
        // Only the first header in the list is marked checked.
        if(items.size() == 0){
            item.setChecked(true);
        }
        items.add(item);

        if (appCalendars.size() > 0) {
            item = new DataListItem();
            item.setType(DataListItem.TYPE.SUB_HEADER);
            item.setText(context.getString(R.string.Calendar_Common_MyCalendars));
            items.add(item);
        }

        // A collapsed section shows its initial count of rows; an expanded one shows every
        // calendar.
        int calendarCount = showMoreFlags.get(idx * 2) ? getOwnedInitialCount(appCalendars) : appCalendars.size();
        int i;
        for (i = 0; i < appCalendars.size() && i < calendarCount; i++) {
            item = new DataListItem();
            item.setCalendar(appCalendars.get(i));
            item.setType(DataListItem.TYPE.CELL);
            items.add(item);
        }
        // Rows past the shown count become children of one show-more row, which records its flag
        // slot so the click handler can clear it.
        if (calendarCount < appCalendars.size()) {
            List<DataListItem> subItems = new ArrayList<>();
            for (; calendarCount < appCalendars.size(); calendarCount++) {
                DataListItem subItem = new DataListItem();
                subItem.setCalendar(appCalendars.get(calendarCount));
                subItem.setType(DataListItem.TYPE.CELL);
                subItems.add(subItem);
            }

            item = new DataListItem();
            item.setChildren(subItems);
            item.setType(DataListItem.TYPE.MORE);
            item.setPosition(idx * 2);
            item.setText(context.getString(R.string.Calendar_Edit_ShowMore));
            items.add(item);
        }

        if (googleCalendars.size() > 0) {
            item = new DataListItem();
            item.setType(DataListItem.TYPE.SUB_HEADER);
            item.setText(context.getString(R.string.Calendar_Common_SubscribedCalendar));
            items.add(item);
        }

        // The second section uses the same scheme with flag slot idx*2+1.
        calendarCount = showMoreFlags.get(idx * 2 + 1) ? getOwnedInitialCount(googleCalendars) : googleCalendars.size();
        for (i = 0; i < googleCalendars.size() && i < calendarCount; i++) {
            DataListItem subItem = new DataListItem();
            subItem.setCalendar(googleCalendars.get(i));
            subItem.setType(DataListItem.TYPE.CELL);
            items.add(subItem);
        }
        if (calendarCount < googleCalendars.size()) {
            List<DataListItem> subItems = new ArrayList<>();
            for (; calendarCount < googleCalendars.size(); calendarCount++) {
                DataListItem subItem = new DataListItem();
                subItem.setCalendar(googleCalendars.get(calendarCount));
                subItem.setType(DataListItem.TYPE.CELL);
                subItems.add(subItem);
            }
            item = new DataListItem();
            item.setChildren(subItems);
            item.setType(DataListItem.TYPE.MORE);
            item.setPosition(idx * 2 + 1);
            item.setText(context.getString(R.string.Calendar_Edit_ShowMore));
            items.add(item);
        }

    }

    /**
     * Lower numbers sort first: primary-type primary 0, Google primary 1, other visible 2, hidden
     * 3.
     */
    private int getCalendarSortPriority(Calendar calendar){
        final Calendar.Type type = calendar.getType();
        if(type == Calendar.Type.PRIMARY && calendar.isPrimary()){
            return 0;
        }else if(type == Calendar.Type.GOOGLE && calendar.isPrimary()){
            return 1;
        }else if(calendar.isVisible()){
            return 2;
        }else{
            return 3;
        }
    }

    /**
     * Counts calendars that are visible or are owned primary calendars. If more than five are
     * counted, all of them are shown; otherwise at most five rows are shown. The result never
     * exceeds the list size: 8 calendars with 6 counted give 6, 8 calendars with 2 counted give 5,
     * and 4 calendars give 4.
     */
    private int getOwnedInitialCount(List<Calendar> calendars) {
        int showSize = calendars.size();
        int visibleSize = 0;
        for(int i = 0; i < showSize; i++){
            Calendar calendar = calendars.get(i);
            boolean isOwner = calendar.getSelfAccessRole() == Calendar.AccessRole.OWNER;
            final Calendar.Type type = calendar.getType();
            if((isOwner && (type == Calendar.Type.PRIMARY && calendar.isPrimary()
                    || type == Calendar.Type.GOOGLE && calendar.isPrimary()))
                || calendar.isVisible()){
                visibleSize++;
            }
        }
        if (visibleSize > 5) {
            showSize = visibleSize;
        }else if (calendars.size() > 5) {
            showSize = 5;
        }
        return showSize;
    }

    /**
     * Applies the same rule as getOwnedInitialCount but counts only visible calendars.
     */
    private int getVisibleInitialCount(List<Calendar> calendars){
        int showSize = calendars.size();
        int visibleCount = 0;
        for(Calendar calendar: calendars){
            if(calendar.isVisible()){
                visibleCount++;
            }
        }
        if(visibleCount > 5){
            showSize = visibleCount;
        }else if(calendars.size() > 5){
            showSize = 5;
        }
        return showSize;
    }

    /**
     * Builds one section per non-empty device group, with no sub-headers and no flag slot, so
     * these sections always start collapsed after a rebuild.
     */
    private void addLocalCalendarItems(){
        if(localCalendarGroups == null ||localCalendarGroups.size() == 0){
            return;
        }
        for(List<Calendar> calendars: localCalendarGroups){
            if(calendars.size() == 0){
                continue;
            }

            DataListItem item = new DataListItem();
            item.setType(DataListItem.TYPE.HEADER);
            // setExpanded(true) marks header and cell rows as device rows, and the click handler
            // depends on this mark.
            item.setExpanded(true);
            // The header text comes from the first calendar's local name.
            item.setText(calendars.get(0).getLocalName());
            items.add(item);

            int showSize = getVisibleInitialCount(calendars);

            List<DataListItem> shownCalendarItems = new ArrayList<>();
            List<DataListItem> hideCalendarItems = new ArrayList<>();
            // Visible calendars are moved ahead of hidden ones, and each group keeps its own
            // order.
            for(int idx = 0; idx < calendars.size(); idx++){
                DataListItem subItem = new DataListItem();
                Calendar calendar = calendars.get(idx);
                subItem.setCalendar(calendar);
                subItem.setExpanded(true);
                subItem.setType(DataListItem.TYPE.CELL);

                if(calendar.isVisible()){
                    shownCalendarItems.add(subItem);
                }else{
                    hideCalendarItems.add(subItem);
                }
            }
            List<DataListItem> subItems = new ArrayList<>();
            // Hidden calendars fill the shown rows up to showSize, and the rest go behind
            // show-more; for example, 8 calendars with 3 visible give showSize 5, so 2 hidden
            // calendars are shown and 3 are held.
            if(showSize > shownCalendarItems.size()){
                int idx = 0;
                while(idx < hideCalendarItems.size()){
                    shownCalendarItems.add(hideCalendarItems.get(idx));
                    idx++;
                    if(showSize == shownCalendarItems.size()){
                        break;
                    }
                }
                while(idx < hideCalendarItems.size()){
                    subItems.add(hideCalendarItems.get(idx));
                    idx++;
                }
            }else{
                // When showSize equals the visible count, every hidden calendar is held; for
                // example, 8 calendars with 7 visible leave 1 held.
                subItems.addAll(hideCalendarItems);
            }
            items.addAll(shownCalendarItems);
            if(subItems.size() > 0) {
                item = new DataListItem();
                item.setChildren(subItems);
                item.setType(DataListItem.TYPE.MORE);
                item.setText(context.getString(R.string.Calendar_Edit_ShowMore));
                items.add(item);
            }
        }
    }

    /**
     * Receives each cell click after that calendar's visibility has been flipped.
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * item点击事件
         *
         * @param calendarServerId
         */
        void onItemClick(String calendarServerId, boolean isVisible, boolean isLocalCalendar);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        itemClickListener = listener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types are the TYPE int values returned by getItemViewType; any other value gets a
        // cell.
        if (viewType == DataListItem.TYPE.HEADER.getIntValue()) {
            view = inflater.inflate(R.layout.item_calendar_drawer_header, parent, false);
            return new CalendarListHeaderViewHolder(view);
        } else if (viewType ==  DataListItem.TYPE.SUB_HEADER.getIntValue()) {
            view = inflater.inflate(R.layout.item_calendar_drawer_sub_header, parent, false);
            return new CalendarListSubHeaderViewHolder(view);
        } else if (viewType ==  DataListItem.TYPE.MORE.getIntValue()){
            view = inflater.inflate(R.layout.item_calendar_drawer_more, parent, false);
            return new CalendarListShowMoreViewHolder(view, clickListener);
        }else {
            view = inflater.inflate(R.layout.item_calendar_drawer_cell, parent, false);
            return new CalendarListCellViewHolder(view, clickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        DataListItem item = items.get(position);
        if(item == null){
            return;
        }
        // The casts depend on getItemViewType having returned the same type for this position; a
        // null item gets a cell holder and is skipped here.
        if (item.getType() == DataListItem.TYPE.HEADER) {
            CalendarListHeaderViewHolder viewHolder = (CalendarListHeaderViewHolder) holder;
            viewHolder.bind(item);
        } else if (item.getType() == DataListItem.TYPE.SUB_HEADER) {
            CalendarListSubHeaderViewHolder viewHolder = (CalendarListSubHeaderViewHolder) holder;
            viewHolder.bind(item);
        } else if (item.getType() == DataListItem.TYPE.MORE) {
            CalendarListShowMoreViewHolder viewHolder = (CalendarListShowMoreViewHolder) holder;
            viewHolder.bind(item);
        } else {
            CalendarListCellViewHolder viewHolder = (CalendarListCellViewHolder) holder;
            viewHolder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero until the first rebuild creates the list.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        DataListItem item = items.get(position);
        if(item == null){
            return DataListItem.TYPE.CELL.getIntValue();
        }
        return item.getType().getIntValue();
    }
}
