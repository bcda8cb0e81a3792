/*
 * Hosts the file picker screen: a title bar plus a pager with one page per supplied fragment, and
 * a tab indicator only when there is more than one page. create() first has the view dependency
 * bind the annotated view fields, then configures the title bar and pager, so every view access
 * depends on that binding step running first. Selected paths and files coming from the presenter
 * are passed straight on to the view dependency. destroy() drops the delegate and dependency, so
 * no forwarding call may follow it.
 */
package com.ss.android.lark.file.picker;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.ss.android.lark.base.fragment.FragmentInfo;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class FilePickerView implements IFilePickerContract.IView {

    /**
     * Supplies the support fragment manager for the pager adapter and the context for the tab
     * navigator.
     */
    private final FragmentActivity activity;
    /**
     * Held by reference and read live by both the pager adapter and the tab adapter, so page count
     * and titles always match this list.
     */
    private final List<FragmentInfo> fragments;

    /**
     * Filled in by the view dependency's bindView call and null until create() runs.
     */
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;

    private Delegate delegate;
    private ViewDependency viewDependency;

    /**
     * Builds one tab per fragment for the indicator; it is attached only when there are at least
     * two fragments.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Each tab shows the fragment's title and moves between the grey and blue colours as
            // it becomes selected.
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(UIHelper.getColor(R.color.lkui_grey_6));
            simplePagerTitleView.setSelectedColor(UIHelper.getColor(R.color.lkui_blue_6));
            simplePagerTitleView.setText(fragments.get(index).title);
            // Tapping a tab jumps the pager to the same index, which keeps tab order equal to page
            // order.
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });

            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // A single blue line two dp high marks the current tab.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(UIHelper.getColor(R.color.lkui_blue_6));
            indicator.setMode(0);
            indicator.setLineHeight(UIHelper.dp2px(2.0F));
            return indicator;
        }

    };

    /**
     * Package-private, so instances are built only within this package by whoever owns the
     * fragments and the dependency.
     */
    FilePickerView(FragmentActivity activity, List<FragmentInfo> fragments, ViewDependency viewDependency) {
        this.activity = activity;
        this.fragments = fragments;
        this.viewDependency = viewDependency;
    }

    @Override
    public void create() {
        initViews();
    }

    @Override
    public void setSelectedPaths(List<String> selectedFiles) {
        // The view keeps no selection state of its own; it only passes the list on.
        this.viewDependency.setSelectedPaths(selectedFiles);
    }

    @Override
    public void setSelectedFiles(ArrayList<NutFileInfo> files){
        this.viewDependency.setSelectedFiles(files);
    }

    private void initViews() {
        // Must run before anything else here, because initTitleBar and the pager setup read the
        // bound view fields, which are null until this binding is done.
        viewDependency.bindView(this);
        initTitleBar();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Each page returns the fragment already stored in its FragmentInfo, so the same fragment
        // instance is reused for that position.
        mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position).fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // With one fragment the indicator is hidden and only the pager shows, for example a picker
        // with just a local tab.
        if (fragments.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            CommonNavigator commonNavigator = new CommonNavigator(activity);
            // Adjust mode spreads the tabs across the full indicator width instead of letting them
            // scroll.
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(navigatorAdapter);
            mIndicator.setNavigator(commonNavigator);
            mIndicator.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_1));
            // Links the indicator to the pager so swiping a page also moves the highlighted tab.
            ViewPagerHelper.bind(mIndicator, mViewPager);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        // After this, setSelectedPaths and setSelectedFiles would dereference a null dependency,
        // so the presenter must stop calling them.
        delegate = null;
        viewDependency = null;
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.Lark_Legacy_SendFileTitle);
        mTitleBar.setLeftImageResource(R.drawable.titlebar_close_bg_selector);
        mTitleBar.setDividerVisible(false);
    }

    /**
     * Supplied by the owner of the layout: bindView attaches views to this object, and the two
     * setters get the selection pushed from the presenter.
     */
    interface ViewDependency {
        void bindView(FilePickerView view);

        void setSelectedPaths(List<String> selectedPaths);

        void setSelectedFiles(ArrayList<NutFileInfo> selectedFiles);
    }
}
