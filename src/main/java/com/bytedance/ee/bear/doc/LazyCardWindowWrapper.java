/*
 * Creates the comment card pop-up window lazily and buffers its configuration until then. init
 * stores the activity, web view, service context and copy callback that the window's constructor
 * needs. It must therefore run before the first updateCards or showCards, the only methods that
 * create the window. Setters called earlier keep their values in fields that ensurePopUpWindow
 * replays on creation, and afterwards they forward directly. While no window exists, the query
 * methods report false or 0 and dismissCard does nothing.
 */
package com.bytedance.ee.bear.doc;

import android.support.v4.app.FragmentActivity;

import com.bytedance.ee.bear.doc.comment.CardCommentPopUpWindow;
import com.bytedance.ee.bear.doc.comment.CommentRecordAdapter;
import com.bytedance.ee.bear.doc.comment.CommentServiceContext;
import com.bytedance.ee.bear.doc.comment.ICardCommentWindow;
import com.bytedance.ee.bear.doc.comment.ring.FeedDocInfo;
import com.bytedance.ee.bear.doc.comment.ring.IFeedReadedListener;
import com.bytedance.ee.bear.doc.comment.ring.IOpenMentionCard;
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData;

public class LazyCardWindowWrapper implements ICardCommentWindow {

    private FragmentActivity activity;
    private IWebView webView;
    private CommentServiceContext serviceContext;
    private CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback canCopyCallback;

    private CardCommentPopUpWindow popUpWindow;

    /**
     * Boxed so that null can mean the flag was never set; a stored false must still be replayed,
     * which a primitive could not distinguish.
     */
    private Boolean pendingVisible;
    private CardCommentPopUpWindow.OnPopUpStatusListener popUpStatusListener;
    private IOpenMentionCard openMentionCard;
    private IFeedReadedListener feedReadedListener;
    private FeedDocInfo docInfo;
    private WebViewFragment.OnHeightChangeListener heightChangeListener;

    public void init(FragmentActivity activity, IWebView webView, CommentServiceContext serviceContext,
                     CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback canCopyCallback) {
        this.activity = activity;
        this.webView = webView;
        this.serviceContext = serviceContext;
        this.canCopyCallback = canCopyCallback;
    }

    public void setPopUpStatusListener(CardCommentPopUpWindow.OnPopUpStatusListener listener) {
        if (popUpWindow != null) {
            popUpWindow.setOnPopUpStatusListener(listener);
        } else {
            popUpStatusListener = listener;
        }
    }

    public void setOpenMentionCard(IOpenMentionCard openMentionCard) {
        if (popUpWindow != null) {
            popUpWindow.setMentionCardListener(openMentionCard);
        } else {
            this.openMentionCard = openMentionCard;
        }
    }

    public void setFeedReadedListener(IFeedReadedListener readedListener) {
        if (popUpWindow != null) {
            popUpWindow.setReadedListener(readedListener);
        } else {
            this.feedReadedListener = readedListener;
        }
    }

    /**
     * Reports false while no window has been created.
     */
    public boolean isPopUpShowing() {
        if (popUpWindow != null) {
            return popUpWindow.isPopupShowing();
        }
        return false;
    }

    /**
     * Creates the window on first use, then asks it to show or hide the feed cards, optionally
     * animated, for the given comment id.
     */
    public void updateCards(boolean isVisible, boolean isAnimate, String commentId) {
        ensurePopUpWindow().showFeedCards(isVisible, isAnimate, commentId);
    }

    public void showCards(ShowCardsJsData jsData) {
        ensurePopUpWindow().showCards(jsData);
    }

    /**
     * Forwards the flag as the window's comment interception setting; before creation it is kept
     * in pendingVisible.
     */
    public void setCardsVisible(boolean visible) {
        if (popUpWindow != null) {
            popUpWindow.setInterceptComment(visible);
        } else {
            pendingVisible = visible;
        }
    }

    /**
     * Applies the owner info at once when the window exists, else keeps it for replay; a later
     * call overwrites an earlier pending value.
     */
    public void setDocInfo(FeedDocInfo docInfo) {
        if (popUpWindow != null) {
            popUpWindow.updateOwnerInfo(docInfo);
        } else {
            this.docInfo = docInfo;
        }
    }

    public void setHeightChangeListener(WebViewFragment.OnHeightChangeListener listener) {
        if (popUpWindow != null) {
            popUpWindow.setOnHeightChangeListener(listener);
        } else {
            this.heightChangeListener = listener;
        }
    }

    /**
     * Returns 0 until the window has been created.
     */
    public int getCardHeight() {
        if (popUpWindow != null) {
            return popUpWindow.getPopupHeight();
        }
        return 0;
    }

    public int getCardWidth() {
        if (popUpWindow != null) {
            return popUpWindow.getPopupHeightPx();
        }
        return 0;
    }

    public int getCardCount() {
        if (popUpWindow != null) {
            return popUpWindow.getContentPaddingTop();
        }
        return 0;
    }

    public void dismissCard() {
        if (popUpWindow != null) {
            popUpWindow.hidePopups();
        }
    }

    /**
     * Unlike the other setters this one keeps no pending copy, so a listener set before the window
     * exists never reaches it.
     */
    public void setDismissListener(CardCommentPopUpWindow.ICommentCardDismissListener listener) {
        if (popUpWindow != null) {
            popUpWindow.setDismissListener(listener);
        }
    }

    /**
     * Returns the cached window or builds it from the fields saved by init; if init was never
     * called those are null and are passed on as null.
     */
    private CardCommentPopUpWindow ensurePopUpWindow() {
        if (popUpWindow != null) {
            return popUpWindow;
        }
        popUpWindow = new CardCommentPopUpWindow(activity, webView, serviceContext, canCopyCallback);
        // Replay each buffered setting; values still null were never set and are skipped.
        if (popUpStatusListener != null) {
            popUpWindow.setOnPopUpStatusListener(popUpStatusListener);
        }
        if (openMentionCard != null) {
            popUpWindow.setMentionCardListener(openMentionCard);
        }
        if (feedReadedListener != null) {
            popUpWindow.setReadedListener(feedReadedListener);
        }
        if (pendingVisible != null) {
            popUpWindow.setInterceptComment(pendingVisible.booleanValue());
        }
        if (docInfo != null) {
            popUpWindow.updateOwnerInfo(docInfo);
        }
        if (heightChangeListener != null) {
            popUpWindow.setOnHeightChangeListener(heightChangeListener);
        }
        return popUpWindow;
    }
}
