/*
 * Holds the state of one contact's profile screen and runs its data requests through the chat,
 * chatter, profile, contact, account and feature-gating services. The presenter sets the entry
 * data (chatter, chatter id, contact token, application ids) and calls create(), which registers
 * for pushes and resolves every service. The fetch methods then fill the cached profile, and most
 * later checks read from it, falling back to the current chatter when no profile is cached yet.
 * Results come back through IGetDataCallback, pushes about applications, aliases and the logged-in
 * user go to the delegate, and destroy() undoes the registrations.
 */
package com.ss.android.lark.profile.mvp;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.IFeedService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.IProfileService;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.rxjava.ReportErrorConsumer;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ContactsProfileModel extends BaseModel implements IContactsProfileContract.IModel {
    /**
     * Last profile stored by a fetch method; while set, its id and tenant win over those of
     * currentChatter.
     */
    private Profile profile;

    /**
     * Set by the presenter or replaced by the profile's token in fetchProfileAndContactToken;
     * fetchProfileByContactToken sends it as it stands.
     */
    private String contactToken;
    /**
     * Id the screen was opened with; addFriend sends it, while the profile fetches use
     * getProfileId instead.
     */
    private String chatterId;
    /**
     * Fallback for acceptFriendRequest when contactApplicationId is empty.
     */
    private String friendRequestId;
    private String contactApplicationId;
    /**
     * Receives push-driven changes; cleared in destroy(), after which pushes update state but
     * notify no one.
     */
    private Delegate delegate;
    /**
     * Created in create() and used by destroy() without a null check, so create() has to run
     * first.
     */
    private PushAnnotationCollector pushCollector;

    /**
     * These services stay null until create() resolves them through the module manager, so no
     * request method may run before it.
     */
    IChatService chatService;
    IChatterService chatterService;
    IProfileService profileService;
    IContactService contactService;
    IAccountManager accountManager;
    IFeatureGatingService featureGatingService;

    /**
     * Set by the presenter, replaced by pushes about the logged-in user and alias-updated by
     * pushes about the shown profile.
     */
    @Nullable
    private Chatter currentChatter;

    @Override
    public void setChatter(Chatter chatter) {
        this.currentChatter = chatter;
    }

    @Override
    public void setContactToken(String token) {
        this.contactToken = token;
    }

    @Override
    public void create() {
        super.create();
        // 注册Push消息
        EventBus.getDefault().register(this);

        // Binds this object's @Push methods to the push names they declare.
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();

        IChatModule chatModule = LarkModuleManager.getModule(IChatModule.class);
        chatService = chatModule.getChatService();
        chatterService = chatModule.getChatterService();

        IProfileModule profileModule = LarkModuleManager.getModule(IProfileModule.class);
        profileService = profileModule.getProfileService();

        IContactModule contactModule = LarkModuleManager.getModule(IContactModule.class);
        contactService = contactModule.getContactService();

        ILoginModule loginModule = LarkModuleManager.getModule(ILoginModule.class);
        accountManager = loginModule.getAccountManager();

        IFeatureGatingModule featureGatingModule = LarkModuleManager.getModule(IFeatureGatingModule.class);
        featureGatingService = featureGatingModule.getFeatureGatingService();
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);

        pushCollector.unregisterListeners();

        // Dropped so that push handlers no longer reach the presenter once the model is destroyed.
        delegate = null;
    }

    @Override
    public Chatter getChatter() {
        return currentChatter;
    }

    /**
     * Id of the person shown: the cached profile's id, else the current chatter's, else an empty
     * string, which requestProfile rejects with "user id is empty".
     */
    private String getProfileId() {
        if (profile != null) {
            return profile.getId();
        } else if (currentChatter != null) {
            return currentChatter.getId();
        }

        return "";
    }

    @Override
    public boolean isTenantIdZero() {
        return accountManager.isTenantIdZero();
    }

    @Override
    public String getContactToken() {
        return contactToken;
    }

    @Override
    public String getChatterId() {
        return chatterId;
    }

    /**
     * 缓存profile
     */
    private void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void setChatterId(String entranceId) {
        this.chatterId = entranceId;
    }

    /**
     * 保存是否要弹出密聊提示框的状态
     *
     * @param showPopTips true 代表还未打开过密聊页面，false 代表已经打开过密聊页面
     */
    public void saveSecretChatFirstOpen(boolean showPopTips) {
        // Writes the same key isSecretChatFirstOpen reads; createP2PChat writes false after the
        // first chat it delivers.
        UserSP.getInstance().putBoolean("secret_chat_had_been_started", showPopTips);
    }

    /**
     * 读取之前保存的是否要弹出密聊提示框的状态
     *
     * @return true 代表是第一次打开密聊页面，false 代表不是第一次打开密聊页面
     */
    @Override
    public boolean isSecretChatFirstOpen() {
        // Defaults to true when nothing has been stored, so a user who never opened a chat counts
        // as opening it for the first time.
        return UserSP.getInstance().getBoolean("secret_chat_had_been_started", true);
    }

    @Override
    public Profile getProfile() {
        return profile;
    }

    @Override
    public void createP2PChat(final IGetDataCallback<Chat> callback) {
        // Asks for the one-to-one chat with getProfileId's person on the IO scheduler and delivers
        // on the main thread; a null chat becomes an error, a real one succeeds and clears the
        // first-open flag.
        chatService.observeChats(Chat.Type.P2P, true,
                Collections.singletonList(getProfileId()))
                .subscribeOn(LarkRxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Chat>() {
                       @Override
                       public void accept(Chat chat) throws Exception {
                           if (callback != null) {
                               if (chat == null) {
                                   callback.onError(new ErrorResult("chat is null"));
                               } else {
                                   callback.onSuccess(chat);
                                   if (isSecretChatFirstOpen()) {
                                       saveSecretChatFirstOpen(false);
                                   }
                               }
                           }
                       }
                   },
                        new ReportErrorConsumer() {
                            @Override
                            public void error(Throwable throwable) throws Exception {
                                if (callback != null) {
                                    callback.onError(new ErrorResult(throwable.getMessage()));
                                }
                            }
                        });
    }

    @Override
    public boolean isDefaultTenant() {
        return accountManager.isDefaultTenant();
    }

    @Override
    public void getProfileShareUrl(final IGetDataCallback<String> callback) {

        // Requests the share URL for getProfileId's person and relays the result unchanged through
        // the callback manager.
        profileService.getProfileShareUrl(getProfileId(), getCallbackManager().addCallback(
                new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String shareUrl) {
                        if (callback != null) {
                            callback.onSuccess(shareUrl);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                }));
    }


    @Override
    public void updateCurrentChatterFromNet(final IGetDataCallback<Chatter> callback) {
        // Read once so the map lookup below uses the same id the request was sent with.
        final String userId = getProfileId();
        // Not routed through the callback manager, and the callback is called without a null
        // check, so callers have to pass one.
        this.chatterService.fetchChatterMap(Collections.singletonList(userId), new IGetDataCallback<Map<String, Chatter>>() {
            @Override
            public void onSuccess(Map<String, Chatter> chatterMap) {
                // A null or empty map is an error; a non-empty map without userId yields
                // onSuccess(null).
                if (chatterMap == null || CollectionUtils.isEmpty(chatterMap)) {
                    callback.onError(new ErrorResult("updateCurrentChatterFromNet get empty chatters!"));
                    return;
                }

                callback.onSuccess(chatterMap.get(userId));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }

    /**
     * 获取Profile
     */
    @Override
    public void fetchProfileResponse(final IGetDataCallback<ProfileResponse> callback) {
        // Loads the shown person's profile, caches it and passes on the whole response, status
        // code included.
        requestProfile(getProfileId(), getCallbackManager().addCallback(new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse profileResponse) {
                setProfile(profileResponse.profile);
                if (callback != null) {
                    callback.onSuccess(profileResponse);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }


    @Override
    public void fetchProfileAndContactToken(final IGetDataCallback<Profile> callback) {
        /**
         * 获取profile，并缓存profile和contactToken
         */
        requestProfile(getProfileId(), getCallbackManager().addCallback(new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse profileResponse) {
                Profile profile = profileResponse.profile;
                // Caches the profile and adopts its contact token, replacing any token the
                // presenter set.
                ContactsProfileModel.this.profile = profile;
                setContactToken(profile.getContactToken());
                if (callback != null) {
                    callback.onSuccess(profile);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void fetchProfile(String chatterId, final IGetDataCallback<Profile> callback) {
        // Caches the profile of whatever id is given, so getProfileId follows that person
        // afterwards.
        requestProfile(chatterId, getCallbackManager().addCallback(new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse profileResponse) {
                setProfile(profileResponse.profile);
                if (callback != null) {
                    callback.onSuccess(profileResponse.profile);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void getLeaderChatter(final IGetDataCallback<Chatter> callback) {
        String leaderId;
        // With no cached profile or no leader URL the method returns and the callback is never
        // called.
        if (profile == null || TextUtils.isEmpty(profile.getLeaderUrl())) {
            return;
        }
        // The leader id is everything after the first '='; for "a?id=42" indexOf gives 4 and
        // substring(5) yields "42", and with no '=' indexOf is -1 so the whole URL is used.
        leaderId = profile.getLeaderUrl().substring(profile.getLeaderUrl().indexOf("=") + 1);

        // A URL ending in '=' leaves an empty id; again the callback is never called.
        if (TextUtils.isEmpty(leaderId)) {
            return;
        }

        // Subscribed on the IO scheduler; a null chatter and a stream error both end in onError.
        chatterService.observeChatter(leaderId)
                .subscribeOn(LarkRxSchedulers.io())
                .subscribe(new Consumer<Chatter>() {
                       @Override
                       public void accept(Chatter chatter) throws Exception {
                           if (chatter == null) {
                               if (callback != null) {
                                   callback.onError(new ErrorResult("get leader chatter failed: chatter is null"));
                               }
                           } else {
                               if (callback != null) {
                                   callback.onSuccess(chatter);
                               }
                           }
                       }
                   },
                        new ReportErrorConsumer() {

                            @Override
                            public void error(Throwable throwable) throws Exception {
                                if (callback != null) {
                                    callback.onError(new ErrorResult("get leader chatter failed: " + throwable.getMessage()));
                                }
                            }
                        });
    }

    @Override
    public void updateFeed(String chatId) {
        // Looked up on each call; without a feed service nothing happens.
        IFeedService feedService = LarkModuleManager.getModule(IFeedModule.class).getFeedService();
        if (feedService != null) {
            feedService.updateFeedCard(chatId, FeedCard.Type.CHAT);
        }
    }

    @Override
    public void getMyProfile(final IGetDataCallback<Profile> callback) {
        // A cached own profile is returned at once; otherwise it is requested for the logged-in
        // user and, unlike the other fetches, not stored in profile.
        Profile cachedProfile = profileService.getCachedProfile();
        if (cachedProfile != null) {
            if (callback != null) {
                callback.onSuccess(cachedProfile);
            }
            return;
        }

        // 缓存中不存在的话，去拉取
        requestProfile(getUserId(), getCallbackManager().addCallback(new IGetDataCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse response) {
                if (callback != null) {
                    callback.onSuccess(response.profile);
                }
            }

            @Override
            public void onError(ErrorResult error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }));
    }

    @Override
    public void fetchProfileByContactToken(final IGetDataCallback<Profile> callback) {
        // Caches the profile returned for the current contactToken.
        profileService.getProfileByContactToken(contactToken
                , getCallbackManager().addCallback(new IGetDataCallback<ProfileResponse>() {
                    @Override
                    public void onSuccess(ProfileResponse profileResponse) {
                        Profile profile = profileResponse.profile;
                        setProfile(profile);
                        if (callback != null) {
                            callback.onSuccess(profile);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                }));
    }

    /**
     * Shared loader for the profile fetches: a null callback means nothing is sent, an empty id
     * fails at once, and otherwise the server answer arrives through a UI callback. If the server
     * fails, the locally stored profile is delivered as a success, and only when none exists is
     * "failed to get profile" reported.
     */
    public void requestProfile(final String userId, final IGetDataCallback<ProfileResponse> callback) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            callback.onError(new ErrorResult("user id is empty"));
            return;
        }

        UIGetDataCallback<ProfileResponse> finalCallback = getCallbackManager().
                createUiGetDataCallback(new IGetDataCallback<ProfileResponse>() {
                    @Override
                    public void onSuccess(ProfileResponse profileResponse) {
                        if (callback != null) {
                            callback.onSuccess(profileResponse);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // The server error is only logged; callers receive either the local
                        // profile or the generic message.
                        Log.e(errorResult.getErrorMsg());

                        Profile profile = ContactsProfileModel.this.profileService.getLocalProfile(userId);
                        if (profile == null) {
                            callback.onError(new ErrorResult("failed to get profile"));
                            return;
                        }
                        ProfileResponse profileResponse = new ProfileResponse();
                        profileResponse.profile = profile;
                        // A local profile carries no server status, so the number of its
                        // description type stands in as statusCode.
                        profileResponse.statusCode = profile.getDescription().type.getNumber();

                        if (callback != null) {
                            callback.onSuccess(profileResponse);
                        }
                    }
                });
        profileService.getProfileFromServer(userId, finalCallback);
    }


    /**
     * 添加好友
     */
    @Override
    public void addFriend(final IGetDataCallback<Boolean> callback) {
        // Sends the application for chatterId with a null second argument; success is reported as
        // true whatever Boolean the service returned.
        contactService.updateChatApplication(chatterId, null, getCallbackManager().addCallback(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    callback.onSuccess(Boolean.valueOf(true));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public String getUserId() {
        return accountManager.getUserId();
    }


    @Override
    public void getCurrentTenantId(final IGetDataCallback<String> callback) {
        // Without a callback manager the request is not sent and the callback is never called.
        CallbackManager manager = getCallbackManager();
        if (manager == null) {
            return;
        }
        this.chatterService.fetchCurrentChatter(manager.addCallback(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                if (callback != null) {
                    // Only the tenant id of the current chatter is passed on.
                    callback.onSuccess(chatter.getTenantId());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    /**
     * 获取chatter信息
     */
    @Override
    public void getChatter(String chatterId, final IGetDataCallback<Chatter> callback) {
        chatterService.fetchChatter(chatterId, getCallbackManager().addCallback(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                if (callback != null) {
                    callback.onSuccess(chatter);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public boolean isVideoCallEnabled() {
        // Reads the video-call feature gate on each call.
        return featureGatingService.isEnabled("byteview.call.android");
    }

    /**
     * 本地插入Chatter
     */
    @Override
    public void addLocalContact(String chatterId) {
        // Inserts the chatter locally with a null callback, so no result or error comes back.
        contactService.addLocalContacts(Collections.singletonList(chatterId), null);
    }

    /***
    * 判断联系人是否不属于自己的租户
    */
    @Override
    public boolean isCrossTenant() {
        // Tenant of the shown person, profile first, then chatter; the result is true whenever the
        // logged-in user's tenant id differs from it.
        String partnerTenantId = "";
        if (profile != null) {
            partnerTenantId = profile.getTenantId();
        } else if (currentChatter != null) {
            partnerTenantId = currentChatter.getTenantId();
        }
        String nowTenentId = accountManager.getCurrentUser().getTenantId();

        return !nowTenentId.equals(partnerTenantId);
    }


    /**
    * 判断自己处于局域网还是独立版
    */
    @Override
    public boolean isStandaloneVersion() {
        // 如果没有tenantId（0），说明就是在独立版
        return accountManager.isTenantIdZero();
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * push好友申请信息，发给代理层处理
     */
    @Push("pushChatApplication")
    public void onPushChatApplication(JSONObject args) {
        // Null args or an absent or empty "chat_applications" list are ignored; otherwise the raw
        // list goes to the delegate.
        if (args == null) {
            return;
        }

        ArrayList chatApplications
                = (ArrayList) args.get("chat_applications");
        if (CollectionUtils.isEmpty(chatApplications)) {
            return;
        }

        if (delegate != null) {
            delegate.onChatApplicationsChanged(chatApplications);
        }
    }

    @Push("pushChatters")
    public void onPushChatters(JSONObject object) {
        final Chatter chatter = (Chatter) object.get("chatter");
        // Only pushes about the person whose profile is cached count; any that arrive before a
        // profile loads are dropped.
        if (chatter == null || profile == null || !chatter.getId().equals(profile.getId())) {
            return;
        }
        if (currentChatter != null) {
            // Only the alias is copied onto the current chatter, then the delegate retitles the
            // screen with it.
            currentChatter.setAlias(chatter.getAlias());
        }
        if (delegate != null) {
            delegate.onTitleChanged(chatter.getAlias());
        }
    }

    // 监听当前登录用户资料变化事件的更新
    @Push("pushCurrentChatterChanged")
    public void onPushMineChatterChanged(JSONObject object) {
        final Chatter chatter = (Chatter) object.get("chatter");
        if (chatter == null) {
            return;
        }

        // Pushes about other users are ignored; a match replaces currentChatter outright.
        if (!getUserId().equals(chatter.getId())) {
            return;
        }

        currentChatter = chatter;
        if (delegate != null) {
            delegate.onChatterChanged(chatter);
        }
    }

    @Override
    public void setFriendRequestId(String friendRequestId) {
        this.friendRequestId = friendRequestId;
    }

    @Override
    public void setContactApplicationId(String contactApplicationId) {
        this.contactApplicationId = contactApplicationId;
    }

    @Override
    public String getContactApplicationId() {
        return contactApplicationId;
    }

    /**
     * People of other companies are added as contacts only with the cross-company feature on.
     */
    @Override
    public boolean isAddContactEnabled() {
        return featureGatingService.isEnabled("cross.tenant");
    }

    /**
     * 接受好友申请: the application the profile came with (from the server, else the friend request
     * the screen was opened from).
     */
    @Override
    public void acceptFriendRequest(final IGetDataCallback<Boolean> callback) {
        // contactApplicationId wins when non-empty; with it empty and friendRequestId "7" the id
        // sent is "7", and with both empty the error is reported without calling the service.
        String applicationId = TextUtils.isEmpty(contactApplicationId) ? friendRequestId : contactApplicationId;
        if (TextUtils.isEmpty(applicationId)) {
            if (callback != null) {
                callback.onError(new ErrorResult("no friend request to accept"));
            }
            return;
        }
        contactService.acceptFriendRequest(applicationId, getCallbackManager().addCallback(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean accepted) {
                if (callback != null) {
                    callback.onSuccess(accepted);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    /**
     * The phone number on the loaded profile; an error when the profile carries none.
     */
    @Override
    public void fetchPhoneNumber(IGetDataCallback<String> callback) {
        // A null callback makes this a no-op; the number is read only from the cached profile and
        // never fetched.
        if (callback == null) {
            return;
        }
        if (profile == null || TextUtils.isEmpty(profile.getPhone())) {
            callback.onError(new ErrorResult("no phone number"));
            return;
        }
        callback.onSuccess(profile.getPhone());
    }

    /**
     * Looking up someone else's number tells them so; one's own does not.
     */
    @Override
    public boolean isThrift() {
        // True when the shown id differs from the logged-in user's; with nothing loaded
        // getProfileId is empty, so it is true for any non-empty user id.
        return !TextUtils.equals(getUserId(), getProfileId());
    }

    @Override
    public boolean isPhoneCallDisabled() {
        // False until a profile with access info is cached, then follows its isDisableAll flag.
        return profile != null && profile.getAccessInfo() != null && profile.getAccessInfo().isDisableAll();
    }

    @Override
    public boolean isPhoneHidden() {
        // Hidden exactly in the cases where fetchPhoneNumber reports "no phone number".
        return profile == null || TextUtils.isEmpty(profile.getPhone());
    }
}
