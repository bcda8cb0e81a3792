/*
 * A PopupWindow holds a vertical layout: a close label on top, the card pager under it, and a feed
 * view added beneath on first use. Only one of pager and feed is visible at a time. The window's
 * dismiss listener is the single place where the status, dismiss and height listeners learn of
 * closing. show() reports the fixed pop-up height on opening, and dismissal reports 0, so the page
 * can make room for the window.
 */
package com.bytedance.ee.bear.doc.comment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.WebViewFragment;
import com.bytedance.ee.bear.doc.comment.ring.DocFeedView;
import com.bytedance.ee.bear.doc.comment.ring.FeedDocInfo;
import com.bytedance.ee.bear.doc.comment.ring.IFeedReadedListener;
import com.bytedance.ee.bear.doc.comment.ring.IOpenMentionCard;
import com.bytedance.ee.bear.doc.comment.ring.RingAdapter;
import com.bytedance.ee.bear.doc.comment.ring.bean.Card;
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData;

import java.util.List;

/**
 * The comment cards of a document, in a pop-up over the lower part of the screen: one page per
 * comment thread, swiped through (each switch is told to the status listener, so the page can
 * mark the comment), closed with its close button (onCardClose) or by back (onCancel). In place
 * of the cards it shows the feed of the document (its comments and mentions from the docs server,
 * {@link DocFeedView}); a comment tapped there opens its cards.
 */
public class CardCommentPopUpWindow {

    /**
     * Callers of the cards pop-up. onSwitchPosition may get null when the position has no card.
     */
    public interface OnPopUpStatusListener {
        void onSwitchPosition(Card card);

        void onCardClose();

        void onCancel();
    }

    public interface ICommentCardDismissListener {
        void onDismiss();
    }

    /**
     * The fields down to mCanCopyCallback are built or given in the constructor. The feed view is
     * made lazily by showFeed, the first time the feed is shown.
     */
    private final FragmentActivity mActivity;
    private final IWebView mWebView;
    private final CardAdapter mAdapter;
    private final PopupWindow mPopupWindow;
    private final LinearLayout mContent;
    private final ViewPager mPager;
    private final int mPopupHeightPx;
    private final CommentServiceContext mServiceContext;
    private final CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback mCanCopyCallback;
    private DocFeedView mFeedView;

    private ShowCardsJsData mCardsData;
    private OnPopUpStatusListener mStatusListener;
    private IOpenMentionCard mMentionCardListener;
    private IFeedReadedListener mReadedListener;
    private ICommentCardDismissListener mDismissListener;
    private WebViewFragment.OnHeightChangeListener mHeightChangeListener;
    private FeedDocInfo mOwnerInfo;
    /**
     * Set only by the close label and cleared on every dismissal, so it tells the dismiss listener
     * which status callback to send.
     */
    private boolean mClosedByButton;

