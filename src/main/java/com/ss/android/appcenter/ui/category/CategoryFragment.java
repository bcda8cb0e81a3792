/*
 * Shows all CATEGORY units as one vertical list of category rows under a tab strip with one tab
 * per category, and keeps the two in step. Selecting a tab scrolls the list so that category's row
 * sits at the top, and dragging the list moves the tab indicator to the first visible row. The
 * flags isRecyclerScroll and canScroll tell user drags apart from tab-driven scrolls and carry a
 * two-step scroll across scroll-state changes. The last row gets a minimum height from
 * getLastCategoryHeight, and the tabs are resized to their titles after layout.
 */
package com.ss.android.appcenter.ui.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.appcenter.R;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.bean.ModuleType;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.appcenter.util.ScreenUtils;
import com.ss.android.appcenter.util.UIUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private String[] mTabTxt;
    private TabLayout mTabLayout;
    private LinearLayoutManager manager;
    /**
     * Filtered units; positions here match both tab positions and adapter positions.
     */
    private List<AppCategoryUnit> mAppCategoryUnits = new ArrayList<>();
    private static final String KEY_APPCATEGORY = "appcategory";
    private static final String TAG = "CategoryFragment";
    /**
     * canScroll marks a pending second alignment scroll; isRecyclerScroll marks the current scroll
     * as coming from a finger drag rather than a tab.
     */
    private boolean canScroll,isRecyclerScroll;
    /**
     * lastPos is the first visible row last pushed to the tabs; scrollToPosition is the target of
     * the pending second scroll.
     */
    private int lastPos,scrollToPosition;

    public static CategoryFragment newInstance(ArrayList<AppCategoryUnit> categoryUnits) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_APPCATEGORY, categoryUnits);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            List<AppCategoryUnit> categoryUnits = bundle.getParcelableArrayList(KEY_APPCATEGORY);
            if (categoryUnits != null) {
                for (AppCategoryUnit appCategoryUnit : categoryUnits) {
                    // Keeps only units whose category has module type CATEGORY, so tab and row
                    // positions line up.
                    if (appCategoryUnit.getCategory() != null && appCategoryUnit.getCategory().getModuleType() == ModuleType.CATEGORY) {
                        mAppCategoryUnits.add(appCategoryUnit);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.appcenter_category_fragment_layout, container, false);
        this.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
        this.mRecyclerView.setFocusable(false);
        this.mTabLayout = (TabLayout) convertView.findViewById(R.id.tablayout);
        return convertView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Titles are filled in list order, so tab i and adapter row i show the same category.
        mTabTxt = new String[mAppCategoryUnits.size()];
        for (int i = 0; i < mAppCategoryUnits.size(); i++) {
            AppCategoryUnit appCategoryUnit = mAppCategoryUnits.get(i);
            mTabLayout.addTab(mTabLayout.newTab().setText(appCategoryUnit.getCategory().getName()));
            mTabTxt[i] = appCategoryUnit.getCategory().getName();
        }
        manager = new LinearLayoutManager(this.getContext());
        mRecyclerView.setLayoutManager(manager);
        // The adapter receives the titles, used to find the last row, and the minimum height for
        // that row.
        mRecyclerView.setAdapter(new CategoryAdapter(getContext(), mAppCategoryUnits, mTabTxt, getLastCategoryHeight()));
        changeIndicatorWidth(mTabLayout);
        initListener();
    }


    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int curPos = tab.getPosition();
                // Clears the drag flag so the scroll this selection starts does not move the
                // indicator back through the tabs it passes.
                isRecyclerScroll = false;
                moveToPosition(manager, mRecyclerView, curPos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a move marks the scroll as user-driven; returning false leaves the touch to
                // the list itself.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isRecyclerScroll = true;
                }
                Logger.d(TAG, "onTouchListener->event.getAction:" + event.getAction());
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of a scroll to a target that was below the screen: on the next state
                // change the target is visible and gets aligned to the top.
                if (canScroll) {
                    canScroll = false;
                    moveToPosition(manager, recyclerView, scrollToPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.d(TAG, "onScrolled->isReclerScroll:" + isRecyclerScroll);
                // Only drags update the tabs, and lastPos avoids calling setScrollPosition again
                // while the same row stays first.
                if (isRecyclerScroll) {
                    int pos = manager.findFirstVisibleItemPosition();
                    if (lastPos != pos) {
                        mTabLayout.setScrollPosition(pos, 0f, true);
                    }
                    lastPos = pos;
                }

            }
        });
    }

    /**
     * Height left below the status bar, the action bar and 40 dp. For example, a 1920 px screen
     * with a 72 px status bar, 40 dp as 120 px and a 168 px action bar gives the last row at least
     * 1560 px.
     */
    private int getLastCategoryHeight() {
        return ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext()) - UIUtils.dip2px(getContext(),40) - ScreenUtils.getActionBarHeight(getContext());
    }

    /**
     * Picks one of three cases by where the target lies relative to the visible rows. With rows 0
     * to 2 visible, target 1 is scrolled by its top offset at once, target 0 is brought in by
     * smoothScrollToPosition, and target 5 is scrolled into view and then aligned in a second
     * step.
     */
    private void moveToPosition(LinearLayoutManager layoutManager, RecyclerView mRecyclerView, int scrollPosition) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // A row at or above the first visible one ends at the top after smoothScrollToPosition.
        if (scrollPosition <= firstItem) {
            mRecyclerView.smoothScrollToPosition(scrollPosition);
        } else if (scrollPosition <= lastItem) {
            // A visible row is aligned by scrolling exactly its distance from the top of the list.
            View top = mRecyclerView.getLayoutManager().findViewByPosition(scrollPosition);
            if (top != null) {
                mRecyclerView.smoothScrollBy(0, top.getTop());
            }
        } else {
            // Target is below the visible range: scroll it into view first, then align it on the next scroll state change
            mRecyclerView.smoothScrollToPosition(scrollPosition);
            this.scrollToPosition = scrollPosition;
            canScroll = true;
        }
    }

    private void changeIndicatorWidth(final TabLayout tabLayout) {
        // Posted so it runs after the tabs are laid out and their text views have widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is taken as the strip that holds the tab
                    // views.
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int mTabPaddingStart = UIUtils.dip2px(tabLayout.getContext(), 16);
                    int mTabPaddingEnd = UIUtils.dip2px(tabLayout.getContext(), 18);

                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        // The tab's text view is private, read it by reflection to size the tab to its title
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);

                        TextView mTextView = (TextView) textViewField.get(tabView);
                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        tabView.setPadding(0,0,0,0);
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // Before layout the width is 0; measuring with spec 0, which is
                            // unspecified, gives the text's natural width.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        // set the width field value
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        layoutParams.width = width;
                        // There are 16 dp before the first tab and after the last one, and 18 dp
                        // on every other side; with three tabs, the middle one gets 18 dp on both
                        // sides.
                        layoutParams.leftMargin = (i == 0) ? mTabPaddingStart : mTabPaddingEnd;
                        layoutParams.rightMargin = (i == tabStrip.getChildCount() - 1) ? mTabPaddingStart : mTabPaddingEnd;
                        tabView.setLayoutParams(layoutParams);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
