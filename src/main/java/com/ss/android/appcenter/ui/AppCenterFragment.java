/*
 * Builds the app centre home as a frame holding a list and an empty-tenant guide, and keeps it in
 * step with the app list. onActivityCreated binds the moments view models to the adapter, starts
 * their feed fetches and observes the shared app list. Each list that arrives goes through
 * showAppList, which records the blocks shown for the enter event, toggles the guide and replaces
 * the adapter's data. reload and updateAppListIfNeed ask the list source again, and a moment push
 * is handed to the adapter.
 */
package com.ss.android.appcenter.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.appcenter.AppCenter;
import com.ss.android.appcenter.ui.adapter.AppCenterAdapter;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.bean.MomentPushInfo;
import com.ss.android.appcenter.ui.listener.AppOnItemClickListener;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.appcenter.ui.remote.AppListRemoteDataSource;
import com.ss.android.appcenter.ui.viewmodel.SYQFeedViewModel;
import com.ss.android.appcenter.ui.viewmodel.TTQFeedViewModel;
import com.ss.android.appcenter.ui.view.GuideView;
import com.ss.android.appcenter.ui.viewmodel.UnReadViewModel;
import com.ss.android.easyrouter.EasyRouter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app centre tab's home: the blocks the server lists (moments, banner, duty, recent apps, app
 * lists) in the home list adapter. It fetches the list when shown and again on reload or when a
 * push says the list changed; a pushed moment change goes to the moments card.
 */
public class AppCenterFragment extends Fragment {

    private static final String TAG = "AppCenterFragment";
    /**
     * Passed to the item click listener as this page's name.
     */
    private static final String PAGE = "page_appcenter";

    private RecyclerView recyclerView;
    private AppCenterAdapter adapter;
    private GuideView guideView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Starts empty; showAppList fills it when the first list arrives.
        adapter = new AppCenterAdapter(inflater.getContext(), new ArrayList<AppCategoryUnit>());
        adapter.setItemClickListener(new AppOnItemClickListener(inflater.getContext(), PAGE));
        recyclerView.setAdapter(adapter);
        // a tenant without apps: the guide, whose button opens where apps are created
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.addView(recyclerView);
        guideView = new GuideView(inflater.getContext());
        guideView.setVisibility(View.GONE);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty before any app list has supplied global info, in which case the click does
                // nothing.
                String url = AppCenter.getCreateAppUrl(v.getContext());
                if (!TextUtils.isEmpty(url)) {
                    EasyRouter.a("/web").a("url", url).a(v.getContext());
                }
            }
        });
        page.addView(guideView);
        return page;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TTQFeedViewModel ttqFeedViewModel = ViewModelProviders.of(this).get(TTQFeedViewModel.class);
        SYQFeedViewModel syqFeedViewModel = ViewModelProviders.of(this).get(SYQFeedViewModel.class);
        // The view models come from this fragment's provider, so they are kept across
        // configuration changes and shared with the adapter that shows them.
        adapter.bindViewModels(this, ttqFeedViewModel, syqFeedViewModel, ViewModelProviders.of(this).get(UnReadViewModel.class));
        ttqFeedViewModel.fetchData(true);
        syqFeedViewModel.fetchData(true);
        // Observed with the view's lifecycle owner, so the observer stops with the view and a
        // recreated view adds a fresh one instead of stacking observers on the fragment.
        AppListRemoteDataSource.getInstance().getAppList().observe(getViewLifecycleOwner(), new Observer<List<AppCategoryUnit>>() {
            @Override
            public void onChanged(@Nullable List<AppCategoryUnit> units) {
                showAppList(units);
            }
        });
    }

    /** Fetches the app list again (the tab was selected again, or the page is reloaded). */
    public void reload() {
        // A fragment that is not attached to an activity fetches nothing.
        if (!isAdded()) {
            return;
        }
        AppListRemoteDataSource.getInstance().getAppList();
    }

    /** An app list pushed with a timestamp newer than the shown list's makes the page fetch it again. */
    public void updateAppListIfNeed(String appsTimeStamp) {
        // An empty or non-numeric timestamp is ignored and the shown list is kept.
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
        // Only a strictly newer list reloads: pushed 120 against a shown 100 fetches again, while
        // 100 does not. Before any list the shown timestamp is 0, so any positive push reloads.
        if (pushed > AppCenter.getAppListTimestamp()) {
            Logger.info(TAG, "app list changed at " + pushed + ", fetching it again");
            reload();
        }
    }

    /** A changed moment: the moments card fetches its feed again when it shows that post. */
    public void updateMomentIfNeed(MomentPushInfo momentPushInfo) {
        if (momentPushInfo != null && adapter != null) {
            adapter.onMomentPush(momentPushInfo);
        }
    }

    private void showAppList(List<AppCategoryUnit> units) {
        // Insertion order is kept and repeats collapse: units of types CATEGORY, CATEGORY and
        // MOMENT give "CATEGORY,MOMENT". A unit with no category or no type adds nothing, and with
        // no blocks the result is the empty string.
        Set<String> blocks = new LinkedHashSet<>();
        if (units != null) {
            for (AppCategoryUnit unit : units) {
                if (unit == null) {
                    continue;
                }
                if (unit.getCategory() != null && unit.getCategory().getModuleType() != null) {
                    blocks.add(unit.getCategory().getModuleType().name());
                }
            }
        }
        AppCenter.setEnterParams(TextUtils.join(",", blocks));
        if (guideView != null) {
            // A null or empty list shows the guide over the list; any unit at all hides it, even
            // one that added no block.
            guideView.setVisibility(units == null || units.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            // The adapter gets its own copy, so later changes to the observed list do not reach it
            // directly; null becomes an empty list.
            adapter.replaceData(units == null ? new ArrayList<AppCategoryUnit>() : new ArrayList<>(units));
            adapter.notifyDataSetChanged();
        }
    }
}
