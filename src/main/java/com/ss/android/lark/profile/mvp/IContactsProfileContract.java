package com.ss.android.lark.profile.mvp;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.profile.service.ProfileResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 联系人Profile接口
 */
public interface IContactsProfileContract {
    /**
     * View side of the contact profile screen. User input is reported back through the nested
     * Delegate type.
     */
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onCloseClick();

            void onAvatarClick();

            void onRefreshClick();

            void onMoreClick();

            void onAddContactClick();

            void onAliasClick();

            void onShareClick();

            void onBlockClick();

            void onApplyClick();

            void onDemissionClick();

            void onAcceptClick();

            void onStartChatClick();

            void onNormalChatClick();

            void onSecretChatClick();

            void onVideoChatClick();

            void onPhoneCallClick();

            void onVoIpClick();

            void onDestroyClick();

            void onCallPermissionClick();

            void onRetryClick();

            /**
             * Carries the new toggle state. The other callbacks take no arguments.
             */
            void onVideoChatToggle(boolean enable);
        }


        void setAliasText(String name);

        void updateWorkStatus(Chatter chatter);

        void showAppliedButton();

        void showAcceptedButton();

        void showUserStatus(ChatterDescription desc);

        void previewAvatar(String url);

        void notifyChatter(Chatter chatter);

        void showMoreMenu(boolean isApplyButton, boolean isDemissionButton);

        void showPhoneCallError(Chatter chatter, ErrorResult errorResult);

        void showExternalContact(ContactsProfileView.ExternalContactProfileViewData profileViewData, boolean isExternal);

        void showFriendRequest(ContactsProfileView.FriendRequestProfileViewData friendRequestProfileViewData, boolean isRequest);

        void showSecretChatConfirm(Chatter chatter);

        void showPhoneCallConfirm(boolean isApply, Chatter chatter, String loginUserId);

        void callVoIp(boolean success, Chatter chatter);

        void showToast(String message);

        void startChat();

        void openChat(String chatId);

        void showCity(String city, Profile profile);

        void showProfile(Profile profile, Chatter chatter, String alias, boolean isExternal);

        void setVideoChatEnabled(boolean enabled);

        void setChatter(Chatter chatter);

        void showName(Chatter chatter);

        void saveAlias(String alias, String aliasPinyin);

        void loadAvatar(String avatarKey);

        void showUnauthorized();

        void showAvatar(Chatter chatter);
    }

    /**
     * Data side of the profile screen. Methods taking an IGetDataCallback deliver their result
     * through it. The plain getters return a value directly.
     */
    interface IModel extends com.ss.android.mvp.IModel {
        /**
         * Notifications from the model for changes that arrive after loading; registered through
         * setDelegate.
         */
        interface Delegate {

            void onApplicationsLoaded(List<ChatApplication> applications);

            void onChatterChanged(Chatter chatter);

            void onAliasChanged(String alias);
        }

        void setDelegate(Delegate delegate);

        void setChatterId(String chatterId);

        void setSourceId(String sourceId);

        void setChatId(String chatId);

        void loadProfileResponse(IGetDataCallback<ProfileResponse> callback);

        void loadMyProfile(IGetDataCallback<Profile> callback);

        void loadCurrentProfile(IGetDataCallback<Profile> callback);

        void checkFriend(IGetDataCallback<Boolean> callback);

        /**
         * Synchronous counterpart of checkFriend: returns a boolean directly instead of through a
         * callback.
         */
        boolean isFriend();

        void loadProfile(String userId, IGetDataCallback<Profile> callback);

        void loadAlias(IGetDataCallback<String> callback);

        void setAlias(String alias);

        void loadProfileData(IGetDataCallback<Profile> callback);

        void loadChat(IGetDataCallback<Chat> callback);

        Profile getProfile();

        void loadChatter(IGetDataCallback<Chatter> callback);

        void setChatter(Chatter chatter);

        void loadChatterById(String userId, IGetDataCallback<Chatter> callback);

        void loadCurrentChatter(IGetDataCallback<Chatter> callback);

        Chatter getChatter();

        String getChatId();

        String getUserId();

        boolean isCurrentUser();

        String getAlias();

        boolean isExternal();

        boolean isAccepted();

        boolean isVideoChatEnabled();

        boolean isPhoneCallEnabled();

        void loadAliasName(IGetDataCallback<String> callback);
    }

    /**
     * SOURCE retention drops the annotation at compile time, so nothing checks these values at run
     * time. Callers pass and compare plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FROM_TYPE {
        /**
         * Each constant must stay distinct, since the int alone identifies the source type.
         */
        int COMMON = 0;
        int ADD_FRIEND_WEB = 1;
        int NEW_CONTACT = 2;
        int EXTERNAL_CONTACT = 3;
        int GROUP_CHAT_CONTACT = 4;
    }
}
