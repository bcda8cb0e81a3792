/*
 * Defines the MVP contract for a contact profile screen. The view forwards each user action to its
 * Delegate, and the other side answers by calling the view's display methods. The model holds the
 * profile's identifiers and state, fetches data asynchronously and reports each result through an
 * IGetDataCallback. The model also pushes changes in chat applications, chatter and title to its
 * own Delegate, so whoever drives the screen sits between the two delegates.
 */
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
     * Display side of the screen: it carries only rendering, dialog and navigation calls, and none
     * of them return data.
     */
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        /**
         * Click and selection callbacks sent out by the view; each returns void, so any reaction
         * comes back through the IView methods below.
         */
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onNameClick();

            void onTenantClick();

            void onAliasClick();

            void onEditAliasClick();

            void onDepartmentClick();

            void onLeaderClick();

            void onLeaderDetailClick();

            void onEmailClick();

            void onSendMessageClick();

            void onBackClick();

            void onShareClick();

            void onAddFriendClick();

            void onAcceptFriendClick();

            void onSecretChatClick();

            void onCreateSecretChat();

            void onProfileLinkClick();

            void onStatusClick();

            void onStarClick(boolean isStar);

            void onPhoneClick();

            void onCallClick();

            /**
             * Carries the choice of the call menu: true a voice call, false a video call.
             */
            void onVoIpCallSelected(boolean isVoice);

            void onMoreClick();

            void onAvatarClick();
        }

        void setAliasText(String name);

        void updateWorkStatus(Chatter chatter);

        void showAppliedButton();

        void showAcceptedButton();

        void showUserStatus(ChatterDescription desc);

        void previewAvatar(String url);

        void changeAvatar(Chatter chatter);

        void notifyChatter(Chatter chatter);

        /**
         * Two flags let one call decide which call entries the menu offers.
         */
        void showMoreMenu(boolean isPhoneCallAvailable, boolean isVoIpAvailable);

        void showMoreActions(Chatter chatter);

        void showPhoneCallError(Chatter chatter, ErrorResult errorResult);

        /**
         * Both show methods take view data types nested in ContactsProfileView, which ties this
         * contract to that class; the flag controls whether the department entry reacts to taps.
         */
        void showExternalContact(ContactsProfileView.ExternalContactProfileViewData profileViewData, boolean enableClickDepartment);

        void showFriendRequest(ContactsProfileView.FriendRequestProfileViewData friendRequestProfileViewData, boolean enableClickDepartment);

        void showSecretChatConfirm(Chatter chatter);

        void showPhoneCallConfirm(boolean isDisableCall, Chatter chatter, String phone);

        void callVoIp(boolean isVoice, Chatter chatter);

        void showToast(String message);

        void startChat();

        void openChat(String chatId);

        void showCity(String city, Profile profile);

        void showProfile(Profile profile, Chatter chatter, String nickname, boolean isChatter);

        void setVideoChatEnabled(boolean enabled);

        void setChatter(Chatter chatter);

        void showName(Chatter chatter);

        void saveAlias(String alias, String chatterId);

        void loadAvatar(String avatarKey);

        void showUnauthorized();

        void showAvatar(Chatter chatter);

        void setTitle(String title);

        void setStar(boolean isStar, Chatter chatter);

        void refreshView();
    }

    /**
     * Data side of the screen: getters and setters for ids and tokens, synchronous boolean checks
     * and asynchronous operations.
     */
    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {

            void onChatApplicationsChanged(List<ChatApplication> applications);

            void onChatterChanged(Chatter chatter);

            void onTitleChanged(String title);
        }

        void setDelegate(Delegate delegate);

        void setChatter(Chatter chatter);

        Chatter getChatter();

        /**
         * The chatter id, contact token, friend request id and contact application id are separate
         * inputs; setFriendRequestId is the only setter here without a matching getter.
         */
        void setChatterId(String chatterId);

        String getChatterId();

        void setContactToken(String token);

        String getContactToken();

        void setFriendRequestId(String friendRequestId);

        void setContactApplicationId(String contactApplicationId);

        String getContactApplicationId();

        Profile getProfile();

        String getUserId();

        boolean isTenantIdZero();

        boolean isDefaultTenant();

        boolean isStandaloneVersion();

        boolean isCrossTenant();

        boolean isAddContactEnabled();

        boolean isVideoCallEnabled();

        boolean isSecretChatFirstOpen();

        boolean isThrift();

        boolean isPhoneCallDisabled();

        boolean isPhoneHidden();

        /**
         * Each method from here on reports its result through the given callback rather than a
         * return value.
         */
        void createP2PChat(IGetDataCallback<Chat> callback);

        void getProfileShareUrl(IGetDataCallback<String> callback);

        void updateCurrentChatterFromNet(IGetDataCallback<Chatter> callback);

        void fetchProfileResponse(IGetDataCallback<ProfileResponse> callback);

        void fetchProfileAndContactToken(IGetDataCallback<Profile> callback);

        /**
         * Only this profile fetch takes the chatter id as an argument; the other profile fetches
         * take none and so work from what is already set on the model.
         */
        void fetchProfile(String chatterId, IGetDataCallback<Profile> callback);

        void fetchProfileByContactToken(IGetDataCallback<Profile> callback);

        void getLeaderChatter(IGetDataCallback<Chatter> callback);

        void updateFeed(String chatId);

        void getMyProfile(IGetDataCallback<Profile> callback);

        void addFriend(IGetDataCallback<Boolean> callback);

        void acceptFriendRequest(IGetDataCallback<Boolean> callback);

        void fetchPhoneNumber(IGetDataCallback<String> callback);

        void getCurrentTenantId(IGetDataCallback<String> callback);

        void getChatter(String chatterId, IGetDataCallback<Chatter> callback);

        /**
         * Takes the id directly and has no callback, so the caller gets no result back.
         */
        void addLocalContact(String chatterId);
    }

    /**
     * Source-retention annotation holding the int constants 0 to 4; it exists only at compile
     * time, so at run time the origin is a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FROM_TYPE {
        int COMMON = 0;
        int ADD_FRIEND_WEB = 1;
        int NEW_CONTACT = 2;
        int EXTERNAL_CONTACT = 3;
        int GROUP_CHAT_CONTACT = 4;
    }
}
