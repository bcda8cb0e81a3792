/*
 * Shows the people who reacted to a message as a panel that slides up over a tappable placeholder,
 * with one page per reaction type in a ViewPager and a tab strip of reaction icons and counts
 * above it. The constructor only stores its collaborators, and create() then has the
 * ViewDependency bind the views before any listener is attached. showFragments must come next,
 * since the tab adapter, the page callbacks and the initial selection all read the fragmentInfos
 * it stores. Once the placeholder has a measured height, the panel animates up to 67% of it and
 * snaps between collapsed, that resting point and fully open. Every scroll step restyles the
 * fades, and a scroll of 0 is reported back to the ViewDependency.
 */
package com.ss.android.lark.reactionpopup;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.impl.R2;
import com.ss.android.lark.chatwindow.reaction.ReactionResLoader;
import com.ss.android.lark.reactionpopup.bean.FragmentInfo;
import com.ss.android.lark.reactionpopup.pager.ReactionListFragment;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.scroller.DefaultCloseUpAlgorithm;
import com.ss.android.lark.widget.scroller.ScrollableLayout;
import com.ss.android.mvp.BaseView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ReactionPopupView extends BaseView<IReactionPopupContract.IView.Delegate>
        implements IReactionPopupContract.IView {
    private ViewDependency viewDependency;
    private LayoutInflater layoutInflater;
    private Context context;
    private Fragment fragment;
    /**
     * Fraction of the maximum scroll used as the resting point: a 1000 px placeholder gives 670
     * px.
     */
    private static final Double expandRatio = 0.67;
    /**
     * Subtracted from the placeholder height to get the layout's maximum scroll.
     */
    private static final int bottomOffset = UIHelper.dp2px(0);

    private IReactionPopupContract.IView.Delegate delegate;
    private List<FragmentInfo> fragmentInfos;
    private String selectedType;

    @BindView(R2.id.scrollable_layout)
    ScrollableLayout mScrollableLayout;
    @BindView(R2.id.reaction_popup_placeholder)
    View mPlaceHolder;
    @BindView(R2.id.reaction_facade_title)
    ViewGroup mReactionTitle;
    @BindView(R2.id.reaction_facade_title_wrapper)
    ViewGroup mReactionTitleWrapper;
    @BindView(R2.id.reaction_facade_title_masker)
    View mReactionTitleMasker;
    @BindView(R2.id.reaction_facade_body)
    ViewGroup mReactionBody;
    @BindView(R2.id.reaction_facade_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R2.id.reaction_facade_vp)
    ViewPager mViewPager;
    @BindView(R2.id.reaction_facade_close)
    View mTitleClose;

    /**
     * Tracks the page being shown so the scrollable layout can ask its list whether it can still
     * scroll and hand flings on to it; both are set only by the page-change callbacks.
     */
    private int currentPosition;
    private RecyclerView currentRecyclerView;

    /**
     * Builds one tab per FragmentInfo, so it must not be asked for a count before showFragments
     * has stored the list.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return fragmentInfos.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            // Built with the popup's stored context rather than the context argument.
            CommonPagerTitleView commonTitleView = new CommonPagerTitleView(ReactionPopupView.this.context);
            commonTitleView.setContentView(R.layout.reaction_pager_title_layout);
            bindTitleView(commonTitleView, index);
            return commonTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator is supplied, so selection shows only through the tab styling done by
            // PagerTitleChangeListener.
            return null;
        }
    };

    /**
     * Restyles one tab: a(index, total) gives the selected background and a dark count and also
     * moves the pager to that tab, while b(index, total) restores the unselected look; the
     * progress overloads do nothing.
     */
    class PagerTitleChangeListener implements CommonPagerTitleView.OnPagerTitleChangeListener {
        private ViewGroup wrapper;
        private TextView countView;

        public PagerTitleChangeListener(ViewGroup wrapper) {
            this.wrapper = wrapper;
            this.countView = wrapper.findViewById(R.id.reaction_count);
        }

        @Override
        public void a(int index, int totalCount) {
            this.wrapper.setBackgroundResource(R.drawable.reaction_pager_title_color_selected);
            this.countView.setTextColor(UIHelper.getColor(R.color.lkui_grey_1));
            mViewPager.setCurrentItem(index);
        }

        @Override
        public void b(int index, int totalCount) {
            this.wrapper.setBackgroundResource(R.drawable.reaction_pager_title_color_unselected);
            this.countView.setTextColor(UIHelper.getColor(R.color.lkui_grey_6));
        }

        @Override
        public void a(int index, int totalCount, float percent, boolean leftToRight) {
        }

        @Override
        public void b(int index, int totalCount, float percent, boolean leftToRight) {
        }
    }

    public ReactionPopupView(ViewDependency viewDependency, Context context, Fragment fragment,
                             LayoutInflater layoutInflater) {
        this.viewDependency = viewDependency;
        this.context = context;
        this.fragment = fragment;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public void create() {
        super.create();
        viewDependency.bindView(this);
        bindListeners();
    }

    private void updateCurrentPage(int position) {
        this.currentPosition = position;
        // Each page's fragment must be a ReactionListFragment, or this cast throws.
        this.currentRecyclerView = ((ReactionListFragment) fragmentInfos.get(this.currentPosition).fragment).getRecyclerView();
    }

    private void bindListeners() {
        bindScrollableLayout();
        bindCloseClick();
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this reports the left page of the pair being scrolled, so the
                // tracked list follows the gesture before a page is settled.
                updateCurrentPage(position);
            }

            @Override
            public void onPageSelected(int position) {
                updateCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void bindTitleView(CommonPagerTitleView titleView, int position) {
        ImageView reactionIcon = titleView.findViewById(R.id.reaction_icon);
        TextView reactionCount = titleView.findViewById(R.id.reaction_count);
        ViewGroup titleWrapper = titleView.findViewById(R.id.reaction_title_wrapper);

        // The icon comes from the reaction type and the label from its count.
        ReactionResLoader.getInstance().load(reactionIcon, fragmentInfos.get(position).reaction.getType());
        reactionCount.setText(String.valueOf(fragmentInfos.get(position).reaction.getCount()));
        titleView.setOnPagerTitleChangeListener(new PagerTitleChangeListener(titleWrapper));
        // Pads the tab's first child: 16 dp on the left for the first tab and 4 dp on the right
        // for the last. With a single tab only the left padding applies, because the first branch
        // wins.
        applyTitlePadding(titleView.getChildAt(0), position);
        // A tap selects the page directly, and the indicator then restyles the tabs.
        titleWrapper.setOnClickListener((view) -> mViewPager.setCurrentItem(position));
    }

    private void applyTitlePadding(View titleView, int position) {
        if (position == 0) {
            titleView.setPadding(UIHelper.dp2px(16), 0, 0, 0);
        } else if (position == fragmentInfos.size() - 1) {
            titleView.setPadding(0, 0, UIHelper.dp2px(4), 0);
        }
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this.context);
        commonNavigator.setAdapter(navigatorAdapter);
        this.mMagicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip in step with page scrolls and selections.
        ViewPagerHelper.bind(this.mMagicIndicator, this.mViewPager);
    }

    private void selectInitialPage() {
        int totalCount = this.fragmentInfos.size();
        for (int i = 0; i < totalCount; i++) {
            // Calls equals on each key, so keys must be non-null. When no key matches, the pager
            // stays on its current page.
            if (fragmentInfos.get(i).key.equals(selectedType)) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void showFragments(List<FragmentInfo> fragmentInfos, String selectedType) {
        this.fragmentInfos = fragmentInfos;
        this.selectedType = selectedType;

        // Pages are served straight from the supplied list through the host fragment's child
        // manager, so a page's fragment is never rebuilt here.
        this.mViewPager.setAdapter(new FragmentPagerAdapter(this.fragment.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ReactionPopupView.this.fragmentInfos.get(position).fragment;
            }

            @Override
            public int getCount() {
                return ReactionPopupView.this.fragmentInfos.size();
            }
        });

        initMagicIndicator();

        // Deferred with post so that the selection runs after the adapter and tab strip set up
        // above.
        this.mViewPager.post(() -> selectInitialPage());
    }

    private void bindCloseClick() {
        this.mTitleClose.setOnClickListener((view) -> collapsePopup());
    }

    private void bindScrollableLayout() {
        // Waits for a layout pass in which the placeholder has a height. Returning early keeps the
        // listener registered, and removing it afterwards makes the setup run once.
        mScrollableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int placeHolderHeight = mPlaceHolder.getHeight();
                if (placeHolderHeight == 0) {
                    return;
                }
                mScrollableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mScrollableLayout.setMaxScrollY(placeHolderHeight - bottomOffset);
                mScrollableLayout.setCloseUpAlgorithm(new PopupCloseUpAlgorithm());
                int initialScrollTo = Double.valueOf(placeHolderHeight * expandRatio).intValue();
                // The panel opens from 0 to the resting point; a 1000 px placeholder animates to
                // 670.
                animateScrollTo(0, initialScrollTo, (int scrollY) -> mScrollableLayout.scrollTo(0, scrollY));
            }
        });

        mScrollableLayout.setDraggableView(mReactionTitleWrapper);
        // Lets the layout decide whether a drag moves the panel or the current page's list. This
        // relies on a page having been reported first.
        mScrollableLayout.setCanScrollVerticallyDelegate((int direction) -> currentRecyclerView.canScrollVertically(direction));
        mScrollableLayout.setOnFlingOverListener((int velocityY, long duration) -> {
            // Passes the leftover fling value to the list as a pixel distance to scroll.
            currentRecyclerView.smoothScrollBy(0, velocityY);
        });
        mScrollableLayout.addOnScrollChangedListener((int currentY, int oldY, int maxY) -> {
            // The title moves only by how far the scroll passes maxY; below maxY it stays put.
            float translationY = currentY < maxY ? 0 : currentY - maxY;
            // Fades the placeholder and title masker by the square of the scroll ratio: 500 of
            // 1000 gives 0.25.
            mPlaceHolder.setAlpha((float) currentY / maxY * (float) currentY / maxY);
            mReactionTitleMasker.setAlpha((float) currentY / maxY * (float) currentY / maxY);
            mReactionTitle.setTranslationY(translationY);
            // Body and title fade in over the first quarter of the range. With maxY 1000 the
            // distance is 250, so a scroll of 100 gives alpha 0.4, and from 250 onward alpha is 1.
            int transitionDistance = maxY / 4;
            if (currentY < transitionDistance) {
                float alpha = currentY / (float) transitionDistance;
                mReactionBody.setAlpha(alpha);
                mReactionTitle.setAlpha(alpha);
            } else {
                mReactionBody.setAlpha(1);
                mReactionTitle.setAlpha(1);
            }
            if (currentY == 0) { // popup collapsed completely
                this.viewDependency.onScrolledToTop();
            }
        });

        // Tapping the area above the panel closes it, the same as the close button.
        mPlaceHolder.setOnClickListener((view) -> collapsePopup());
    }

    private void collapsePopup() {
        // Animates from wherever the panel is down to 0. The scroll listener then sees 0 and
        // notifies the dependency.
        animateScrollTo(this.mScrollableLayout.getScrollY(), 0,
                (int scrollY) -> mScrollableLayout.scrollTo(0, scrollY));
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void setViewDelegate(IReactionPopupContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Steps the scroll from currentY to newY with a decelerating curve at the animator's default
     * duration, handing each frame's integer value to the callback.
     */
    private static void animateScrollTo(int currentY, int newY, IOnAnimation callback) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentY, newY);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener((animation) -> {
            callback.onScroll((Integer) animation.getAnimatedValue());
        });
        valueAnimator.start();
    }

    /**
     * Chooses where the panel settles after a fling or release, using the same 67% resting point
     * as the opening animation.
     */
    static class PopupCloseUpAlgorithm extends DefaultCloseUpAlgorithm {
        private PopupCloseUpAlgorithm() {
        }

        @Override
        public int getFlingTargetY(ScrollableLayout scrollableLayout, boolean isFling, int currentY, int suggestedY, int maxY) {
            final int initialScrollY = Double.valueOf(maxY * expandRatio).intValue();
            if (isFling) {
                if (currentY < initialScrollY) {
                    return super.getFlingTargetY(scrollableLayout, true, currentY, suggestedY, maxY);
                } else {
                    // A fling that starts at or past the resting point settles at the resting
                    // point instead of the default target.
                    return initialScrollY;
                }
            }
            return super.getFlingTargetY(scrollableLayout, false, currentY, suggestedY, maxY);
        }

        @Override
        public int getIdleTargetY(ScrollableLayout scrollableLayout, int currentY, int maxY) {
            // Splits the range into quarters. With maxY 1000, a release above 750 opens fully, one
            // below 250 closes, and anything between settles at 670.
            int topThreshold = maxY / 4;
            int bottomThreshold = maxY - topThreshold;
            if (currentY > bottomThreshold) {
                return maxY;
            } else if (currentY < topThreshold) {
                return 0;
            }
            return Double.valueOf(maxY * expandRatio).intValue();
        }
    }

    /**
     * Receives each animated scroll value.
     */
    interface IOnAnimation {
        void onScroll(int scrollY);
    }

    /**
     * Supplied by the host: bindView must attach the views to this object during create, and
     * onScrolledToTop is called whenever the scroll reaches 0.
     */
    public interface ViewDependency {
        void bindView(ReactionPopupView reactionPopupView);

        void onScrolledToTop();
    }
}
