package com.ss.android.appcenter.ui;

import android.arch.lifecycle.Observer;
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

import com.ss.android.appcenter.AppCenter;
import com.ss.android.appcenter.ui.adapter.GridViewAdapter;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.ui.bean.MomentPushInfo;
import com.ss.android.appcenter.ui.listener.AppOnItemClickListener;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.appcenter.ui.remote.AppListRemoteDataSource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app centre tab's home: the apps of every category the server lists, four per row. It fetches
 * the list when shown and again on reload or when a push says the list changed.
 */
public class AppCenterFragment extends Fragment {

    private static final String TAG = "AppCenterFragment";
    private static final String PAGE = "page_appcenter";

    private RecyclerView recyclerView;
    private final List<AppInfo> appInfos = new ArrayList<>();
    private GridViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        adapter = new GridViewAdapter(inflater.getContext(), appInfos);
        adapter.setItemClickListener(new AppOnItemClickListener(inflater.getContext(), PAGE));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppListRemoteDataSource.getInstance().getAppList().observe(this, new Observer<List<AppCategoryUnit>>() {
            @Override
            public void onChanged(@Nullable List<AppCategoryUnit> units) {
                showAppList(units);
            }
        });
    }

    /** Fetches the app list again (the tab was selected again, or the page is reloaded). */
    public void reload() {
        if (!isAdded()) {
            return;
        }
        AppListRemoteDataSource.getInstance().getAppList();
    }

    /** An app list pushed with a timestamp newer than the shown list's makes the page fetch it again. */
    public void updateAppListIfNeed(String appsTimeStamp) {
        if (TextUtils.isEmpty(appsTimeStamp)) {
            return;
        }
        long pushed;
        try {
            pushed = Long.parseLong(appsTimeStamp);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "bad apps timestamp: " + appsTimeStamp);
            return;
        }
        if (pushed > AppCenter.getAppListTimestamp()) {
            Logger.info(TAG, "app list changed at " + pushed + ", fetching it again");
            reload();
        }
    }

    /** This home shows no moments feed, so a moment's change only needs logging. */
    public void updateMomentIfNeed(MomentPushInfo momentPushInfo) {
        if (momentPushInfo != null) {
            Logger.info(TAG, "moment push not shown: " + momentPushInfo);
        }
    }

    private void showAppList(List<AppCategoryUnit> units) {
        appInfos.clear();
        Set<String> blocks = new LinkedHashSet<>();
        if (units != null) {
            for (AppCategoryUnit unit : units) {
                if (unit == null) {
                    continue;
                }
                if (unit.getCategory() != null && unit.getCategory().getModuleType() != null) {
                    blocks.add(unit.getCategory().getModuleType().name());
                }
                if (unit.getAppInfos() != null) {
                    appInfos.addAll(unit.getAppInfos());
                }
            }
        }
        AppCenter.setEnterParams(TextUtils.join(",", blocks));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
