/*
 * Builds the docs main frame on create: inflates the layout, makes the presenter, wires the title
 * bar's search and create actions to it, then fills the pager from the presenter's page model and
 * finally subscribes to user info. The presenter must exist before the actions and the adapter,
 * since both use it.
 */
package com.bytedance.ee.bear.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.log.Log;

/**
 * The docs' own main frame (route "/main/frame"): a title bar with search and create, and the pages
 * of the tab config (MainTabPresenter's page model) in a pager.
 */
public class MainTabActivity extends BaseActivity {
    private static final String TAG = "MainTabActivity";

    private MainTabPresenter presenter;
    private MainViewPager viewPager;

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.main_tab_activity);
        // Made before the title bar actions, whose clicks call into it.
        presenter = new MainTabPresenter(this);

        CommonTitleBar titleBar = findViewById(R.id.main_tab_title_bar);
        titleBar.setTitle(R.string.Doc_Facade_Docs);
        titleBar.addAction(new CommonTitleBar.ImageAction(com.bytedance.ee.bear.widget.R.drawable.widget_title_search_selector) {
            @Override
            public void performAction(View view) {
                presenter.openSearch();
            }
        });
        titleBar.addAction(new CommonTitleBar.ImageAction(com.bytedance.ee.bear.widget.R.drawable.widget_title_create_selector) {
            @Override
            public void performAction(View view) {
                // Passes the tapped create button's view to the presenter.
                presenter.showPopupMenu(view);
            }
        });

        viewPager = findViewById(R.id.main_tab_view_pager);
        PageModel pageModel = presenter.getPageModel();
        // Without a page model the pager gets no adapter and shows nothing; only a warning is
        // logged.
        if (pageModel != null) {
            viewPager.setAdapter(new TabAdapter(this, getSupportFragmentManager(), pageModel));
        } else {
            Log.w(TAG, "onDoCreate: no page model");
        }
        // Subscribed last, after every view is in place.
        presenter.subscribeUserInfo();
    }

    /**
     * Null until onDoCreate has run.
     */
    public MainViewPager getViewPager() {
        return viewPager;
    }
}
