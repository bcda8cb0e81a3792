package com.ss.android.lark.feed.app.menu;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.menu.entity.MenuItem;
import com.ss.android.lark.feedimpl.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The feed's menu under the title: the two lists (inbox and done, with their unread counts) and, when
 * expanded, the inbox's filters. The checked entries are the list and filter shown; a tap on an entry
 * or on the dim layer goes to the presenter.
 */
public class FeedMenuView {

    /**
     * What the container gives the view: the binding of its views and the outcomes of the menu.
     */
    public interface ViewDependency {
        void bindView(FeedMenuView feedMenuView);

        void onItemChanged(MenuItem.MenuType menuType);

        void onMenuSwitched(MenuItem.MenuType fromMenuType, MenuItem.MenuType toMenuType);

        void onShow();

        void onHide();
    }

    /**
     * The presenter's side of the view.
     */
    public interface Delegate {
        void onItemClicked(MenuItem.MenuType menuType);

        void onOutsideClicked();
    }

    static final List<MenuItem.MenuType> LIST_TYPES = Arrays.asList(MenuItem.MenuType.INBOX, MenuItem.MenuType.DONE);
    static final List<MenuItem.MenuType> FILTER_TYPES = Arrays.asList(MenuItem.MenuType.FILTER_ALL,
            MenuItem.MenuType.FILTER_MESSAGE, MenuItem.MenuType.FILTER_DOC, MenuItem.MenuType.FILTER_SECRET,
            MenuItem.MenuType.FILTER_CROSS_TENANT);

    @BindView(R.id.gray_layer)
    View mGrayLayer;
    @BindView(R.id.feed_menu_layout)
    View mMenuLayout;
    @BindView(R.id.feed_menu_list_rv)
    RecyclerView mListRV;
    @BindView(R.id.feed_menu_filter_title)
    TextView mFilterTitle;
    @BindView(R.id.feed_menu_filter_rv)
    RecyclerView mFilterRV;

    private final ViewDependency viewDependency;
    private final Context context;
    private Delegate delegate;
    private MenuAdapter listAdapter;
    private MenuAdapter filterAdapter;
    private boolean shown;

    public FeedMenuView(ViewDependency viewDependency, Context context) {
        this.viewDependency = viewDependency;
        this.context = context;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Binds the container's views and fills both menus; the menu starts hidden.
     */
    public void create() {
        viewDependency.bindView(this);
        listAdapter = initMenu(mListRV, LIST_TYPES);
        filterAdapter = initMenu(mFilterRV, FILTER_TYPES);
        mGrayLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onOutsideClicked();
                }
            }
        });
        // taps on the menu itself stay there
        mMenuLayout.setClickable(true);
        setVisible(false);
    }

    private MenuAdapter initMenu(RecyclerView recyclerView, List<MenuItem.MenuType> types) {
        final MenuAdapter adapter = new MenuAdapter(context);
        List<MenuItem> items = new ArrayList<>();
        for (MenuItem.MenuType type : types) {
            items.add(new MenuItem(type));
        }
        adapter.setItems(items);
        adapter.setMenuType(types.get(0));
        adapter.setItemClickListener(new BaseMenuAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (delegate != null) {
                    delegate.onItemClicked(adapter.items.get(position).getMenuType());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public void show() {
        if (shown) {
            return;
        }
        setVisible(true);
        viewDependency.onShow();
    }

    public void hide() {
        if (!shown) {
            return;
        }
        setVisible(false);
        viewDependency.onHide();
    }

    public boolean isShown() {
        return shown;
    }

    private void setVisible(boolean visible) {
        shown = visible;
        mGrayLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Expanded, the menu shows the inbox's filters under the lists.
     */
    public void setFilterVisible(boolean visible) {
        mFilterTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        mFilterRV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks the new entry in its menu and tells the container of the switch.
     */
    public void switchItem(MenuItem.MenuType from, MenuItem.MenuType to) {
        MenuAdapter adapter = LIST_TYPES.contains(to) ? listAdapter : filterAdapter;
        adapter.setMenuType(to);
        adapter.notifyDataSetChanged();
        viewDependency.onMenuSwitched(from, to);
        viewDependency.onItemChanged(to);
    }

    /**
     * @param badgeCounts unread counts keyed by the feed type's number
     */
    public void showBadgeCounts(Map<Integer, Integer> badgeCounts) {
        for (MenuItem item : listAdapter.items) {
            FeedCard.FeedType feedType = item.getMenuType() == MenuItem.MenuType.DONE
                    ? FeedCard.FeedType.DONE : FeedCard.FeedType.INBOX;
            Integer count = badgeCounts == null ? null : badgeCounts.get(feedType.getNumber());
            item.setBadgeCount(count == null ? 0 : count);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * One row: the icon, the name and the unread count (hidden at 0); the checked row is selected.
     */
    static class MenuAdapter extends BaseMenuAdapter {

        MenuAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.feed_menu_item, parent, false);
            itemView.setOnClickListener(itemClickHandler);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemHolder holder = (ItemHolder) viewHolder;
            MenuItem item = items.get(position);
            boolean checked = item.getMenuType() == menuType;
            holder.itemView.setTag(position);
            holder.itemView.setSelected(checked);
            setIcon(holder, item.getMenuType(), checked);
            setLabel(holder, item.getMenuType());
            int count = item.getBadgeCount();
            holder.badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            holder.badge.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    static class ItemHolder extends BaseMenuAdapter.MenuViewHolder {
        final TextView badge;

        ItemHolder(View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.badge);
        }
    }
}
