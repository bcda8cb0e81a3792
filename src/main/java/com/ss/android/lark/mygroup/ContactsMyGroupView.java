/*
 * Builds a tabbed screen of fragments. create first has the dependency inject the bound views,
 * then sets the title, gives the ViewPager an adapter over fragmentInfos, and builds a
 * MagicIndicator navigator whose tabs read that same list. Last it binds indicator and pager so
 * that swipes and tab taps stay in step. The list index is the shared key: tab i shows the title
 * at i and selects page i. destroy only drops the dependency.
 */
package com.ss.android.lark.mygroup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import butterknife.BindView;

import com.ss.android.lark.base.fragment.FragmentInfo;
import com.ss.android.lark.contact.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.UIHelper;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * The "my groups" screen: a title bar and one tab per fragment the model gives (groups I created,
 * groups I joined), over a pager. Its views are bound by the activity through the dependency.
 */
public class ContactsMyGroupView implements IContactsMyGroupContract.IView {

    /**
     * These three fields are filled by the view binding that injectViews drives, and they are null
     * until create has called it.
     */
    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * The pager adapter and the tab adapter both read this one list for their counts and items. A
     * change to its length that only one of them is told about puts tabs and pages out of step.
     */
    private final List<FragmentInfo> fragmentInfos;
    private ViewDependency viewDependency;
    private final FragmentManager fragmentManager;

    public ContactsMyGroupView(List<FragmentInfo> fragmentInfos, ViewDependency dependency, FragmentManager fm) {
        this.fragmentInfos = fragmentInfos;
        this.viewDependency = dependency;
        this.fragmentManager = fm;
    }

    public interface ViewDependency {
        void injectViews(ContactsMyGroupView view);
    }

    @Override
    public void create() {
        // This has to run first, because every later line uses mViewPager, mTitleBar or
        // mIndicator.
        viewDependency.injectViews(this);
        // The pager's context is the one the navigator is built with.
        final Context context = mViewPager.getContext();
        mTitleBar.setTitle(UIHelper.getString(R.string.Lark_Legacy_MyGroup));
        mTitleBar.setDividerVisible(false);

        // Returns the stored fragment objects, so position i is always fragmentInfos at i.
        mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragmentInfos.get(position).fragment;
            }

            @Override
            public int getCount() {
                return fragmentInfos.size();
            }
        });
        CommonNavigator navigator = new CommonNavigator(context);
        // Adjust mode splits the width evenly among the tabs; for example, two tabs get half each.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentInfos.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setTextSize(16);
                titleView.setNormalColor(UIHelper.getColor(R.color.lkui_grey_6));
                titleView.setSelectedColor(UIHelper.getColor(R.color.lkui_blue_6));
                titleView.setGravity(Gravity.CENTER);
                titleView.setText(fragmentInfos.get(index).title);
                // index is captured per tab, so tapping the tab at 1 selects page 1.
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(UIHelper.getColor(R.color.lkui_blue_6));
                // The 2 dp line height is converted to pixels for the indicator.
                indicator.setLineHeight(UIHelper.dp2px(2));
                return indicator;
            }
        });
        mIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and page changes to the indicator, so the underline follows
        // swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void destroy() {
        // create calls viewDependency, so it must not run after destroy.
        viewDependency = null;
    }
}
