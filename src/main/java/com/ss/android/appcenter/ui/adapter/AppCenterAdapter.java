package com.ss.android.appcenter.ui.adapter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.appcenter.R;
import com.ss.android.appcenter.idle.NetIdleResource;
import com.ss.android.appcenter.ui.bean.AppCategory;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.ui.bean.FeedItem;
import com.ss.android.appcenter.ui.bean.ModuleType;
import com.ss.android.appcenter.ui.bean.MomentPushInfo;
import com.ss.android.appcenter.ui.decoration.DividerGridItemDecoration;
import com.ss.android.appcenter.ui.listener.AppOnItemClickListener;
import com.ss.android.appcenter.ui.listener.OnItemClickListener;
import com.ss.android.appcenter.ui.view.SmoothLinearLayoutManager;
import com.ss.android.appcenter.ui.view.TTQLayoutManager;
import com.ss.android.appcenter.ui.viewmodel.SYQFeedViewModel;
import com.ss.android.appcenter.ui.viewmodel.TTQFeedViewModel;
import com.ss.android.appcenter.ui.viewmodel.UnReadViewModel;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.appcenter.util.ScreenUtils;
import com.ss.android.appcenter.util.UIUtils;
import com.ss.android.appcenter.widget.banner.BannerRecyclerView;
import com.ss.android.appcenter.widget.banner.BannerScaleHelper;
import com.ss.android.appcenter.widget.swiper.LinePageIndicator;
import com.ss.android.appcenter.widget.swiper.LoopViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for the app center home list. Each AppCategoryUnit is one block, and the view type is
 * its ModuleType value: moment feed, banner, duty, recent or app list.
 */
public class AppCenterAdapter extends BaseAdapter<AppCategoryUnit, BaseViewHolder> {

    private static final String TAG = "AppCenterAdapter";

    private NetIdleResource netIdleResource;

    /**
     * Sum of the fixed heights of the non-CATEGORY blocks, except the last one. calculateRowNum
     * subtracts it from the usable screen height.
     */
    private int blockHeight = 0;
    /**
     * Number of rows the recent block shows per page. It starts at 2 and is only recomputed while
     * a recent block exists. Integer.MAX_VALUE means the recent block is last, and bindRecentBlock
     * then sizes it to its app count.
     */
    private int mRowNum = 2;
    private boolean hasRecent = false;
    private boolean recentIsLast = false;

    private TTQAdapter ttqAdapter;

    private int unReadCount = 0;
    private RecyclerView ttqRecyclerView;
    private int momentHeight;;
    private int recentHeight;
    private int dutyHeight;
    private int bannerHeight;
    private FeedItem ttqFeedItem;
    private FeedItem syqFeedItem;
    private TTQFeedViewModel ttqFeedViewModel;
    private SYQFeedViewModel syqFeedViewModel;
    private UnReadViewModel unReadViewModel;
    private boolean ttqReady = false;
    private boolean syqReady = false;
    private AppCategoryUnit recentUnit;
    private Fragment fragment;
    private Context mContext;

    public AppCenterAdapter(Context context, List<AppCategoryUnit> datas) {
        super(datas);
        mContext = context;
        // Fixed pixel heights per block type. They are only used to estimate how much screen space
        // is left for the recent block.
        momentHeight = UIUtils.dip2px(mContext, 227F);
        recentHeight = UIUtils.dip2px(mContext, 326F);
        dutyHeight = UIUtils.dip2px(mContext, 137F);
        bannerHeight = UIUtils.dip2px(mContext, 186F);
    }

    @Override
    public void replaceData(List<AppCategoryUnit> datas) {
        super.replaceData(datas);
        calculateBlockHeight(datas);

        //calculateBlockHeight may change false to true.Then check hasRecent, it changes rowNum at big screen
        if (datas != null && datas.size() > 0) {
            OnItemClickListener onItemClickListener = getItemClickListener();
            if (onItemClickListener != null && onItemClickListener instanceof AppOnItemClickListener) {
                // recentUnit is only ever set, never cleared, so it can still hold a unit from an
                // earlier list. The cast requires the list passed in to be an ArrayList.
                if (recentUnit != null) {
                    ((AppOnItemClickListener) onItemClickListener).setCategoryUnits((ArrayList<AppCategoryUnit>) datas);
                }
            }
        }
    }

