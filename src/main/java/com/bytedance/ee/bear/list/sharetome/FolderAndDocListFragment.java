/*
 * Hosts two share-to-me list tabs, for files and folders, in a ViewPager tied to a TabLayout, all
 * built only when the lazy view is created. InitTabConfig provides parallel fragment, title and
 * tab-key arrays indexed by page position. Selecting a page refreshes that page's list if it is
 * empty and sends an analytics event naming its tab key. Load start and end events from the child
 * lists are forwarded to the parent listener.
 */
package com.bytedance.ee.bear.list.sharetome;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.facade.common.lazy.LazyFragment;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.Map;

public class FolderAndDocListFragment extends LazyFragment implements ShareLoadDataListener {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private InitTabConfig mInitTabConfig;

    /**
     * Set in onCreate, which runs before the lazy view is created, and used there to choose the
     * layout.
     */
    private boolean mIslark;

    private static final String TAG = "FolderAndDocListFragmen";

    public static FolderAndDocListFragment newInstance(boolean lazyLoad) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        FolderAndDocListFragment fragment = new FolderAndDocListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // reportTabSelect needs mInitTabConfig and mViewPager, which are set only in
        // onCreateViewLazy, so it is skipped until the lazy view exists.
        if (isVisibleToUser && ismIsInit()) {
            reportTabSelect();
        }
    }

    private void reportTabSelect() {
        AnalyticService analyticService = getService(AnalyticService.class);
        Map<String, String> params = new HashMap<>();
        params.put("module", "sharetome");
        // The sub-module is the tab key at the current page, so position 1 reports "folder".
        params.put("sub_module", mInitTabConfig.getTabKeys()[mViewPager.getCurrentItem()]);
        analyticService.trackEventExt("enter_explorer_module", params);
    }

    @Override
    public void onCreate(final Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        Log.d(TAG, "onCreate savedInstanceState == null " + (saveInstanceState == null));
        mIslark = getService(ConfigService.class).isEnabled();
    }

    @Override
    protected void onCreateViewLazy(final Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        Log.d(TAG, "FolderAndDocListFragment.onCreateViewLazy start ");
        int resId = R.layout.list_fragment_folder_and_doc_list;
        if (mIslark) {
            resId = R.layout.list_fragment_folder_and_doc_list_lark;
        }
        final View view = mInflater.inflate(resId, null, false);
        setContentView(view);
        mViewPager = view.findViewById(R.id.list_scroll_control_view_pager);
        // init must run before the getters are used, because they return null until then.
        mInitTabConfig = new InitTabConfig(getContext()).init();
        final ShareToMeFragment[] fragments = mInitTabConfig.getFragments();
        for (final ShareToMeFragment fragment : fragments) {
            if (fragment != null) {
                // Each child reports its loading through this fragment's startLoadData and
                // endLoadData.
                fragment.setOnLoadDataListener(this);
            }
        }
        // The adapter gets the same fragments array that onPageSelected indexes, so page positions
        // line up.
        mViewPager.setAdapter(new DocFolderPagerAdapter(getChildFragmentManager(), fragments, mInitTabConfig.getTitles()));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                final ShareToMeFragment fragment = fragments[position];
                if (fragment != null) {
                    fragment.refreshIfEmpty();
                }
                reportTabSelect();
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });

        mTabLayout = view.findViewById(R.id.list_tab_layout);
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        // A limit of 1 keeps the neighbouring page alive, so with two pages both lists stay in
        // memory.
        mViewPager.setOffscreenPageLimit(1);
        // The tab texts come from the adapter's getPageTitle once setupWithViewPager links the
        // tabs to the pager.
        mTabLayout.setupWithViewPager(mViewPager);
        Log.d(TAG, "FolderAndDocListFragment.onCreateViewLazy end ");
    }

    @Override
    public void startLoadData(final int tag) {
        if (mLoadDataListener != null) {
            // Start and end are relayed for any tag, so a load that ends on a tab that is no
            // longer selected still closes its start. Both report 1 to the parent.
            mLoadDataListener.loadDataStart(1);
        }
    }

    @Override
    public void endLoadData(final int tag) {
        if (mLoadDataListener != null) {
            mLoadDataListener.loadDataEnd(1);
        }
    }

    /**
     * Parallel arrays: index 0 is the file tab and index 1 is the folder tab. The order must match
     * across fragments, titles and tabKeys.
     */
    static class InitTabConfig {
        private ShareToMeFragment[] fragments;
        private String[] tabKeys;
        private String[] titles;
        private Context context;

        public InitTabConfig(Context context) {
            this.context = context;
        }

        public ShareToMeFragment[] getFragments() {
            return fragments;
        }

        public String[] getTitles() {
            return titles;
        }

        public String[] getTabKeys() {
            return tabKeys;
        }

        public InitTabConfig init() {
            fragments = new ShareToMeFragment[]{
                ShareToMeFragment.newInstance("file", true),
                ShareToMeFragment.newInstance("folder", true)
            };

            titles = new String[]{
                context.getString(R.string.Doc_Facade_Document),
                context.getString(R.string.Doc_Facade_Folder)
            };

            tabKeys = new String[]{
                "file",
                "folder"
            };

            return this;
        }
    }
}
