/*
 * Builds the tabbed chat history screen: a title bar, a ViewPager of fragments and a
 * MagicIndicator tab strip kept in sync with it. init binds the widgets through the injected
 * ViewDependency and then creates both adapters. addFragments appends to fragmentInfos, which both
 * adapters read, and notifies them. addFragments therefore only works after init. Switching pages
 * hides the soft keyboard.
 */
package com.ss.android.lark.chatsetting.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import butterknife.BindView;

import com.ss.android.lark.base.fragment.FragmentInfo;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.KeyboardUtils;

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

public class ChatHistoryView implements IChatHistoryContract.IView{
    /**
     * Supplies the widget binding; release sets it to null.
     */
    private ChatHistoryView.ViewDependency viewDependency;
    private Context context;
    /**
     * Backs the FragmentPagerAdapter that serves the pages.
     */
    private FragmentManager fragmentManager;

    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;

    /**
     * Shared by the pager adapter and the navigator adapter, so the page at index i and the title
     * at index i come from the same entry.
     */
    private List<FragmentInfo> fragmentInfos = new ArrayList<>();

    private PagerAdapter pagerAdapter;

    public ChatHistoryView(ViewDependency viewDependency, Context context, FragmentManager manager) {
        this.viewDependency = viewDependency;
        this.context = context;
        this.fragmentManager = manager;
    }

    @Override
    public void init() {
        // Binding must happen first because setupViews dereferences the bound widgets.
        viewDependency.bindViews(this);
        setupViews();
    }

    private void setupViews(){
        setupTitleBar();
        setupViewPager();
    }

    private void setupViewPager(){
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Returns the fragment already built in the FragmentInfo rather than creating a
                // new one.
                return fragmentInfos.get(position).fragment;
            }

            @Override
            public int getCount() {
                return fragmentInfos.size();
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // Three pages are kept on each side of the current one, so with four tabs no page is ever
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        final CommonNavigator mNavigator = new CommonNavigator(context);
        mNavigator.setAdjustMode(true);
        // navigatorAdapter is a field initialized at its declaration, which runs before the
        // constructor body, so it is not null here even though it is declared further down.
        mNavigator.setAdapter(navigatorAdapter);
        mIndicator.setNavigator(mNavigator);
        mIndicator.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_1));
        // Forwards the pager's scroll and selection events to the indicator so the tab strip
        // follows swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the keyboard whenever another page becomes selected, by swipe or by
                // tapping a title.
                KeyboardUtils.hideKeyboard(context);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    private void setupTitleBar() {
        mTitleBar.setTitle(UIHelper.getString(R.string.Lark_Legacy_Title));
        mTitleBar.setDividerVisible(false);
    }


    /**
     * The delegate is ignored; the view never calls back into the presenter.
     */
    @Override
    public void setDelegate(IChatHistoryContract.IView.Delegate delegate) {

    }

    @Override
    public void release() {
        // Only the dependency is dropped; the widgets and adapters stay referenced.
        viewDependency = null;
    }

    @Override
    public void addFragments(List<FragmentInfo> fragmentInfos) {
        // Appends rather than replaces, so calling this twice with the same list shows every tab
        // twice.
        this.fragmentInfos.addAll(fragmentInfos);
        navigatorAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one title view per fragmentInfos entry and one underline indicator for the strip.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return fragmentInfos.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(UIHelper.getColor(R.color.lkui_grey_6));
            simplePagerTitleView.setSelectedColor(UIHelper.getColor(R.color.lkui_blue_6));
            simplePagerTitleView.setPadding(0, 0, 0, 0);
            simplePagerTitleView.setGravity(Gravity.CENTER);
            // Tapping a title selects its page, which in turn moves the indicator through the
            // ViewPagerHelper binding.
            simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            simplePagerTitleView.setText(fragmentInfos.get(index).title);
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(UIHelper.getColor(R.color.lkui_blue_6));
            indicator.setMode(0);
            // The underline is 2dp tall, converted to pixels for the current density.
            indicator.setLineHeight(UIHelper.dp2px(2));
            return indicator;
        }
    };
    /**
     * Lets the host decide how the annotated widgets are bound, keeping the view independent of
     * the Activity.
     */
    interface ViewDependency {
        void bindViews(ChatHistoryView view);
    }
}
