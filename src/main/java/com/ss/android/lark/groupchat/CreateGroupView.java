/*
 * Renders the create-group screen: a title bar, a ViewPager of group-list fragments and a tab
 * indicator. create() asks the dependency to bind the annotated fields. After that, showPagerInfos
 * sets up the title bar, instantiates one fragment per entry, and attaches adapters for both the
 * pager and the indicator. Back presses and title-bar clicks are routed to whichever page is
 * current, but only when that page is a BaseGroupFragment. The indicator is hidden unless there
 * are at least two pages.
 */
package com.ss.android.lark.groupchat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.create.groupchat.impl.R2;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class CreateGroupView implements ICreateGroupContract.IView {
    public interface ViewDependency {
        void bindView(ICreateGroupContract.IView view);

        FragmentManager getFragmentManager();
    }

    private ViewDependency dependency;
    private ICreateGroupContract.IView.Delegate delegate;
    private Context context;
    private FragmentPagerAdapter pagerAdapter;
    private List<GroupChatPagerInfo> pagerInfos = new ArrayList<>();
    /**
     * Fragments keyed by pager position, filled eagerly in setupPager; the adapter's getItem reads
     * from here rather than creating pages.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    private final int offscreenPageLimit = 2;
    private final int titleTextSize = 14;

    public CreateGroupView(Context context, ViewDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public void setViewDelegate(ICreateGroupContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Must run before showPagerInfos, which dereferences mTitleBar, mViewPager and
        // mMagicIndicator.
        dependency.bindView(this);
    }

    @BindView(R2.id.title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R2.id.viewpager)
    ViewPager mViewPager;

    @BindView(R2.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    @Override
    public void showPagerInfos(List<GroupChatPagerInfo> pagerInfos) {
        initTitleBar();
        setupPager(pagerInfos);
        // Example: one entry hides the indicator, while two entries (common plus department) show
        // it. A null or empty list also hides it.
        setIndicatorVisible(hasMultiplePages(pagerInfos));
    }

    private boolean hasMultiplePages(List<GroupChatPagerInfo> infos) {
        return !CollectionUtils.isEmpty(infos) && infos.size() > 1;
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.Lark_Legacy_CreateGroupInfo);
        mTitleBar.setDividerVisible(false);

        // The left click is forwarded to the page currently shown, so each page decides what the
        // left button does.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                if (isGroupFragment(currentItem)) {
                    ((BaseGroupFragment) pagerAdapter.getItem(mViewPager.getCurrentItem())).onTitleLeftClick();
                }
            }
        });
        // The Cancel action's bindView callback forwards to the current page's onTitleRightClick.
        mTitleBar.createView(new IActionTitlebar.TextAction(context.getResources().getString(R.string.Lark_Legacy_Cancel)) {
            @Override
            public void bindView(View titleCloseView) {
                int currentItem = mViewPager.getCurrentItem();
                if (isGroupFragment(currentItem)) {
                    ((BaseGroupFragment) pagerAdapter.getItem(mViewPager.getCurrentItem())).onTitleRightClick();
                }
            }
        });
        // The action just added starts hidden; it can be shown later through
        // setCloseButtonVisibility.
        setCloseButtonVisibility(View.GONE);
    }

    /**
     * 设置标题栏中的关闭按钮
     *
     * @param visibility 可见属性(VISIBLE/GONE)
     */
    @Override
    public void setCloseButtonVisibility(int visibility) {
        // Index 0 is the first action view, which is the Cancel action added in initTitleBar; a
        // null result is ignored.
        View closeButton = mTitleBar.getActionView(0);
        if (closeButton != null) {
            closeButton.setVisibility(visibility);
        }
    }

    /**
     * 处理后退按钮点击事件
     */
    @Override
    public void handleBackPressed() {
        int currentItem = mViewPager.getCurrentItem();
        // If the current page is not a BaseGroupFragment, nothing handles the back press.
        if (isGroupFragment(currentItem)) {
            ((BaseGroupFragment) pagerAdapter.getItem(mViewPager.getCurrentItem())).onBackPressed();
        }
    }

    /**
     * Returns false before setupPager has created the adapter, or when no fragment is stored at
     * that position.
     */
    private boolean isGroupFragment(int currentItem) {
        if (pagerAdapter == null) {
            return false;
        }
        Fragment item = pagerAdapter.getItem(currentItem);
        if (item == null) {
            return false;
        }

        return item instanceof BaseGroupFragment;
    }

    private void setupPager(List<GroupChatPagerInfo> pagerInfos) {
        // With no entries the adapter stays null, so isGroupFragment later ignores clicks and back
        // presses.
        if (CollectionUtils.isEmpty(pagerInfos)) {
            return;
        }

        FragmentManager fragmentManager = dependency.getFragmentManager();

        // The copied list backs getCount of both adapters and supplies the tab titles.
        this.pagerInfos.addAll(pagerInfos);
        for (int index = 0; index < pagerInfos.size(); index++) {
            GroupChatPagerInfo pagerInfo = pagerInfos.get(index);
            // Common-group entries get their two flags as arguments under is_open_chat and
            // mine_group. Other entries, such as the department page, are created without
            // arguments.
            if (pagerInfo instanceof CommonGroupChatPagerInfo) {
                CommonGroupChatPagerInfo commonPagerInfo = (CommonGroupChatPagerInfo) pagerInfo;
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_open_chat", commonPagerInfo.isOpenChat);
                bundle.putBoolean("mine_group", commonPagerInfo.isMineGroup);
                fragments.put(index, Fragment.instantiate(context, pagerInfo.fragmentClassName, bundle));
            } else {
                fragments.put(index, Fragment.instantiate(context, pagerInfo.fragmentClassName));
            }
        }
        // getItem returns the pre-built fragment for a position, and getCount equals the number of
        // entries, so positions map one-to-one onto list indices.
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return CreateGroupView.this.pagerInfos.size();
            }

        };
        mViewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the tabs across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CreateGroupView.this.pagerInfos.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(titleTextSize);
                colorTransitionPagerTitleView.setNormalColor(UIHelper.getColor(R.color.lkui_grey_6));
                colorTransitionPagerTitleView.setSelectedColor(UIHelper.getColor(R.color.lkui_blue_6));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager to that position; the indicator follows
                        // through the ViewPagerHelper binding below.
                        mViewPager.setCurrentItem(position);
                    }
                });
                // The tab text comes from the string resource of the entry at the same position as
                // its page.
                colorTransitionPagerTitleView.setText(UIUtils.getString(CreateGroupView.this.context, CreateGroupView.this.pagerInfos.get(position).titleResId));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(UIHelper.getColor(R.color.lkui_blue_6));
                linePagerIndicator.setMode(0);
                linePagerIndicator.setLineHeight(UIHelper.dp2px(2.0f));
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in sync with page swipes and selections.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void setIndicatorVisible(boolean visible) {
        mMagicIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void destroy() {

    }
}
