/*
 * Runs the card in two steps. initData shows what the bundle already carries, then loadChat
 * fetches the group and, on success, loadOwner fetches its owner. Both owner outcomes end in show,
 * which posts the result to the UI thread. The model holds the current Chat, which loadChat's
 * success path falls back on, so initData must run before a retry from the view's delegate.
 */
package com.ss.android.lark.groupchat.profile;

import android.os.Bundle;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * The group card (route /chat/group/profile): the group comes in the bundle under "chat", the one
 * who shared it under "inviter_id". The name and description show at once; the group is then
 * loaded again for this inviter and shown with its owner. A failed load shows its message and can be
 * retried.
 */
public class GroupProfilePresenter extends BasePresenter<IGroupProfileContract.IModel, IGroupProfileContract.IView> {

    /**
     * These bundle keys are what a caller opening the card must use. The chat value must be a
     * Serializable Chat.
     */
    public static final String KEY_CHAT = "chat";
    public static final String KEY_INVITER_ID = "inviter_id";

    public GroupProfilePresenter(IGroupProfileContract.IModel model, IGroupProfileContract.IView view) {
        super(model, view);
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return new IGroupProfileContract.IView.Delegate() {
            @Override
            public void onRetry() {
                loadChat();
            }
        };
    }

    public void initData(Bundle bundle) {
        // A null bundle and a missing chat both end here with an error and no load.
        Chat chat = bundle == null ? null : (Chat) bundle.getSerializable(KEY_CHAT);
        if (chat == null) {
            getView().showError("chat is null");
            return;
        }
        getModel().setChat(chat);
        // The inviter id from the bundle is handed to the model through setChatId.
        getModel().setChatId(bundle.getString(KEY_INVITER_ID));
        getView().setGroupName(chat.getName());
        getView().setDescription(chat.getDescription());
        // The name and description are set before the load, so the card shows them while the full
        // group and owner are fetched.
        loadChat();
    }

    private void loadChat() {
        getModel().loadChat(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat data) {
                // A null result keeps the Chat from the bundle, so the owner step always gets a
                // Chat.
                Chat chat = data == null ? getModel().getChat() : data;
                getModel().setChat(chat);
                loadOwner(chat);
            }

            @Override
            public void onError(final ErrorResult errorResult) {
                // Errors are posted to the UI thread, and the view is checked there because the
                // screen may have closed before the callback ran.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().showError(errorResult.getErrorMsg());
                        }
                    }
                });
            }
        });
    }

    private void loadOwner(final Chat chat) {
        // The owner lookup runs only after the group loads, since its owner id comes from that
        // result.
        getModel().loadChatter(chat.getOwnerId(), new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter owner) {
                show(chat, owner);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // A failed owner lookup still shows the card, with a null owner that the view
                // renders as an empty name.
                show(chat, null);
            }
        });
    }

    private void show(final Chat chat, final Chatter owner) {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showProfile(new GroupProfileView.GroupProfileViewData(chat, owner));
                }
            }
        });
    }
}
