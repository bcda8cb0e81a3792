/*
 * Android view for the mark-later feed list. attach() calls the dependency's onViewAttached, then
 * builds the list, holder views and title bar from the bound fields, so those fields must be
 * populated by then. Chat clicks go to the presenter's delegate and doc clicks go straight to the
 * dependency. Flag taps are applied locally and forwarded after 300 ms. Swipes go to the delegate
 * and may show the done hint dialog. update and showEmpty switch between the list and the holder
 * view.
 */
package com.ss.android.lark.feed.app.delayed.mvp;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.ShowDoneHintDialogHelper;
import com.ss.android.lark.feed.app.delayed.DelayedFeedAdapter;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.DocFeedPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;
import com.ss.android.lark.feed.app.view.FeedListAdapter;
import com.ss.android.lark.feed.app.view.LarkFeedInBoxListAdapter;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.LoadingView;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.StableLinearLayoutManager;

public class DelayedFeedView implements IDelayedFeedContract.IView{
    private Activity activity;
    private ViewDependency dependency;
    private IDelegate delegate;

    /**
     * Filled by ButterKnife; these stay null until binding happens, which setupViews relies on.
     */
    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.delayed_list)
    RecyclerView mDelayedFeedRV;

    @BindView(R.id.empty_loading_holder)
    View mHolderView;

    /**
     * Touches no views; attach() must run before update or showEmpty, because the adapter and
     * holder views are created there.
     */
    public DelayedFeedView(Activity activity, ViewDependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    /**
     * Created in setupRecyclerView. Data goes to feedAdapter, while the RecyclerView holds the
     * swipe-wrapped adapter.
     */
    private DelayedFeedAdapter feedAdapter;
    private RecyclerViewSwipeManager swipeManager;
    private RecyclerView.Adapter wrappedAdapter;

    @Override
    public void update(UpdateRecord record) {
        // Hides the empty/loading holder so only the list shows.
        mDelayedFeedRV.setVisibility(View.VISIBLE);
        mHolderView.setVisibility(View.GONE);

        feedAdapter.update(record);
    }

    /**
     * Assigned from inside mHolderView in bindHolderViews.
     */
    View emptyView;
    LoadingView loadingView;

    @Override
    public void showEmpty() {
        // Hides the list and loading indicator, and shows the holder with its empty view.
        mDelayedFeedRV.setVisibility(View.GONE);
        mHolderView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(int resId) {

    }

    @Override
    public void openChatPreview(String chatId, ChatFeedPreview preview) {
        // Chat opening is left to the host; this call comes only after the presenter's membership
        // check.
        dependency.openChatPreview(chatId, preview);
    }

    @Override
    public void setDelegate(IDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Hooks the host supplies; onViewAttached is called at the start of attach, before any view
     * setup.
     */
    public interface ViewDependency {

        void onViewAttached(DelayedFeedView view);

        void openDocPreview(DocFeedPreview preview);

        void openChatPreview(String chatId, ChatFeedPreview preview);
    }

    /**
     * With a null dependency, no views are set up at all.
     */
    @Override
    public void attach() {
        if (dependency != null) {
            dependency.onViewAttached(this);
            setupViews();
        }
    }

    private void setupViews() {
        //setup recyclerview and adapter
        setupRecyclerView();
        bindHolderViews();
        setupTitleBar();

    }
    
    private void setupRecyclerView() {
        feedAdapter = new DelayedFeedAdapter();

        RecyclerView.LayoutManager layoutManager = new StableLinearLayoutManager(activity, RecyclerView.VERTICAL, false);

        mDelayedFeedRV.setLayoutManager(layoutManager);

        swipeManager = new RecyclerViewSwipeManager();

        // The RecyclerView receives the wrapper, so swipe handling sits in front of
        // DelayedFeedAdapter.
        wrappedAdapter = swipeManager.createWrappedAdapter(feedAdapter);

        swipeManager.attachRecyclerView(mDelayedFeedRV);

        mDelayedFeedRV.setAdapter(wrappedAdapter);

        GeneralItemAnimator animator = new SwipeDismissItemAnimator();

        // With change animations off, refreshItem after a flag toggle rebinds the row in place
        // without a cross-fade.
        animator.setSupportsChangeAnimations(false);

        mDelayedFeedRV.setItemAnimator(animator);

        feedAdapter.setOnRecyclerViewItemClickListener(new FeedListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final UIFeedCard uiCard) {
                // Any card type other than CHAT or DOC is ignored.
                if (uiCard.getCardType() == FeedCard.Type.CHAT) {
                    delegate.onChatClicked((ChatFeedPreview) uiCard);
                } else if (uiCard.getCardType() == FeedCard.Type.DOC) {
                    dependency.openDocPreview((DocFeedPreview) uiCard);
                }
            }
        });
        feedAdapter.setDiffListener(new FeedListAdapter.AdapterDiffListener() {
            @Override
            public void onDiffStart() {

            }

            @Override
            public void onDiffEnd() {

            }
        });

        feedAdapter.setOnMarkLatterViewClickListener(new FeedListAdapter.OnMarkLatterViewClickListener() {
            @Override
            public void onMarkLatterClick(final FeedPreview preview) {
                // The flag is toggled and redrawn at once. The new value reaches the delegate 300
                // ms later for reporting and persisting. A flagged card that is tapped shows
                // unflagged immediately, then onMarkLater(preview, false) runs.
                preview.setMarkLater(!preview.isMarkLater());
                feedAdapter.refreshItem(preview);

                mDelayedFeedRV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onMarkLater(preview, preview.isMarkLater());
                    }
                }, 300);
            }
        });

        feedAdapter.setSwipeListener(new LarkFeedInBoxListAdapter.OnRecyclerViewItemSwipeListener() {

            @Override
            public void onItemSwiped(UIFeedCard feedPreview) {
                // The delegate gets the swipe first; the hint dialog shows only when
                // ShowDoneHintDialogHelper allows it for this card.
                delegate.onSwipeDone(feedPreview);
                boolean shouldShow = ShowDoneHintDialogHelper.shouldShow(feedPreview);
                if (shouldShow) {
                    ShowDoneHintDialogHelper.show(activity);
                }
            }
        });

        mDelayedFeedRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动状态变化时，清除选中状态
                if (feedAdapter != null) {
                    feedAdapter.clearSelection();
                }

                // While the list is still moving, the selection is cleared a second time 300 ms
                // later.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    //列表未停止时，延时一定时长再次清除选中状态
                    mDelayedFeedRV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedAdapter.clearSelection();
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Must run before showEmpty, which uses both views.
     */
    private void bindHolderViews() {
        emptyView = mHolderView.findViewById(R.id.empty);
        loadingView = (LoadingView) mHolderView.findViewById(R.id.loading);
    }

    /**
     * Puts the flag drawable to the left of the centered title, with 4.8 dp padding converted to
     * pixels.
     */
    private void setupTitleBar() {
        TextView midText = mTitleBar.getCenterText();
        Drawable drawable = activity.getResources().getDrawable(R.drawable.feed_list_mark_latter_flag_yellow);
        midText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        midText.setCompoundDrawablePadding(UIHelper.dp2px(4.8f));
        midText.setText(R.string.Lark_Legacy_MarkLater);
    }
}