    /**
     * 根据数据源计算首页列表中block的高度
     *
     * @param datas:首页block数据列表
     */
    private void calculateBlockHeight(List<AppCategoryUnit> datas) {
        // A null list leaves the previous heights and flags as they were, but the row count is
        // still recomputed below if hasRecent was already set.
        if (datas != null) {
            blockHeight = 0;
            recentIsLast = false;
            hasRecent = false;

            // Null units and CATEGORY units are dropped first, so "last" below means the last real
            // block.
            List<AppCategoryUnit> realBlocks = new ArrayList<AppCategoryUnit>();
            for (AppCategoryUnit appCategoryUnit : datas) {
                if (appCategoryUnit == null || appCategoryUnit.getCategory() == null) {
                    continue;
                }
                if (appCategoryUnit.getCategory().getModuleType() == ModuleType.CATEGORY) {
                    continue;
                }
                realBlocks.add(appCategoryUnit);
            }
            int size = realBlocks.size();
            for (int i = 0; i < size; i++) {
                // Each block is summed on its own, so one malformed unit does not stop the rest.
                try {
                    AppCategoryUnit unit = realBlocks.get(i);
                    switch (unit.getCategory().getModuleType()) {
                        case DUTY:
                            // The last real block never adds its height. Only DUTY, RECENT, MOMENT
                            // and BANNER count; APPLIST adds nothing. For example, [BANNER,
                            // MOMENT, RECENT] gives blockHeight = bannerHeight + momentHeight and
                            // recentIsLast = true.
                            if (i != size - 1) {
                                blockHeight += dutyHeight;
                                Logger.info(TAG, "traversingData:add duty block height!");
                            }
                            break;
                        case RECENT:
                            hasRecent = true;
                            recentUnit = unit;
                            if (i != size - 1) {
                                blockHeight += recentHeight;
                                Logger.info(TAG, "traversingData:add recent block height!");
                            } else {
                                recentIsLast = true;
                            }
                            break;
                        case MOMENT:
                            if (i != size - 1) {
                                blockHeight += momentHeight;
                                Logger.info(TAG, "traversingData:add moment block height!");
                            }
                            break;
                        case BANNER:
                            if (i != size - 1) {
                                blockHeight += bannerHeight;
                                Logger.info(TAG, "traversingData:add banner block height!");
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Without a recent block, mRowNum keeps its previous value.
        if (hasRecent) {
            mRowNum = calculateRowNum(mContext);
        }
    }

    public void setNetIdleResource(NetIdleResource netIdleResource) {
        this.netIdleResource = netIdleResource;
    }

    /**
     * 绑定feed流和未读消息的model
     *
     * @param ttqFeedModel TTQ feed流model
     * @param syqFeedModel SYQ feed流model
     * @param unReadModel 未读消息model
     */
    public void bindViewModels(Fragment fragment, TTQFeedViewModel ttqFeedModel, SYQFeedViewModel syqFeedModel, UnReadViewModel unReadModel) {
        // Marks the resource busy. refreshFeedBlock sets it idle once both feeds have answered.
        if (netIdleResource != null) {
            netIdleResource.setIdleState(false);
        }
        this.ttqFeedViewModel = ttqFeedModel;
        this.syqFeedViewModel = syqFeedModel;
        this.unReadViewModel = unReadModel;
        this.fragment = fragment;
        // Both flags are reset so the moment block waits for a fresh answer from each feed.
        syqReady = false;
        ttqReady = false;
        observeFeeds();
    }

    /**
     * 监听feed流数据
     *
     */
    private void observeFeeds() {
        if (fragment != null) {
            if (this.ttqFeedViewModel != null) {
                this.ttqFeedViewModel.getTTQFeedItem().observe(fragment.getViewLifecycleOwner(), new Observer<FeedItem>() {
                    @Override
                    public void onChanged(@Nullable FeedItem feedItem) {
                        ttqFeedItem = feedItem;
                        if (ttqFeedItem != null) {
                            // Item type 1 marks a TTQ item, 2 marks SYQ, and 0 is the placeholder
                            // from bindMomentBlock. A null item still counts as an answer, so the
                            // feed is simply left out.
                            ttqFeedItem.setItemType(1);
                        } else {
                            Logger.warn(TAG, "no ttq permission!");
                        }
                        ttqReady = true;
                        refreshFeedBlock();
                    }
                });
            }
            if (this.syqFeedViewModel != null) {
                this.syqFeedViewModel.getSYQFeedItem().observe(fragment.getViewLifecycleOwner(), new Observer<FeedItem>() {
                    @Override
                    public void onChanged(@Nullable FeedItem feedItem) {
                        syqFeedItem = feedItem;
                        if (syqFeedItem != null) {
                            syqFeedItem.setItemType(2);
                        } else {
                            Logger.warn(TAG, "no syq permission!");
                        }
                        syqReady = true;
                        refreshFeedBlock();
                    }
                });
            }

        }
    }

    /**
     * 监听未读消息数
     *
     */
    private void observeUnReadCount() {
        if (this.unReadViewModel != null) {
            this.unReadViewModel.getUnReadFeeds().observe(fragment, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    // The unread count is only pushed to ttqAdapter when it changes.
                    if (integer != unReadCount) {
                        unReadCount = integer;
                        if (ttqAdapter != null) {
                            ttqAdapter.setUnReadNum(unReadCount);
                        }
                    }
                }
            });
        }
    }


    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is decoded with ModuleType.fromValue, so it must match the item type that
        // bindItemViewHolder decodes.
        switch (ModuleType.fromValue(viewType)) {
            case MOMENT:
                View moment_block= LayoutInflater.from(parent.getContext()).inflate(R.layout.appcenter_ttq_list_layout, parent, false);
                return new BaseViewHolder(moment_block);
            case BANNER:
                View banner_block = LayoutInflater.from(parent.getContext()).inflate(R.layout.appcenter_banner_item_layout, parent, false);
                return new BaseViewHolder(banner_block);
            case DUTY:
                View duty_block = LayoutInflater.from(parent.getContext()).inflate(R.layout.appcenter_onduty_layout, parent, false);
                return new BaseViewHolder(duty_block);
            case RECENT:
                View recent_block = LayoutInflater.from(parent.getContext()).inflate(R.layout.appcenter_recent_layout, parent, false);
                return new BaseViewHolder(recent_block);
            case APPLIST:
                View applist_block = LayoutInflater.from(parent.getContext()).inflate( R.layout.appcenter_applist_item_layout, parent, false);
                return new BaseViewHolder(applist_block);
            default:
                // Unknown module types get a 0×0 view so the block takes no space. A new View has
                // no layout params until it is attached, so they are created here.
                View empty_block = new View(mContext);
                ViewGroup.LayoutParams params = empty_block.getLayoutParams();
                if (params == null){
                    params = new RecyclerView.LayoutParams(0,0);
                }
                empty_block.setLayoutParams(params);
                return new BaseViewHolder(empty_block);
        }
    }

    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, int position) {
        AppCategoryUnit appCategoryUnit = getData().get(position);
        AppCategory category = appCategoryUnit.getCategory();
        // The "more" wrapper follows the category's more URL. bindRecentBlock overrides this for
        // the recent block.
        View wrapper = holder.getView(R.id.appcenter_item_more_wrapper);
        if (!TextUtils.isEmpty(category.getMoreUrl())) {
            if (wrapper != null) {
                wrapper.setVisibility(View.VISIBLE);
            }
        } else {
            if (wrapper != null) {
                wrapper.setVisibility(View.GONE);
            }
        }
        // Only the first block gets a 16dp top margin.
        if (position == 0) {
            View blockView = holder.itemView;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) blockView.getLayoutParams();
            if (params != null) {
                params.setMargins(params.leftMargin, UIUtils.dip2px(mContext, 16F), params.rightMargin,
                        params.bottomMargin);
                blockView.setLayoutParams(params);
            }
        }

        switch (ModuleType.fromValue(appCategoryUnit.getItemType())) {
            case MOMENT:
                bindMomentBlock(holder, appCategoryUnit);
                break;
            case BANNER:
                bindBannerBlock(holder, appCategoryUnit);
                break;
            case DUTY:
                bindDutyBlock(holder, appCategoryUnit, category);
                break;
            case RECENT:
                bindRecentBlock(holder, appCategoryUnit, category);
                break;
            case APPLIST:
                bindAppListBlock(holder, appCategoryUnit);
                break;
        }
    }

