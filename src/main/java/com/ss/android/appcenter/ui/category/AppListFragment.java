/*
 * Shows one category's apps as a four-column grid whose height is fixed to fit every row, with a
 * create-app button under it. The list arrives through newInstance as a parcelable argument, is
 * read back in onCreate, and is bound in onActivityCreated after onCreateView has found the views,
 * so those three steps must run in that order. Grid taps go to an AppOnItemClickListener tagged
 * "page_all_app", and the button opens the create-app URL.
 */
package com.ss.android.appcenter.ui.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.appcenter.AppCenter;
import com.ss.android.appcenter.R;
import com.ss.android.appcenter.statistics.Statistics;
import com.ss.android.appcenter.ui.adapter.GridViewAdapter;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.ui.decoration.DividerGridItemDecoration;
import com.ss.android.appcenter.ui.listener.AppOnItemClickListener;
import com.ss.android.appcenter.util.UIUtils;
import com.ss.android.easyrouter.EasyRouter;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Bundle key shared by newInstance and onCreate, so both must use the same string.
     */
    private static final String KEY_APPINFO_LIST = "appcategory";

    private RecyclerView mRecyclerView;
    private TextView mCreateApp;
    /**
     * Stays null when the fragment has no arguments; onActivityCreated then skips the height
     * setup.
     */
    private List<AppInfo> mAppInfos = null;

    public static AppListFragment newInstance(ArrayList<AppInfo> categoryUnits) {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_APPINFO_LIST, categoryUnits);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mAppInfos = bundle.getParcelableArrayList(KEY_APPINFO_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container later.
        View convertView = inflater.inflate(R.layout.appcenter_applist_fragment_layout, container, false);
        this.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerview);
        this.mCreateApp = (TextView) convertView.findViewById(R.id.tv_create_apps);
        this.mCreateApp.setOnClickListener(this);
        return convertView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GridViewAdapter gridViewAdapter = new GridViewAdapter(this.getContext(), this.mAppInfos);
        gridViewAdapter.setItemClickListener(new AppOnItemClickListener(this.getContext(), "page_all_app"));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        if (mAppInfos != null && mAppInfos.size() > 0) {
            int count = mAppInfos.size();
            // Rounds up to whole rows of four: 9 apps give 9 / 4 + 1 = 3 rows, while 8 apps give
            // exactly 2.
            int row = count % 4 == 0 ? count / 4 : count / 4 + 1;
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            if (params != null) {
                // Each row gets 90 dp, so 3 rows make the list 270 dp high, converted to pixels by
                // UIUtils.dip2px.
                params.height = UIUtils.dip2px(getContext(), 90 * row);
                mRecyclerView.setLayoutParams(params);
            }
        }

        // Adds the divider only once, so a second pass over the same view does not stack dividers.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.appcenter_recent_divider_shape));
        }
        mRecyclerView.setAdapter(gridViewAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create_apps) {
            String url = AppCenter.getCreateAppUrl(getContext());
            // Nothing happens on a null or empty URL. Otherwise the URL is passed to EasyRouter
            // under "/web", and the start page is reported to Statistics with the same page tag as
            // the grid taps.
            if (!TextUtils.isEmpty(url)) {
                EasyRouter.a("/web").a("url", url).a(getContext());
                Statistics.reportStartPage("page_all_app", url, "");
            }
        }
    }

}
