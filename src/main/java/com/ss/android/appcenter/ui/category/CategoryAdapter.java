/*
 * Binds one row per category unit in a vertical list, showing the category name above a
 * four-column grid of its apps. The row at the last tab index also shows the create-app button. If
 * that row is shorter than the height given by the fragment, it is stretched to that height so the
 * last category can still reach the top of the screen when its tab is selected. A stretched row's
 * original layout params are kept in a view tag and put back when the holder is rebound at another
 * position, because holders are recycled between rows.
 */
package com.ss.android.appcenter.ui.category;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.appcenter.AppCenter;
import com.ss.android.appcenter.R;
import com.ss.android.appcenter.statistics.Statistics;
import com.ss.android.appcenter.ui.adapter.BaseAdapter;
import com.ss.android.appcenter.ui.adapter.BaseViewHolder;
import com.ss.android.appcenter.ui.adapter.GridViewAdapter;
import com.ss.android.appcenter.ui.bean.AppCategory;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.decoration.DividerGridItemDecoration;
import com.ss.android.appcenter.ui.listener.AppOnItemClickListener;
import com.ss.android.easyrouter.EasyRouter;

import java.util.List;

public class CategoryAdapter extends BaseAdapter<AppCategoryUnit, BaseViewHolder> {
    private Context context;
    /**
     * Only its length is read, to find the last row, so it must have one entry per data item.
     */
    private String[] tabTitles;
    /**
     * Minimum height in pixels for the last row, computed by CategoryFragment.
     */
    private int lastCategoryHeight;

    public CategoryAdapter(Context context, List<AppCategoryUnit> datas, String[] txt, int lastCategoryHeight) {
        super(datas);
        this.context = context;
        tabTitles = txt;
        this.lastCategoryHeight = lastCategoryHeight;
    }

    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appcenter_category_item_layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, int position) {
        AppCategoryUnit appCategoryInfo = getData().get(position);
        AppCategory category = appCategoryInfo.getCategory();
        holder.setText(R.id.category_name, category.getName());
        // A new grid adapter is built on every bind, so a recycled holder always shows the apps of
        // its current position.
        GridViewAdapter adapter = new GridViewAdapter(context, appCategoryInfo.getAppInfos());
        adapter.setItemClickListener(new AppOnItemClickListener(context, "page_all_app"));
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.category_list);
        recyclerView.setFocusable(false);
        // The inner list keeps its decoration when the holder is recycled, so the decoration is
        // added only the first time.
        if (recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(new DividerGridItemDecoration(context, R.drawable.appcenter_recent_divider_shape, true));
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Relies on the tab titles matching the data one to one; with 5 categories, only position
        // 4 gets the button and the stretching.
        if (position == tabTitles.length - 1) {
            View tv_create_apps = holder.getView(R.id.tv_create_apps);
            tv_create_apps.setVisibility(View.VISIBLE);
            View item_content = holder.getView(R.id.category_item_container);
            tv_create_apps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same create-app action as in AppListFragment: nothing happens on an empty
                    // URL.
                    String url = AppCenter.getCreateAppUrl(context);
                    if (!TextUtils.isEmpty(url)) {
                        EasyRouter.a("/web").a("url", url).a(context);
                        Statistics.reportStartPage("page_all_app", url, "");
                    }
                }
            });

            // Stretch the last category so that it can still be scrolled to the top
            item_content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Natural height of the row with no constraints, compared with the target height.
            int item_content_height = item_content.getMeasuredHeight();
            if (item_content_height < lastCategoryHeight) {
                // Saves the row's own params only once, so a later rebind never overwrites them
                // with the stretched ones.
                if (item_content.getTag(R.id.category_item_container) == null) {
                    item_content.setTag(R.id.category_item_container, item_content.getLayoutParams());
                }
                // Fresh params that fix the height, leaving the saved original untouched in the
                // tag.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = lastCategoryHeight;
                item_content.setLayoutParams(layoutParams);
            }

        } else {
            // Other rows hide the button and get back the params saved when this holder last
            // served as the stretched row; rows that were never stretched have no tag and keep
            // their params.
            holder.getView(R.id.tv_create_apps).setVisibility(View.GONE);
            View item_content = holder.getView(R.id.category_item_container);
            Object originalParams = item_content.getTag(R.id.category_item_container);
            if (originalParams instanceof ViewGroup.LayoutParams) {
                item_content.setLayoutParams((ViewGroup.LayoutParams) originalParams);
            }
        }
    }

}