    public void onMomentPush(MomentPushInfo pushInfo) {
        // A push is matched against the post currently shown for that app type: MALAITA checks the
        // TTQ item, ULAWA checks the SYQ item. On a match the feed is fetched again. A post id
        // that is not a number, or a missing post, is caught and ignored.
        switch (pushInfo.getAppType()) {
            case MALAITA:
                if (ttqFeedItem != null) {
                    try {
                        int postId = ttqFeedItem.getPost().getId();
                        if (postId == Integer.parseInt(pushInfo.getPostId())) {
                            Logger.info(TAG, "need delete malaita feeditem:" + postId);
                            if (this.ttqFeedViewModel != null) {
                                this.ttqFeedViewModel.fetchData(false);
                            }
                        } else {
                            Logger.info(TAG, "don't need delete malaita feeditem:" + postId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ULAWA:
                if (syqFeedItem != null) {
                    try {
                        int postId = syqFeedItem.getPost().getId();
                        if (postId == Integer.parseInt(pushInfo.getPostId())) {
                            Logger.info(TAG, "need delete ulawa feeditem:" + postId);
                            if (this.syqFeedViewModel != null) {
                                this.syqFeedViewModel.fetchData(false);
                            }
                        } else {
                            Logger.info(TAG, "don't need delete ualwa feeditem:"+ postId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    private void bindMomentBlock(BaseViewHolder holder, AppCategoryUnit appCategoryUnit) {
        // ttqAdapter is created once and then reused on every rebind. Until both feeds have
        // answered it holds a single placeholder item of type 0, which refreshFeedBlock later
        // replaces.
        if (ttqAdapter == null) {
            if (ttqReady && syqReady) {
                List<FeedItem> feedItems = new ArrayList<FeedItem>();
                if (ttqFeedItem != null) {
                    feedItems.add(ttqFeedItem);
                }
                if (syqFeedItem != null) {
                    feedItems.add(syqFeedItem);
                }
                ttqAdapter = new TTQAdapter(mContext, feedItems, appCategoryUnit);
            }else{
                FeedItem emptyItem = new FeedItem();
                emptyItem.setItemType(0);
                List<FeedItem> feedItems = new ArrayList<>();
                feedItems.add(emptyItem);
                ttqAdapter = new TTQAdapter(mContext, feedItems, appCategoryUnit);
            }
        }
        ttqRecyclerView = (RecyclerView) holder.getView(R.id.ttqlist);
        TTQLayoutManager linearLayoutManager = new TTQLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        // Horizontal scrolling is enabled only when there are two or more feed items.
        if (ttqAdapter.getData().size() < 2) {
            linearLayoutManager.setScrollEnabled(false);
        }else{
            linearLayoutManager.setScrollEnabled(true);
        }
        ttqRecyclerView.setLayoutManager(linearLayoutManager);
        // Holder views are reused, so the divider is added only once to avoid stacking
        // decorations.
        if (ttqRecyclerView.getItemDecorationCount() == 0) {
            ttqRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext, R.drawable.appcenter_ttq_divider_shape));
        }
        ttqAdapter.setItemClickListener(new AppOnItemClickListener(mContext,"page_appcenter"));
        ttqRecyclerView.setAdapter(ttqAdapter);
    }

    /**
     * 处理feed流返回情况
     *
     */
    private void refreshFeedBlock() {
        // Nothing changes until both feeds have answered. After that, every answer from either
        // feed rebuilds the list from both current items.
        if (ttqReady && syqReady) {
            List<FeedItem> feedItems = new ArrayList<FeedItem>();
            if (ttqFeedItem != null) {
                feedItems.add(ttqFeedItem);
            }
            if (syqFeedItem != null) {
                feedItems.add(syqFeedItem);
            }
            if (ttqAdapter != null) {
                ttqAdapter.replaceData(feedItems);
                if (ttqRecyclerView != null) {
                    TTQLayoutManager linearLayoutManager = (TTQLayoutManager) ttqRecyclerView.getLayoutManager();
                    if (ttqAdapter.getData().size() < 2) {
                        linearLayoutManager.setScrollEnabled(false);
                    }else{
                        linearLayoutManager.setScrollEnabled(true);
                    }
                }

            }
            // With no feed item at all, the moment block is removed, but only if it is the first
            // unit. It is removed through the adapter's own list, after which heights and row
            // count are recomputed and the whole list is redrawn.
            if (feedItems.size() == 0) {
                try {
                    List<AppCategoryUnit> appCategoryUnits = getData();
                    Iterator<AppCategoryUnit> it = appCategoryUnits.iterator();
                    if(it.hasNext()){
                        AppCategoryUnit categoryUnit = it.next();
                        if (categoryUnit != null && categoryUnit.getCategory() != null) {
                            if (categoryUnit.getCategory().getModuleType() == ModuleType.MOMENT) {
                                it.remove();
                            }
                        }
                    }
                    calculateBlockHeight(appCategoryUnits);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (netIdleResource != null) {
                netIdleResource.setIdleState(true);
            }
        }
        observeUnReadCount();

    }

    /**
     * bind applist
     * @param holder
     * @param appCategoryUnit
     */
    private void bindAppListBlock(@NonNull BaseViewHolder holder, AppCategoryUnit appCategoryUnit) {
        RecyclerView applistView = (RecyclerView) holder.getView(R.id.applist);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) applistView.getLayoutParams();
        if (params != null) {
            // The app list always gets a 40dp bottom margin.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                UIUtils.dip2px(mContext, 40F));
            applistView.setLayoutParams(params);
        }
        GridViewAdapter adapter = new GridViewAdapter(mContext, appCategoryUnit.getAppInfos());
        adapter.setItemClickListener(new AppOnItemClickListener(mContext,"page_appcenter"));
        // Four columns, matching AppPageAdapter.COLUMN.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        applistView.setLayoutManager(gridLayoutManager);
        if (applistView.getItemDecorationCount() == 0) {
            applistView.addItemDecoration(new DividerGridItemDecoration(mContext, R.drawable.appcenter_recent_divider_shape));
        }
        applistView.setAdapter(adapter);
    }

    /**
     * block值班
     * @param holder
     * @param appCategoryUnit
     * @param category
     */
    private void bindDutyBlock(@NonNull BaseViewHolder holder, AppCategoryUnit appCategoryUnit, AppCategory category) {
        holder.setText(R.id.appcenter_item_title_general, category.getName());
        List<AppInfo> datas = appCategoryUnit.getAppInfos();
        HorizontalListAdapter adapter = new HorizontalListAdapter(mContext, datas);
        adapter.setItemClickListener(new AppOnItemClickListener(mContext,"page_appcenter"));
        SmoothLinearLayoutManager linearLayoutManager =
            new SmoothLinearLayoutManager(mContext, SmoothLinearLayoutManager.HORIZONTAL, false);
        RecyclerView dutyRecyclerView = (RecyclerView) holder.getView(R.id.two_row_four_col_recyclerview);
        dutyRecyclerView.setLayoutManager(linearLayoutManager);
        if (dutyRecyclerView.getItemDecorationCount() == 0) {
            dutyRecyclerView.addItemDecoration(
                new DividerGridItemDecoration(mContext, R.drawable.appcenter_category_duty_divider_shape));
        }
        dutyRecyclerView.setAdapter(adapter);

    }

    private void bindBannerBlock(@NonNull BaseViewHolder holder, AppCategoryUnit appCategoryUnit){
        List<AppInfo> datas = appCategoryUnit.getAppInfos();
        //横向滑动轮播图
        BannerRecyclerView mRecyclerView = holder.getView(R.id.banner_recycler);
        BannerAdapter mBannerAdapter = new BannerAdapter(mContext,datas);
        AppOnItemClickListener onItemClickListener = new AppOnItemClickListener(mContext,"page_appcenter");
        onItemClickListener.setFromBanner(true);
        mBannerAdapter.setItemClickListener(onItemClickListener);
        SmoothLinearLayoutManager mLineLayoutManager = new SmoothLinearLayoutManager(mContext, SmoothLinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLineLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mBannerAdapter);
        // A RecyclerView keeps only one OnFlingListener, so it is cleared first to let the helper
        // be attached again when this holder is rebound.
        mRecyclerView.setOnFlingListener(null);
        // 创建帮助类，并与RecyclerView绑定
        BannerScaleHelper mLinearSnapHelper = new BannerScaleHelper();
        mLinearSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * block最近使用
     *
     * @param holder
     * @param appCategoryUnit
     * @param category
     */
    private void bindRecentBlock(@NonNull BaseViewHolder holder, AppCategoryUnit appCategoryUnit,
                                 AppCategory category) {
        int maxPage = category.getRollNum();
        int appNum = appCategoryUnit.getAppInfos().size();
        RelativeLayout appFrame = holder.getView(R.id.frame_wrapper);
        ViewGroup.LayoutParams params = appFrame.getLayoutParams();
        Logger.info(TAG,"mRowNum:" + mRowNum);
        // Integer.MAX_VALUE * 4 overflows to -4, so the recent-is-last case must be checked
        // explicitly. In either case the row count shrinks to fit the apps, e.g. 10 apps give 3
        // rows. mRowNum itself is overwritten and keeps this value for later binds.
        if (mRowNum == Integer.MAX_VALUE || mRowNum * 4 > appNum) {
            mRowNum = (appNum % 4 == 0 ? appNum / 4 : appNum / 4 + 1);
        }
        // Each row is 90dp. Zero apps give a height of 0, which is not applied.
        params.height = mRowNum * UIUtils.dip2px(mContext, 90F);
        if (params.height > 0) {
            appFrame.setLayoutParams(params);
        }
        holder.setText(R.id.appcenter_item_title_general, category.getName());
        LoopViewPager loopViewPager = holder.getView(R.id.viewpager);
        LinePageIndicator indicator = holder.getView(R.id.indicator);
        loopViewPager.setLooperPic(false);
        loopViewPager.setBoundaryLooping(false);
        Logger.d(TAG,"pageNum:" + maxPage);
        AppPageAdapter pageAdapter =
            new AppPageAdapter(mContext, recentUnit!= null?recentUnit.getAppInfos():null, maxPage, mRowNum);
        pageAdapter.setDatas((ArrayList<AppCategoryUnit>) getData());
        loopViewPager.setAdapter(pageAdapter);
        indicator.setViewPager(loopViewPager, 0);

        // "More" is shown and the block is clickable only when the apps exceed what all pages can
        // hold. For example, 3 rows × 2 pages × 4 columns = 24 apps.
        if(recentUnit.getAppInfos().size() > mRowNum * maxPage * AppPageAdapter.COLUMN){
            holder.getView(R.id.appcenter_item_more_wrapper).setVisibility(View.VISIBLE);
            holder.itemView.setClickable(true);
        }else{
            holder.itemView.setClickable(false);
            holder.getView(R.id.appcenter_item_more_wrapper).setVisibility(View.GONE);
        }

        // A single page needs no indicator, so its 16dp is taken back from the frame height.
        if (pageAdapter.getCount() == 1) {
            indicator.setVisibility(View.GONE);
            params.height -= UIUtils.dip2px(mContext, 16F);
            appFrame.setLayoutParams(params);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 计算moment右滑一屏显示最近使用行数
     *
     * @param context 上下文
     * @return 行数
     */
    private int calculateRowNum(Context context) {
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int statusbarHeight = ScreenUtils.getStatusBarHeight(context);
        int feedListHeight = UIUtils.dip2px(context, 60.5F);
        int bottomNavigationHeight = ScreenUtils.getNavigationBarHeight(context);
        int padding = UIUtils.dip2px(context, 40F);
        // Usable height is the screen minus the status bar, the 60.5dp feed list and the
        // navigation bar.
        int contentHeight = screenHeight - statusbarHeight - feedListHeight - bottomNavigationHeight;
        Logger.info(TAG,"screenHeight:" + screenHeight);
        Logger.info(TAG,"statusBarHeight:" + statusbarHeight);
        Logger.info(TAG,"titleBarHeight:" + feedListHeight);
        Logger.info(TAG,"navigationHeight:" + bottomNavigationHeight);
        Logger.info(TAG,"contentHeight:" + contentHeight + " blockHeight:" + blockHeight);
        // If the recent block is last, it may take all the rows it needs. Otherwise it gets 3 rows
        // only if more than 40dp remain after the other blocks. For example, 1500 px of content
        // minus 1400 px of blocks leaves 100 px; against a 120 px padding that gives 2 rows.
        if (hasRecent && recentIsLast) {
            return Integer.MAX_VALUE;
        } else {
            if ((contentHeight - blockHeight) > padding) {
                return 3;
            }
            return 2;
        }
    }

}
