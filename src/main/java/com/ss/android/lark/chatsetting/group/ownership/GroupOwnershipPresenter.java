/*
 * Connects the ownership screen's view and model: the constructor gives the model a ModelDelegate,
 * and onCreateViewDelegate gives the view a ViewDelegate. Each user action reaches ViewDelegate,
 * which calls the matching model request; on success it publishes an EventBus event or redraws the
 * chat, and on failure it shows a string resource and, for the four switches, sets the switch
 * back. transferOwner is called from outside once the member picker has returned a chatter, and
 * updateChat stores and shows the chat that the model's requests depend on.
 */
package com.ss.android.lark.chatsetting.group.ownership;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chatsetting.group.setting.MemberCanShareEvent;
import com.ss.android.lark.chatsetting.group.setting.OnlyOwnerAddMemberEvent;
import com.ss.android.lark.chatsetting.group.setting.OnlyOwnerAtAllEvent;
import com.ss.android.lark.chatsetting.group.setting.OnlyOwnerEditGroupInfoUpdatedEvent;
import com.ss.android.lark.module.R;
import com.ss.android.lark.statistics.group.GroupHitPoint;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * 群主变更
 */
public class GroupOwnershipPresenter extends BasePresenter {

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        // Builds a new ViewDelegate each time the base class asks for one.
        return createViewDelegate();
    }


    public GroupOwnershipPresenter(IGroupOwnershipContract.IModel iModel, IGroupOwnershipContract.IView iView) {
        super(iModel,iView);
        // Set in the constructor so model pushes have a receiver from the start.
        iModel.setDelegate(createModelDelegate());
    }

    protected IGroupOwnershipContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }
    /**
     * On success the view gets the owner id from the chat the server returned, not the id of the
     * chatter passed in; on failure a change-owner-failed message is shown.
     */
    public void transferOwner(Chatter chatter) {
        ((IGroupOwnershipContract.IModel) getModel()).changeOwner(chatter,new UIGetDataCallback(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                ((IGroupOwnershipContract.IView) getView()).onOwnerTransferred(chat.getOwnerId());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ((IGroupOwnershipContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_ChangeOwnerFailed));
            }
        }));
    }

    /**
     * 切换会话
     */
    public void updateChat(Chat chat) {
        ((IGroupOwnershipContract.IModel) getModel()).setChat(chat);
        ((IGroupOwnershipContract.IView) getView()).showChat(chat);
    }

    private IGroupOwnershipContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    /**
     * Turns model pushes into view updates: a changed chat is shown again, and a dissolution that
     * removed the current user is passed on with the owner id through onOwnerTransferred.
     */
    class ModelDelegate implements IGroupOwnershipContract.IModel.Delegate {
        private ModelDelegate() {}

        @Override
        public void onChatUpdated(Chat chat) {
            ((IGroupOwnershipContract.IView) getView()).showChat(chat);
        }

        @Override
        public void onSelfRemoved(String ownerId) {
            ((IGroupOwnershipContract.IView) getView()).onOwnerTransferred(ownerId);
        }
    }
    /**
     * Handles each user action on the screen by calling one model request and dealing with both
     * outcomes.
     */
    class ViewDelegate implements IGroupOwnershipContract.IView.Delegate {
        private ViewDelegate() {}

        @Override
        public void onTransferOwnerClick() {
            // The click is recorded before the view is asked to pick a new owner for the model's
            // current chat.
            GroupHitPoint.Companion.chatConfigTransferClick();
            ((IGroupOwnershipContract.IView) getView()).selectNewOwner(((IGroupOwnershipContract.IModel) getModel()).getChat());
        }

        /**
         * isEnd only picks the failure message, end-failed versus dissolve-failed; the request is
         * the same either way.
         */
        @Override
        public void onDisbandGroup(final boolean isEnd) {
            ((IGroupOwnershipContract.IModel) getModel()).disbandGroup(new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    ((IGroupOwnershipContract.IView) getView()).onGroupDisbanded();
                    // Only one hit point is recorded: tenant chats are checked first, then
                    // department chats, and any other group counts as a plain disband.
                    if(chat.isTenant()){
                        GroupHitPoint.Companion.allStaffDelete();
                    }else if(chat.is_department()){
                        GroupHitPoint.Companion.teamGroupDelete();
                    }else{
                        GroupHitPoint.Companion.groupDisband();
                    }
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    if (isEnd) {
                        ((IGroupOwnershipContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_EndFailed));
                    } else {
                        ((IGroupOwnershipContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_DissolveGroupFailed));
                    }
                }
            });
        }

        /**
         * 群内编辑群信息
         */
        @Override
        public void onOnlyOwnerEditGroupInfoChanged(final boolean enabled) {
            ((IGroupOwnershipContract.IModel) getModel()).updateOnlyOwnerEditGroupInfo(enabled, new UIGetDataCallback(new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    // Other screens learn the new setting through this event, which carries the
                    // flag as the returned chat holds it rather than the value requested.
                    if (chat != null) {
                        EventBus.getDefault().trigger(new OnlyOwnerEditGroupInfoUpdatedEvent(chat.getId(), chat.isOnlyOwnerEditGroupInfo()));
                    }
                }

                // Setting the switch to !enabled puts back the state it had before the user
                // toggled it.
                @Override
                public void onError(ErrorResult errorResult) {
                    ((IGroupOwnershipContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_UpdateOwnerEditInfoStateFailed));
                    ((IGroupOwnershipContract.IView) getView()).setOnlyOwnerEditGroupInfoChecked(!enabled);
                }
            }));
        }

        /**
         * 群内添加成员
         */
        @Override
        public void onOnlyOwnerAddMemberChanged(final boolean enabled) {
            ((IGroupOwnershipContract.IModel) getModel()).updateAddMemberPermission(enabled, new UIGetDataCallback(new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    if (chat != null) {
                        // The event carries the permission from the returned chat; with enabled
                        // true the model asked for ONLY_OWNER.
                        EventBus.getDefault().trigger(new OnlyOwnerAddMemberEvent(chat.getId(), chat.getAddMemberPermission()));
                    }
                }

                // As with the other switches, a failure shows a message and flips the switch back.
                @Override
                public void onError(ErrorResult errorResult) {
                    ((IGroupOwnershipContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_UpdateOwnerAddMemberStateFailed));
                    ((IGroupOwnershipContract.IView) getView()).setOnlyOwnerAddMemberChecked(!enabled);
                }
            }));
        }

        /**
         * @所有人
         */
        @Override
        public void onOnlyOwnerAtAllChanged(final boolean enabled) {
            ((IGroupOwnershipContract.IModel) getModel()).updateAtAllPermission(enabled, new UIGetDataCallback(new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    if (chat != null) {
                        // Same pattern as adding members: enabled true asked for ONLY_OWNER, and
                        // the event carries the chat's resulting @all permission.
                        EventBus.getDefault().trigger(new OnlyOwnerAtAllEvent(chat.getId(), chat.getAtAllPermission()));
                    }
                }

                // The @all switch is set back to its value before the change.
                @Override
                public void onError(ErrorResult errorResult) {
                    ((IGroupOwnershipContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_UpdateOwnerAtAllStateFailed));
                    ((IGroupOwnershipContract.IView) getView()).setOnlyOwnerAtAllChecked(!enabled);
                }
            }));
        }

        /**
         * 群内所有人可分享名片
         */
        @Override
        public void onMemberCanShareChanged(final boolean enabled) {
            ((IGroupOwnershipContract.IModel) getModel()).updateShareCardPermission(enabled, new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    if (chat != null) {
                        // Here enabled means members may share, so true asked for ALLOWED.
                        EventBus.getDefault().trigger(new MemberCanShareEvent(chat.getId(), chat.getShareCardPermission()));
                    }
                }

                // The share switch is set back to its value before the change.
                @Override
                public void onError(ErrorResult errorResult) {
                    ((IGroupOwnershipContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_UpdateMemberCanShareFailed));
                    ((IGroupOwnershipContract.IView) getView()).setMemberCanShareChecked(!enabled);
                }
            }));
        }

        /**
         *  更新系统消息可见性
         */
        @Override
        public void onSaveSystemMessageVisible(Chat.SystemMessageVisible permission){
            ((IGroupOwnershipContract.IModel) getModel()).saveSystemMessageVisible(permission, new UIGetDataCallback(new IGetDataCallback<Chat>() {
                // The returned chat is shown again so the displayed visibility matches what the
                // server returned.
                @Override
                public void onSuccess(Chat chat) {
                    ((IGroupOwnershipContract.IView) getView()).showChat(chat);
                }

                // Both system-message calls show the same failure string.
                @Override
                public void onError(ErrorResult errorResult) {
                    ((IGroupOwnershipContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_RecallMessageErr));
                }
            }));
        }
        /**
         * 尝试更新系统消息可见性
         */
        @Override
        public void onUpdateSystemMessageVisible(Chat.SystemMessageVisible permission){
            ((IGroupOwnershipContract.IModel) getModel()).updateSystemMessageVisible(permission, new UIGetDataCallback(new IGetDataCallback<Chat>() {
                // Same handling as onSaveSystemMessageVisible; only the model call differs.
                @Override
                public void onSuccess(Chat chat) {
                    ((IGroupOwnershipContract.IView) getView()).showChat(chat);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IGroupOwnershipContract.IView) getView()).showMessage(UIHelper.getString(R.string.Lark_Legacy_RecallMessageErr));
                }
            }));
        }

    }
}
