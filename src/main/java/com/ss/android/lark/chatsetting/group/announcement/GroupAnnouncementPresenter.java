/*
 * Joins GroupAnnouncementView and GroupAnnouncementModel: create shows the title, leaves edit mode
 * off and loads the announcement, and the view delegate reacts to Edit and Save. Every display
 * goes through showAnnouncement, which asks the model for the text and, once it is shown, for the
 * editor's avatar. The error codes here are the ones the view's showErrorMessage turns into
 * messages.
 */
package com.ss.android.lark.chatsetting.group.announcement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.module.R;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * Builds GroupAnnouncementView and GroupAnnouncementModel and joins them: shows the announcement, opens the
 * editor for those who may edit (the owner, or any member when editing the group's info is not the
 * owner's only) and saves what they typed, then shows what the server kept.
 */
public class GroupAnnouncementPresenter extends BasePresenter {
    /**
     * The view also shows the load message for any code it does not know.
     */
    static final int ERROR_LOAD = 1;
    static final int ERROR_SAVE = 2;
    static final int ERROR_NO_PERMISSION = 3;

    private final Context context;

    public GroupAnnouncementPresenter(Context context, GroupAnnouncementView view, Chat chat) {
        this.context = context;
        setView(view);
        setModel(new GroupAnnouncementModel(chat));
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return new IGroupAnnouncementContract.IView.Delegate() {
            @Override
            public void onEditClicked() {
                // The right is checked again on each tap, against the chat as last loaded.
                if (canEdit()) {
                    view().setEditable(true);
                } else {
                    view().showErrorMessage(ERROR_NO_PERMISSION);
                }
            }

            @Override
            public void onContentSaved(String announcementText) {
                view().setEditable(false);
                // updateAnnouncementText marks the model as saving before it returns, so the
                // getAnnouncement that follows waits for the save: a failed save reaches it as an
                // error and shows the save message, a successful one shows the reloaded text.
                model().updateAnnouncementText(announcementText);
                showAnnouncement(ERROR_SAVE);
            }
        };
    }

    @Override
    public void create() {
        super.create();
        view().showTitle(context.getString(R.string.groups_announcement_title));
        view().setEditable(false);
        showAnnouncement(ERROR_LOAD);
    }

    private void showAnnouncement(final int errorType) {
        model().getAnnouncement(new IGetDataCallback<AnnouncementViewData>() {
            @Override
            public void onSuccess(AnnouncementViewData data) {
                view().showAnnouncement(data);
                // The avatar is asked for only after the data arrives, because the model sets the
                // last editor during that load.
                model().loadAvatarDrawable(new IGetDataCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        view().showAvatar(drawable);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // No avatar, as when nobody edited, hides the avatar view.
                        view().showAvatar(null);
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                view().showErrorMessage(errorType);
            }
        });
    }

    private boolean canEdit() {
        Chat chat = model().getChat();
        ChatChatter me = model().getCurrentChatter();
        // The owner always may edit; another member may only when isOnlyOwnerEditGroupInfo is
        // false; a null current chatter never may.
        return me != null && (me.getId().equals(chat.getOwnerId()) || !chat.isOnlyOwnerEditGroupInfo());
    }

    private IGroupAnnouncementContract.IView view() {
        return (IGroupAnnouncementContract.IView) getView();
    }

    private IGroupAnnouncementContract.IModel model() {
        return (IGroupAnnouncementContract.IModel) getModel();
    }
}
