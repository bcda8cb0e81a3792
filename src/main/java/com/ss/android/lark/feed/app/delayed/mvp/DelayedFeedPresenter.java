/*
 * Runs the screen listing feed cards flagged "mark later". The constructor builds a view and a
 * model backed by the FeedDataManager singleton, gives each a delegate and registers both with the
 * base presenter. View events go to the view delegate, which calls the model and answers through
 * the view. Model updates come in through the model delegate, which reposts them to the UI
 * executor and shows either the list or the empty state.
 */
package com.ss.android.lark.feed.app.delayed.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.delayed.DelayedHitPoint;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class DelayedFeedPresenter extends BasePresenter {


    /**
     * Returns a new delegate on each call, separate from the one given to the view in the
     * constructor. Neither delegate holds state, since both reach the view and model through
     * getView()/getModel().
     */
    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    public DelayedFeedPresenter(Activity activity, DelayedFeedView.ViewDependency dependency) {

        //view implementation
        IDelayedFeedContract.IView delayedFeedView = new DelayedFeedView(activity, dependency);

        //Model implementation
        DelayedFeedModel delayedFeedModel = new DelayedFeedModel(FeedDataManager.getInstance());

        // The delegates look up the view and model only when an event arrives, so they can be
        // created before setView/setModel register them.
        delayedFeedView.setDelegate(createViewDelegate());
        delayedFeedModel.setDelegate(createModelDelegate());

        setView(delayedFeedView);
        setModel(delayedFeedModel);
    }

    protected IDelayedFeedContract.IView.IDelegate createViewDelegate() {
        return new IDelayedFeedContract.IView.IDelegate() {
            // Opens the chat only after the model confirms the user is a member; otherwise it
            // shows the out-of-group message.
            @Override
            public void onChatClicked(final ChatFeedPreview preview) {
                ((IDelayedFeedContract.IModel) getModel()).queryChatMembership(preview.getChatId(), new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isMember) {
                        // A null result counts as not a member.
                        if (isMember != null && isMember) {
                            ((IDelayedFeedContract.IView) getView()).openChatPreview(preview.getChatId(), preview);
                        } else {
                            ((IDelayedFeedContract.IView) getView()).showMessage(R.string.Lark_Legacy_OutOfGroup);
                        }
                    }

                    // Errors are dropped, so nothing opens and no message is shown.
                    @Override
                    public void onError(ErrorResult errorResult) {

                    }
                }));
            }

            // After the model sets the card's feed type to DONE, the mark-later flag is cleared
            // through onMarkLater(false). That also reports the cancel event and persists the
            // change.
            @Override
            public void onSwipeDone(final UIFeedCard uiCard) {
                ((IDelayedFeedContract.IModel) getModel()).updateFeedType(uiCard, FeedCard.FeedType.DONE, new IGetDataCallback<List<FeedCard>>() {
                    @Override
                    public void onSuccess(List<FeedCard> feedCards) {

                        // The cast requires every swiped card to be a FeedPreview.
                        onMarkLater((FeedPreview) uiCard, false);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {

                    }
                });
            }

            // Reports an analytics event only when the card maps to a non-empty type label, then
            // persists the flag through the model.
            @Override
            public void onMarkLater(final FeedPreview previews, final boolean markLater) {
                String type = getPreviewTypeLabel(previews);
                if (markLater) {
                    if (!TextUtils.isEmpty(type)) {
                        DelayedHitPoint.Companion.reportEvent("chat_later", type);
                    }
                } else {
                    if (!TextUtils.isEmpty(type)) {
                        DelayedHitPoint.Companion.reportEvent("chat_later_cancel", type);
                    }
                }
                ((IDelayedFeedContract.IModel) getModel()).setMarkLater(previews, markLater, new IGetDataCallback<FeedPreviewInfo>() {
                    @Override
                    public void onSuccess(FeedPreviewInfo feedPreviewInfo) {
                        // The view has already flipped the flag before calling, so success sets
                        // the same value again. On error the model is not applied, and the flag
                        // keeps the value the view set.
                        previews.setMarkLater(markLater);
                        Log.d("set Delayed  my :" + markLater);
                        Log.d("set Delayed  from Service : " + feedPreviewInfo.getFromService());
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {

                    }
                });
            }
        };
    }




    private IDelayedFeedContract.IModel.IModelDelegate createModelDelegate() {
        return new IDelayedFeedContract.IModel.IModelDelegate() {
            @Override
            public void onRecordUpdated(final UpdateRecord record) {
                // View changes are posted through UICallbackExecutor rather than made on the
                // thread that delivered the record.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // A record with no cards switches to the empty state. Otherwise the record
                        // goes to the adapter.
                        if(CollectionUtils.isEmpty(record.getCards())) {
                            ((IDelayedFeedContract.IView) getView()).showEmpty();
                        } else {
                            ((IDelayedFeedContract.IView) getView()).update(record);
                        }
                    }
                });
            }
        };
    }

    /**
     * Maps a card to the label used in analytics. Any chat other than P2P becomes "meeting" or
     * "group". A bot chat overrides whatever chat label was set, so a bot P2P chat goes "single"
     * then "single_bot". Any type other than CHAT or DOC returns "", which suppresses the event.
     */
    private String getPreviewTypeLabel(FeedPreview feedPreview) {
        String type = "";
        FeedCard.Type cardType = feedPreview.getCardType();
        if (cardType == FeedCard.Type.CHAT) {
            ChatFeedPreview chatFeedPreview = (ChatFeedPreview) feedPreview;
            if (chatFeedPreview.getChatType() == Chat.Type.P2P) {
                type = "single";
            } else {
                if (chatFeedPreview.isMeeting()) {
                    type = "meeting";
                } else {
                    type = "group";
                }
            }
            if(chatFeedPreview.isBot()){
                type = "single_bot";
            }
        } else if (cardType == FeedCard.Type.DOC) {
            type = "doc";
        }
        return type;
    }
}
