/*
 * Drives a contact profile screen: it reads a launch Bundle, picks one of five loading flows from
 * its "contact_from_type" value, and then shows one of three layouts on the view: a full profile,
 * an external-contact card, or a friend-request card. The model does the fetching and holds the
 * current chatter, profile, contact token and application id, which later click handlers read
 * back. Several flows first compare the viewed person's tenant with the current user's tenant, and
 * a different tenant switches to the external-contact or friend-request layouts. ModelDelegate
 * passes model-side changes to the view. ViewDelegate turns view clicks into model calls or
 * Dependency callbacks.
 */
package com.ss.android.lark.profile.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetContinualDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.AccessInfo;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class ContactsProfilePresenter extends BasePresenter<IContactsProfileContract.IModel, IContactsProfileContract.IView> {

    /**
     * Host-side actions such as navigation, copying and sharing. It is set once in the constructor
     * and called from the load-failure paths and the click handlers.
     */
    private Dependency dependency;
    /**
     * Set from the Bundle in loadFromBundle and read again when building view data: only value 4
     * marks the profile as showing a nickname.
     */
    private int contactFromType;
    private Bundle contactBundle;
    /**
     * Set only in the type-4 branch of loadFromBundle, so it stays null for the other flows, and
     * the view data built from it carries null.
     */
    private String nickName;

    /**
     * Callbacks the presenter hands off to its host. None of them are called by the presenter
     * until a load fails or the user acts.
     */
    public interface Dependency {
        void onLoadFailed();

        void startChat(String chatterId);

        void goBack();

        void addFriend(String requestToken);

        void openProfileUrl(String profile);

        void copyText(String info);

        void shareChatter(Chatter chatter);

        void openProfile(Chatter chatter);
    }

    /**
     * The model delegate is installed here, before any load starts, so chatter and application
     * changes caused by later fetches reach the view.
     */
    public ContactsProfilePresenter(IContactsProfileContract.IModel model
            , IContactsProfileContract.IView view, Dependency dependency) {
        super(model, view);
        this.dependency = dependency;
        model.setDelegate(new ModelDelegate());
    }

    protected IContactsProfileContract.IView.Delegate newViewDelegate() {
        return new ViewDelegate();
    }

    /**
     * A null bundle fails at once with a toast and onLoadFailed. Otherwise the switch below picks
     * the flow, and an unknown type loads nothing, without any error.
     */
    public void loadFromBundle(Bundle bundle) {
        if (bundle == null) {
            getView().showToast(UIHelper.getString(R.string.Lark_Legacy_GetUserInfoFail));
            this.dependency.onLoadFailed();
            return;
        }
        this.contactBundle = bundle;
        // Runs before the switch, so the video-call setting is applied whichever flow is chosen,
        // and also when that flow later fails.
        getView().setVideoChatEnabled(getModel().isVideoCallEnabled());
        contactFromType = bundle.getInt("contact_from_type");
        switch (contactFromType) {
            case 0:
                // Type 0 has a Chatter already in the bundle and goes straight to the full-profile
                // flow.
                loadChatterProfile((Chatter) bundle.get("contact_info"));
                break;
            case 1:
                loadByAddFriendToken(bundle.getString("contact_add_friend_token"));
                break;
            case 2:
                // Type 2 needs a chatter id. An empty or missing id reports failure the same way
                // as a null bundle, but calls onLoadFailed before the toast.
                final String chatterId = bundle.getString("chatterID");
                if (TextUtils.isEmpty(chatterId)) {
                    this.dependency.onLoadFailed();
                    getView().showToast(UIHelper.getString(R.string.Lark_Legacy_GetUserInfoFail));
                    return;
                }
                final String friendRequestId = bundle.getString("contact_friend_request_id");
                // The profile fetch is chained inside this callback, so it starts only after the
                // chatter is stored in the model. On error only a toast is shown, with no
                // onLoadFailed.
                getModel().getChatter(chatterId, new IGetDataCallback<Chatter>() {
                    @Override
                    public void onSuccess(Chatter chatter) {
                        getModel().setChatter(chatter);
                        loadFriendRequestProfile(chatterId, friendRequestId);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        getView().showToast(errorResult.getErrorMsg());
                    }
                });
                // Runs right after getChatter is issued, not inside its callback, so the friend
                // request id is stored whatever the chatter lookup returns. An empty id is
                // skipped.
                applyFriendRequestId(friendRequestId);
                break;
            case 3:
                // Type 3 stores the passed Chatter and asks the model for the profile together
                // with the contact token.
                loadFriendProfile((Chatter) bundle.get("contact_info"));
                break;
            case 4:
                // Type 4 carries a ChatChatter. A missing one shows the unauthorized state instead
                // of a failure toast, and a present one keeps its nickname for the view data.
                ChatChatter chatter = (ChatChatter) bundle.get("contact_info");
                if (chatter == null) {
                    getView().showUnauthorized();
                    return;
                }
                nickName = chatter.getNickName();
                loadChatterProfile(chatter);
                break;
            default:
                break;
        }
    }

    /**
     * Leaves the model's friend request id untouched when the token is null or empty.
     */
    private void applyFriendRequestId(String requestToken) {
        if (TextUtils.isEmpty(requestToken)) {
            return;
        }
        getModel().setFriendRequestId(requestToken);
    }

    /**
     * The application id is stored before the fetch and then replaced by the one the server
     * returns. onChatApplicationsChanged matches incoming applications against this value.
     */
    private void loadFriendRequestProfile(String chatterId, final String friendRequestId) {
        getModel().setContactApplicationId(friendRequestId);
        getModel().fetchProfile(chatterId, new UIGetContinualDataCallback<>(new IGetDataCallback<Profile>() {
            @Override
            public void onSuccess(Profile profile) {
                // Storing the contact token here is what lets onAddFriendClick send a request from
                // this screen.
                getModel().setContactToken(profile.getContactToken());
                getModel().setContactApplicationId(profile.getContactApplicationId());
                // An existing friend gets the external-contact card, and anyone else gets the
                // friend-request card. Both get the model's add-contact flag.
                if (profile.isFriend()) {
                    getView().showExternalContact(buildExternalContactViewData(profile), getModel().isAddContactEnabled());
                } else {
                    getView().showFriendRequest(buildFriendRequestViewData(profile), getModel().isAddContactEnabled());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                getView().showToast(errorResult.getErrorMsg());
            }
        }));
    }

    private void loadFriendProfile(Chatter chatter) {
        getModel().setChatter(chatter);
        // Unlike loadFriendRequestProfile, this flow does not copy the token or application id
        // from the returned profile here.
        getModel().fetchProfileAndContactToken(new UIGetContinualDataCallback<>(new IGetDataCallback<Profile>() {
            @Override
            public void onSuccess(Profile profile) {
                if (profile.isFriend()) {
                    getView().showExternalContact(buildExternalContactViewData(profile), getModel().isAddContactEnabled());
                } else {
                    getView().showFriendRequest(buildFriendRequestViewData(profile), getModel().isAddContactEnabled());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                getView().showToast(UIHelper.getString(R.string.Lark_Legacy_ImageDownloadFailedLog));
            }
        }));
    }

    /**
     * Type 1 starts only from a token: it is stored first because fetchProfileByContactToken
     * depends on it, and it is also what onAddFriendClick sends later.
     */
    private void loadByAddFriendToken(String token) {
        getModel().setContactToken(token);
        // Only the friend-request result comes back through this callback. The same-tenant case
        // leaves the callback uncalled and continues in loadChatter instead.
        resolveProfileTenant(new UIGetDataCallback<>(new IGetDataCallback<ContactsProfileView.FriendRequestProfileViewData>() {
            @Override
            public void onSuccess(ContactsProfileView.FriendRequestProfileViewData data) {
                getView().showFriendRequest(data, getModel().isAddContactEnabled());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                getView().showToast(UIHelper.getString(R.string.Lark_Legacy_ImageDownloadFailedLog));
                // On failure the screen is left as well, because this flow has no chatter to show
                // anything else with.
                dependency.goBack();
            }
        }));
    }

    /**
     * 先获取普通Profile，来决定走哪个流程
     */
    private void resolveProfileTenant(final IGetDataCallback<ContactsProfileView.FriendRequestProfileViewData> callback) {
        getModel().fetchProfileByContactToken(new IGetDataCallback<Profile>() {
            @Override
            public void onSuccess(final Profile responseProfile) {
                // 不同租户或第三方租户 走好友申请流程
                // 同租户 非第三方租户 走普通资料流程
                checkSameTenant(responseProfile.getTenantId(), new IGetDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean notSameTenant) {
                        // A different tenant or a tenant id of "0" shows the friend-request card.
                        // A profile with an empty tenant id counts as the same tenant (see
                        // checkSameTenant), so it takes the full-profile path unless its id is
                        // "0".
                        if (notSameTenant || "0".equals(responseProfile.getTenantId())) {
                            if (callback != null) {
                                callback.onSuccess(buildFriendRequestViewData(responseProfile));
                            }
                        } else {
                            // The same-tenant case reloads through the ordinary chatter flow,
                            // using the profile id as the chatter id.
                            loadChatter(responseProfile.getId());
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /**
     * Bridges the token flow into loadChatterProfile once the chatter is known. A lookup failure
     * is only logged, so the screen keeps whatever it showed before.
     */
    private void loadChatter(String chatterId) {
        getModel().getChatter(chatterId, new UIGetDataCallback<>(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                loadChatterProfile(chatter);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get chatter failed: " + errorResult.getErrorMsg());
            }
        }));
    }

    /**
     * 判断是否是同一个租户，回调 true 表示不是同一个租户
     */
    private void checkSameTenant(final String memberTenantId, final IGetDataCallback<Boolean> callback) {
        // The comparison waits for the current tenant id from the model, and any error there goes
        // straight to the caller's callback.
        getModel().getCurrentTenantId(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String myTenantId) {
                // An empty member tenant id cannot be compared, so it is reported as the same
                // tenant (false).
                if (TextUtils.isEmpty(memberTenantId)) {
                    if (callback != null) {
                        callback.onSuccess(false);
                    }
                } else {
                    if (callback != null) {
                        // For example, my tenant "t1" against member "t2" gives true (different),
                        // and "t1" against "t1" gives false.
                        callback.onSuccess(!myTenantId.equals(memberTenantId));
                    }
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /**
     * The chatter passed in is shown at once, then two requests run side by side: the profile
     * fetch picks the layout, and the network chatter refresh updates the avatar, name and work
     * status when it returns.
     */
    private void loadChatterProfile(Chatter chatter) {
        getModel().setChatter(chatter);
        getView().setChatter(getModel().getChatter());
        getView().updateWorkStatus(getModel().getChatter());
        fetchProfileResponse(new UIGetContinualDataCallback<>(new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse data) {
                // The friend-request card is shown only when all three hold: not a friend, adding
                // contacts is enabled, and the profile is not the current user's own. Otherwise
                // the full profile is shown, which also covers viewing yourself.
                if (!data.profile.isFriend() && getModel().isAddContactEnabled() &&
                        !data.profile.getId().equals(getModel().getUserId())) {
                    getView().showFriendRequest(buildFriendRequestViewData(data.profile), getModel().isAddContactEnabled());
                } else {
                    displayProfileResponse(data);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                getView().showToast(UIHelper.getString(R.string.Lark_Legacy_ErrorFetchUserProfile));
            }
        }));
        // Errors from this refresh are ignored, so the locally passed chatter stays on screen.
        getModel().updateCurrentChatterFromNet(new UIGetDataCallback<>(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                getModel().setChatter(chatter);
                getView().loadAvatar(chatter.getAvatarKey());
                getView().showName(chatter);
                getView().updateWorkStatus(chatter);
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        }));
    }

    /**
     * Wraps the model's profile fetch with the tenant check. A different tenant is handled here
     * through showProfileView and never reaches the callback, so the caller's success path only
     * sees same-tenant responses.
     */
    private void fetchProfileResponse(final IGetDataCallback<ProfileResponse> callback) {
        getModel().fetchProfileResponse(new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(final ProfileResponse res) {
                final Profile profile = res.profile;
                // The token is saved before the tenant check, so add-friend works in both the
                // cross-tenant and same-tenant branches.
                getModel().setContactToken(profile.getContactToken());
                checkSameTenant(profile.getTenantId(), new IGetDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean notSameTenant) {
                        if (notSameTenant) {
                            showProfileView(profile);
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /**
     * 走外部联系人或好友申请的展示流程
     */
    private void showProfileView(final Profile profile) {
        // This branch skips the caller's wrapped callback, so it posts the view update through
        // UICallbackExecutor itself instead of touching the view from the fetch callback.
        UICallbackExecutor.postToExecutor(new Runnable() {
            @Override
            public void run() {
                if (profile.isFriend()) {
                    getView().showExternalContact(buildExternalContactViewData(profile), getModel().isAddContactEnabled());
                } else {
                    getView().showFriendRequest(buildFriendRequestViewData(profile), getModel().isAddContactEnabled());
                }
            }
        });
    }

    private void displayProfileResponse(ProfileResponse res) {
        // An invalid response stops here with the unauthorized state, and the city is then not
        // loaded.
        if (res.isNotValid()) {
            getView().showUnauthorized();
            return;
        }
        // The last argument is true only for type-4 launches, matching the hasNickname flag in the
        // view-data builders.
        getView().showProfile(res.profile, getModel().getChatter(), nickName,
                contactFromType == 4);

        loadProfileCity();
    }

    /**
     * Fetches the current user's own profile, then hands the viewed profile's city to the view
     * together with it. If the model holds no viewed profile by then, nothing is shown.
     */
    private void loadProfileCity() {
        getModel().getMyProfile(new UIGetDataCallback<>(new IGetDataCallback<Profile>() {
            @Override
            public void onSuccess(Profile profile) {
                Profile viewProfile = getModel().getProfile();
                if (viewProfile != null) {
                    getView().showCity(viewProfile.getCity(), profile);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(errorResult.getErrorMsg());
            }
        }));
    }

    public void refreshView() {
        getView().refreshView();
    }

    public void setTitle(String title){
        getView().setTitle(title);
    }

    /**
     * Builds the friend-request card. It shares its common fields with
     * buildExternalContactViewData and adds the request state from the profile.
     */
    private ContactsProfileView.FriendRequestProfileViewData buildFriendRequestViewData(Profile profile) {
        IChatModule iChatModule = LarkModuleManager.getModule(IChatModule.class);
        ContactsProfileView.FriendRequestProfileViewData viewData = new ContactsProfileView.FriendRequestProfileViewData();
        ContactsProfileView.ProfileCommonViewData commonViewData = new ContactsProfileView.ProfileCommonViewData();
        commonViewData.avatarKey = profile.getAvatarKey();
        // The display name combines name, English name, localized name and alias under the NAME
        // rule, with null in the fourth slot. onNameClick builds the copied text the same way.
        commonViewData.name = ChatterNameUtil.getDisplayName(
                profile.getName(),
                profile.getEnName(),
                profile.getLocalizedName(),
                null,
                profile.getAlias(),
                IChatterNameService.NameDisplayRule.NAME
        );
        commonViewData.accessInfo = profile.getAccessInfo();
        commonViewData.tenantName = profile.getTenant();
        commonViewData.department = profile.getDepartment();
        commonViewData.email = profile.getEmail();
        commonViewData.description = profile.getDescription();
        commonViewData.isResigned = profile.isResigned();
        commonViewData.isFriend = profile.isFriend();
        commonViewData.alias = profile.getAlias();
        commonViewData.userId = profile.getId();
        // The nickname fields come from the presenter, not the profile, so they are only filled
        // for type-4 launches.
        commonViewData.hasNickname = contactFromType == 4;
        commonViewData.nickname = nickName;
        viewData.profileData = commonViewData;
        viewData.userId = profile.getId();
        // isApplied comes from whether the requesting user applied, and canAccept from whether the
        // target user applied. Both are read straight from the profile.
        viewData.isApplied = profile.isRequestUserApplied();
        viewData.canAccept = profile.isTargetUserApplied();
        viewData.requestReason = profile.getApplicationReason();
        return viewData;
    }

    /**
     * Same common fields as the friend-request card, with no request state. It is used whenever
     * the profile is already a friend.
     */
    private ContactsProfileView.ExternalContactProfileViewData buildExternalContactViewData(Profile profile) {
        ContactsProfileView.ExternalContactProfileViewData external = new ContactsProfileView.ExternalContactProfileViewData();
        ContactsProfileView.ProfileCommonViewData data = new ContactsProfileView.ProfileCommonViewData();
        IChatModule iChatModule = LarkModuleManager.getModule(IChatModule.class);
        data.avatarKey = profile.getAvatarKey();
        data.name = ChatterNameUtil.getDisplayName(
                profile.getName(), profile.getEnName(), profile.getLocalizedName(),
                null, profile.getAlias(), IChatterNameService.NameDisplayRule.NAME);
        data.accessInfo = profile.getAccessInfo();
        data.tenantName = profile.getTenant();
        data.department = profile.getDepartment();
        data.email = profile.getEmail();
        data.description = profile.getDescription();
        data.isResigned = profile.isResigned();
        data.isFriend = profile.isFriend();
        data.userId = profile.getId();
        data.alias = profile.getAlias();
        data.hasNickname = contactFromType == 4;
        data.nickname = nickName;
        external.profileData = data;
        return external;
    }

    /**
     * Hands the base presenter the same kind of delegate as newViewDelegate, a new ViewDelegate on
     * each call.
     */
    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return newViewDelegate();
    }

    /**
     * Receives model-side change events and reflects them on the view.
     */
    class ModelDelegate implements IContactsProfileContract.IModel.Delegate {

        private ModelDelegate() {
        }

        @Override
        public void onChatterChanged(Chatter chatter) {
            getView().loadAvatar(chatter.getAvatarKey());
        }

        /**
         * Only the application whose id equals the stored contact application id matters. If that
         * id is null, nothing matches. The first match that is not AGREED, or that has no external
         * contact summary, ends the scan at once.
         */
        @Override
        public void onChatApplicationsChanged(List<ChatApplication> applications) {
            String contactApplicationId = getModel().getContactApplicationId();
            for (ChatApplication application : applications) {
                if (application == null) continue;
                if (!application.getId().equals(contactApplicationId)) continue;

                if (application.getStatus() != ChatApplication.Status.AGREED) {
                    return;
                }
                if (application.getExternalContactSummary() == null) {
                    return;
                }
                // There is no return here, so the loop goes on to later entries after showing the
                // accepted button.
                getView().showAcceptedButton();
            }
        }

        @Override
        public void onTitleChanged(String chatterId) {
            getView().setTitle(chatterId);
        }
    }

    /**
     * Handles view events. Most of them read the model's current profile or chatter and quietly
     * log or do nothing when it is not loaded yet.
     */
    class ViewDelegate implements IContactsProfileContract.IView.Delegate {

        private ViewDelegate() {
        }

        @Override
        public void onNameClick() {
            Profile profile = getModel().getProfile();
            if (profile != null) {
                // Copies the same display name that the cards show, so the copied text matches the
                // screen.
                String cnName = ChatterNameUtil.getDisplayName(profile.getName(), profile.getEnName(), profile.getLocalizedName(),
                        null, profile.getAlias(), IChatterNameService.NameDisplayRule.NAME);
                dependency.copyText(cnName);
            }
        }

        @Override
        public void onTenantClick() {
            Profile profile = getModel().getProfile();
            if (profile != null) {
                dependency.copyText(profile.getTenant());
            }
        }

        @Override
        public void onAliasClick() {
            Profile profile = getModel().getProfile();
            if (profile != null) {
                dependency.copyText(profile.getAlias());
            }
        }

        @Override
        public void onDepartmentClick() {
            Profile profile = getModel().getProfile();
            if (profile != null) {
                dependency.copyText(profile.getDepartment());
            }
        }

        @Override
        public void onLeaderClick() {
            Profile profile = getModel().getProfile();
            if (profile != null) {
                // The leader's name uses the leader's three name fields with null for both the
                // fourth slot and the alias.
                String leaderInfo = ChatterNameUtil.getDisplayName(
                        profile.getLeaderName(),
                        profile.getLeaderEnName(),
                        profile.getLeaderLocalizedName(),
                        null,
                        null,
                        IChatterNameService.NameDisplayRule.NAME
                );
                dependency.copyText(leaderInfo);
            }
        }

        @Override
        public void onLeaderDetailClick() {
            // The leader's own profile opens from the leader row, once the leader is fetched.
            getModel().getLeaderChatter(new UIGetDataCallback<>(new IGetDataCallback<Chatter>() {
                @Override
                public void onSuccess(Chatter leader) {
                    dependency.openProfile(leader);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    Log.e(errorResult.getErrorMsg());
                }
            }));
        }

        @Override
        public void onVoIpCallSelected(boolean isVoice) {
            Chatter chatter = getModel().getChatter();
            if (chatter != null) {
                getView().callVoIp(isVoice, chatter);
            }
        }

        @Override
        public void onEmailClick() {
            Profile profile = getModel().getProfile();
            if (profile != null) {
                dependency.copyText(profile.getEmail());
            }
        }

        @Override
        public void onSendMessageClick() {
            Chatter chatter = getModel().getChatter();
            if (chatter != null) {
                // The chatter is recorded as a local contact before the chat opens. A missing
                // chatter only logs, and no chat starts.
                getModel().addLocalContact(chatter.getId());
                dependency.startChat(chatter.getId());
            } else {
                Log.e("start chatWindow failed in ContactsProfileActivity: CurrentChatter is null");
            }
        }

        @Override
        public void onBackClick() {
            dependency.goBack();
        }

        @Override
        public void onShareClick() {
            // The chatter is refreshed from the network before sharing, so the shared data is
            // current. If the refresh fails, a toast is shown and nothing is shared.
            getModel().updateCurrentChatterFromNet(new UIGetDataCallback<>(new IGetDataCallback<Chatter>() {
                @Override
                public void onSuccess(Chatter chatter) {
                    dependency.shareChatter(chatter);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    getView().showToast(UIHelper.getString(R.string.Lark_Legacy_GetUserInfoFail));
                }
            }));
        }

        @Override
        public void onAddFriendClick() {
            // The token comes from whichever load flow stored it: the Bundle token, the
            // friend-request profile, or the profile fetch. Without one, only a log line is
            // written.
            final String requestToken = getModel().getContactToken();
            if (TextUtils.isEmpty(requestToken)) {
                Log.e("friend request token is empty");
                return;
            }
            dependency.addFriend(requestToken);
        }

        @Override
        public void onAcceptFriendClick() {
            // On success the screen closes after the toast. On failure it stays open.
            getModel().acceptFriendRequest(new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean bo) {
                    getView().showToast(UIHelper.getString(R.string.Lark_Legacy_ProfileAcceptVerificationSuccessed));
                    dependency.goBack();
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    getView().showToast(UIHelper.getString(R.string.Lark_Legacy_ProfileAcceptVerificationFailed));
                }
            }));
        }

        @Override
        public void onSecretChatClick() {
            // The first secret chat is confirmed first; later ones are created at once, using the
            // same path as the explicit create action.
            if (getModel().isSecretChatFirstOpen()) {
                getView().showSecretChatConfirm(getModel().getChatter());
            } else {
                onCreateSecretChat();
            }
        }

        @Override
        public void onCreateSecretChat() {
            // Both the confirmed path and the direct path end here, and the view opens the new
            // chat by its id.
            getModel().createP2PChat(new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    getView().openChat(chat.getId());
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    Log.e("create secret chat failed: " + errorResult.getErrorMsg());
                    getView().showToast(UIHelper.getString(R.string.Lark_Legacy_ProfileDetailCreateSecretChatFailed));
                }
            }));
        }

        @Override
        public void onProfileLinkClick() {
            Profile profile = getModel().getProfile();
            // A null profile or an empty profile link is logged and ignored, so the dependency
            // only gets a non-empty link.
            if (profile == null || TextUtils.isEmpty(profile.getProfile())) {
                Log.e("open url failed: profile is empty");
                return;
            }
            dependency.openProfileUrl(profile.getProfile());
        }

        @Override
        public void onStatusClick() {
            Profile profile = getModel().getProfile();
            if (profile == null) {
                Log.e("save user status failed: profile is null");
                return;
            }
            // The status comes from the profile's description, and a missing description is logged
            // instead of shown.
            ChatterDescription description = profile.getDescription();
            if (description != null) {
                getView().showUserStatus(description);
            } else {
                Log.e("save user status failed: description is null");
            }
        }

        @Override
        public void onStarClick(boolean isStar) {
            Chatter chatter = getModel().getChatter();
            if (chatter != null) {
                getView().setStar(isStar, chatter);
            }
        }

        @Override
        public void onPhoneClick() {
            getModel().fetchPhoneNumber(new UIGetDataCallback<>(new IGetDataCallback<String>() {
                @Override
                public void onSuccess(String phoneInfo) {
                    boolean isThrift = getModel().isThrift();
                    Chatter chatter = getModel().getChatter();
                    getView().showPhoneCallConfirm(isThrift, chatter, phoneInfo);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    Chatter chatter = getModel().getChatter();
                    getView().showPhoneCallError(chatter, errorResult);
                }
            }));
        }

        @Override
        public void onCallClick() {
            Profile profile = getModel().getProfile();
            if (profile == null) {
                Log.e("show call menu failed: profile is null");
                return;
            }
            AccessInfo mAccessInfo = profile.getAccessInfo();
            // The phone option needs phone calling enabled, the phone not hidden, and either no
            // access info or access info that allows phone calls. For example, a null AccessInfo
            // with both model flags false shows it.
            boolean showPhoneCallBtn =
                    !getModel().isPhoneCallDisabled() &&
                            !getModel().isPhoneHidden() &&
                            (mAccessInfo == null || mAccessInfo.isPhoneCall());
            // The VoIP option checks only access info, so it still shows when phone calling is
            // disabled or hidden.
            boolean showVoipCallBtn = (mAccessInfo == null || mAccessInfo.isVoiceCall());

            getView().showMoreMenu(showPhoneCallBtn, showVoipCallBtn);
        }

        @Override
        public void onMoreClick() {
            Chatter chatter = getModel().getChatter();
            if (chatter != null) {
                getView().showMoreActions(chatter);
            }
        }

        @Override
        public void onEditAliasClick() {
            Chatter chatter = getModel().getChatter();
            String chatterId = chatter.getId();
            getView().saveAlias(chatter.getAlias(), chatterId);
        }

        @Override
        public void onAvatarClick() {
            // Without network, the tap does nothing and gives no feedback.
            if (!NetworkUtils.isNetworkAvailable(CommonConstants.getAppContext())) {
                return;
            }
            Chatter chatter = getModel().getChatter();

            String meId = getModel().getUserId();
            // Tapping your own avatar opens the change flow, and tapping anyone else's opens a
            // preview of their avatar key.
            if (TextUtils.equals(meId, chatter.getId())) {
                getView().changeAvatar(chatter);
            } else {
                getView().previewAvatar(chatter.getAvatarKey());
            }
        }

    }

}