    public CardCommentPopUpWindow(FragmentActivity activity, IWebView webView, CommentServiceContext serviceContext,
                                  CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback canCopyCallback) {
        mActivity = activity;
        mWebView = webView;
        mServiceContext = serviceContext;
        mCanCopyCallback = canCopyCallback;
        mAdapter = new CardAdapter(activity, serviceContext, canCopyCallback);
        // Two fifths of the screen height, in pixels, fixed when the window is built; a
        // 1920-pixel-high screen gives 1920 * 2 / 5 = 768.
        mPopupHeightPx = activity.getResources().getDisplayMetrics().heightPixels * 2 / 5;

        mContent = new LinearLayout(activity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(0xFFFFFFFF);
        TextView close = new TextView(activity);
        close.setId(R.id.doc_card_close);
        close.setText(R.string.doc_card_close);
        close.setGravity(Gravity.END);
        close.setOnClickListener(v -> {
            // The flag is set before dismissing, because the dismiss listener reads it to choose
            // onCardClose over onCancel.
            mClosedByButton = true;
            hidePopups();
        });
        mContent.addView(close);
        mPager = new ViewPager(activity);
        mPager.setId(R.id.doc_card_pager);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter's position follows the pager, and the status listener is told the
                // newly selected card, looked up with bounds checks.
                mAdapter.setmPosition(position);
                if (mStatusListener != null) {
                    mStatusListener.onSwitchPosition(getCard(position));
                }
            }
        });
        // Zero height with weight 1 lets the pager fill whatever the close label leaves of the
        // fixed pop-up height.
        mContent.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mPopupWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.MATCH_PARENT, mPopupHeightPx);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(() -> {
            if (mStatusListener != null) {
                // Any dismissal not started by the close label reports onCancel. That includes
                // hidePopups called from showCards when the new data has no cards.
                if (mClosedByButton) {
                    mStatusListener.onCardClose();
                } else {
                    mStatusListener.onCancel();
                }
            }
            // Cleared before the other listeners run, so the next dismissal starts as a cancel.
            mClosedByButton = false;
            if (mDismissListener != null) {
                mDismissListener.onDismiss();
            }
            if (mHeightChangeListener != null) {
                mHeightChangeListener.onHeightChange(0);
            }
        });
    }

    public void setOnPopUpStatusListener(OnPopUpStatusListener listener) {
        mStatusListener = listener;
    }

    public void setMentionCardListener(IOpenMentionCard listener) {
        mMentionCardListener = listener;
    }

    public void setReadedListener(IFeedReadedListener listener) {
        mReadedListener = listener;
    }

    public void setDismissListener(ICommentCardDismissListener listener) {
        mDismissListener = listener;
    }

    public void setOnHeightChangeListener(WebViewFragment.OnHeightChangeListener listener) {
        mHeightChangeListener = listener;
    }

    public void updateOwnerInfo(FeedDocInfo docInfo) {
        mOwnerInfo = docInfo;
    }

    public boolean isPopupShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * The page's cards: shown on the current comment of the data.
     */
    public void showCards(ShowCardsJsData jsData) {
        // The pager is switched back in first, so cards are shown even if the feed was visible.
        showFeed(false);
        mCardsData = jsData;
        mAdapter.setCardsData(jsData);
        mAdapter.notifyDataSetChanged(-1);
        // Empty or null data closes the pop-up rather than showing an empty pager. The data has
        // still been stored, so a later showFeedCards with showCards also closes.
        if (jsData == null || !jsData.hasCards()) {
            hidePopups();
            return;
        }
        selectComment(jsData.getCur_comment_id());
        show();
    }

    /**
     * The page's feed call: with showCards the cards already given, on the comment key names (none
     * given: hidden); else the feed of the document whose token key is, loaded from the docs server.
     */
    public void showFeedCards(boolean showCards, boolean isAnimate, String key) {
        // The cards come from the last showCards call; none stored means there is nothing to show.
        if (showCards && (mCardsData == null || !mCardsData.hasCards())) {
            hidePopups();
            return;
        }
        // 0 shows the window without animation; otherwise the platform input-method animation is
        // used.
        mPopupWindow.setAnimationStyle(isAnimate ? android.R.style.Animation_InputMethod : 0);
        showFeed(!showCards);
        if (showCards) {
            selectComment(key);
        } else {
            // showFeed(true) above has already created the feed view, so it is non-null here.
            mFeedView.load(key);
        }
        show();
    }

    private void showFeed(boolean feed) {
        // The feed view and its adapter are built once. A comment tapped in the feed comes back
        // through showCards, and mention clicks and read ids go to listeners that are looked up at
        // call time, so they may be set after the feed exists.
        if (feed && mFeedView == null) {
            RingAdapter adapter = new RingAdapter(mActivity, mServiceContext.profileService,
                    mServiceContext.analyticService, mServiceContext.accountService, this::showCards,
                    (record, action) -> {
                        if (mMentionCardListener != null) {
                            mMentionCardListener.clickMention(record, action);
                        }
                    },
                    idList -> {
                        if (mReadedListener != null) {
                            mReadedListener.readedMessage(idList);
                        }
                    }, mCanCopyCallback);
            mFeedView = new DocFeedView(mActivity, mServiceContext.netService, adapter, mServiceContext.connectionService);
            // It takes the same weighted space as the pager, so whichever of the two is visible
            // fills the pop-up.
            mContent.addView(mFeedView.getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (mFeedView != null) {
            mFeedView.getContentView().setVisibility(feed ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        mPager.setVisibility(feed ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * Shows or hides the cards without closing the pop-up (a loading cover lies over them).
     */
    public void setInterceptComment(boolean visible) {
        // INVISIBLE keeps the layout's space, so the pop-up and its reported height stay the same
        // while the cards are covered.
        mContent.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    public void hidePopups() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The cards' laid-out height in pixels; 0 before they are shown.
     */
    public int getPopupHeight() {
        // The measured height of the content while showing, which can differ from the fixed
        // mPopupHeightPx.
        return mPopupWindow.isShowing() ? mContent.getHeight() : 0;
    }

    public int getPopupHeightPx() {
        return mPopupHeightPx;
    }

    public int getContentPaddingTop() {
        return mContent.getPaddingTop();
    }

    private void show() {
        // Showing again while already open does nothing, and neither does showing on a finishing
        // activity, so the height listener is told of each opening once.
        if (!mPopupWindow.isShowing() && !mActivity.isFinishing()) {
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            if (mHeightChangeListener != null) {
                mHeightChangeListener.onHeightChange(mPopupHeightPx);
            }
        }
    }

    /**
     * Finds the first card whose comment id equals commentId; TextUtils.equals treats two nulls as
     * equal. With no match the pager stays where it was.
     */
    private void selectComment(String commentId) {
        List<Card> cards = mCardsData == null ? null : mCardsData.getCards();
        if (cards == null) {
            return;
        }
        for (int i = 0; i < cards.size(); i++) {
            if (TextUtils.equals(cards.get(i).getCommentId(), commentId)) {
                // The adapter's position is set here as well as in the page-change callback, so it
                // is right even when the pager is already on index i.
                mAdapter.setmPosition(i);
                mPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    private Card getCard(int position) {
        List<Card> cards = mCardsData == null ? null : mCardsData.getCards();
        return cards != null && position >= 0 && position < cards.size() ? cards.get(position) : null;
    }
}
