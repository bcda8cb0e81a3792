/*
 * Builds a person's Profile from their chatter fetched from the server, then enriches it step by
 * step: the company name from the tenant service when the chatter has a tenant id, then any
 * pending contact request when the person is neither a contact nor the signed-in user. The last
 * step, deliver, stores the profile in a cache keyed by chatter id and reports it with a status
 * code. Local reads answer from that cache, or from a chatter the chatter service already holds.
 * Share links and contact-token lookups go through the contact service's token. Every service is
 * fetched from the module registry on each use.
 */
package com.ss.android.lark.profile.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.UpdateChatterDescriptionRequest;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.lark.contact.service.ExternalContactSummary;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileService;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.tenant.service.ITenantModule;
import com.ss.android.lark.tenant.service.ITenantService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds a person's profile from their chatter (asked of the server) and their company's name (the
 * tenant service), and keeps each fetched profile. The signed-in user's own profile also carries the
 * mail they signed in with.
 */
public class ProfileService implements IProfileService {
    /** How many of the latest contact requests are looked through for the person's own. */
    private static final int CONTACT_REQUEST_PAGE = 100;

    /**
     * Keyed by chatter id. ConcurrentHashMap takes no null key or value, so a profile needs an id
     * before deliver stores it.
     */
    private final Map<String, Profile> profiles = new ConcurrentHashMap<>();

    @Override
    public Profile getProfile() {
        // Answers from the cache alone: null when no one is signed in, or when the user's own
        // profile has not yet passed through getProfileFromServer. The null check also keeps a
        // null key away from the map.
        String userId = currentUserId();
        return userId == null ? null : profiles.get(userId);
    }

    @Override
    public Profile getCachedProfile() {
        // Same as getProfile; neither goes to the server.
        return getProfile();
    }

    @Override
    public Profile getLocalProfile(String userId) {
        // The cache wins. A profile built from a peeked chatter is returned but not stored, and it
        // lacks the company name and contact-request fields, which only the server path fills.
        Profile kept = profiles.get(userId);
        if (kept != null) {
            return kept;
        }
        Chatter chatter = chatterService().peekChatter(userId);
        return chatter == null ? null : toProfile(chatter);
    }

    @Override
    public void getUserProfile(String userId, IGetDataCallback<ProfileResponse> callback) {
        // getUserProfile, fetchProfile and fetchUserProfile all take the same path through
        // getProfileFromServer.
        getProfileFromServer(userId, callback);
    }

    @Override
    public void fetchProfile(String userId, IGetDataCallback<ProfileResponse> callback) {
        getProfileFromServer(userId, callback);
    }

    @Override
    public void fetchUserProfile(String userId, IGetDataCallback<ProfileResponse> callback) {
        getProfileFromServer(userId, callback);
    }

    @Override
    public void getProfileFromServer(final String userId, final IGetDataCallback<ProfileResponse> callback) {
        // Steps run in order: remote chatter, company name, contact request, deliver. A failed
        // name or request lookup still lets the later steps run; only a failed chatter fetch ends
        // the chain with an error.
        chatterService().fetchChatterRemote(userId, new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                // A null chatter is routed through this listener's own onError, so the callback
                // gets an error naming the id.
                if (chatter == null) {
                    onError(new ErrorResult("no chatter " + userId));
                    return;
                }
                final Profile profile = toProfile(chatter);
                // With no tenant id there is no name to ask for, and the card goes on without a
                // company.
                if (TextUtils.isEmpty(profile.getTenantId())) {
                    withContactRequest(profile, callback);
                    return;
                }
                // Asks for one id's name and reads the answer by that same id. A missing entry
                // sets the tenant name to null; a null map leaves it untouched.
                tenantService().getTenantNames(Collections.singletonList(profile.getTenantId()), true,
                        new IGetDataCallback<Map<String, String>>() {
                            @Override
                            public void onSuccess(Map<String, String> names) {
                                if (names != null) {
                                    profile.setTenant(names.get(profile.getTenantId()));
                                }
                                withContactRequest(profile, callback);
                            }

                            @Override
                            public void onError(ErrorResult errorResult) {
                                // the card shows without the company's name
                                withContactRequest(profile, callback);
                            }
                        });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // A null callback is accepted throughout this class; deliver still caches the
                // profile when there is none.
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    @Override
    public void fetchChatterDescription(String chatterId, final IGetDataCallback<String> callback) {
        chatterService().fetchChatterRemote(chatterId, new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                if (callback != null) {
                    // Falls back to the empty string when the chatter, its description or the
                    // description text is null, so the callback is never handed null.
                    String text = chatter == null || chatter.getDescription() == null ? "" : chatter.getDescription().description;
                    callback.onSuccess(text == null ? "" : text);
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
    public void updateChatterDescription(ChatterDescription description, IGetDataCallback<Boolean> callback) {
        // Converts the app's description to the protobuf form, mapping its type by number through
        // fromValue.
        com.bytedance.lark.pb.Chatter.Description sent = new com.bytedance.lark.pb.Chatter.Description(description.description,
                com.bytedance.lark.pb.Chatter.Description.Type.fromValue(description.type.getNumber()));
        // The request names the signed-in user's chatter id. The parser ignores the response bytes
        // and reports true for any reply it is given.
        SdkSender.sendRequest(Command.UPDATE_CHATTER_DESCRIPTION, new UpdateChatterDescriptionRequest.Builder()
                .chatter_id(currentUserId()).description(sent), callback, new SdkSender.IParser<Boolean>() {
                    @Override
                    public Boolean parse(byte[] responseBytes) {
                        return true;
                    }
                });
    }

    @Override
    public void getProfileShareUrl(String userId, final IGetDataCallback<String> callback) {
        // A share link is made for the signed-in user's id alone. Any other id gets an error, and
        // no token is requested.
        if (!TextUtils.equals(userId, currentUserId())) {
            if (callback != null) {
                callback.onError(new ErrorResult("only one's own profile is shared"));
            }
            return;
        }
        contactService().getContactToken(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String token) {
                if (callback != null) {
                    // The link is the add-contact address that AppUrls builds from the user's
                    // contact token.
                    callback.onSuccess(AppUrls.getAddContactUrl(token));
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
     * A contact token is known here when it is the signed-in user's own (the one their shared
     * address carries); any other token is refused.
     */
    @Override
    public void getProfileByContactToken(final String contactToken, final IGetDataCallback<ProfileResponse> callback) {
        contactService().getContactToken(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // An empty or mismatching token goes through this listener's onError, so the
                // caller sees the same path as a failed token fetch. Example: the fetched token is
                // "abc" and the caller passes "abd", giving "unknown contact token".
                if (TextUtils.isEmpty(contactToken) || !contactToken.equals(token)) {
                    onError(new ErrorResult("unknown contact token"));
                    return;
                }
                // A match means the signed-in user's own profile is fetched.
                getProfileFromServer(currentUserId(), callback);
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
     * Someone who is not a contact yet may have asked the user to be one: their pending request (its
     * id and message) goes on the card before it is delivered.
     */
    private void withContactRequest(final Profile profile, final IGetDataCallback<ProfileResponse> callback) {
        // Contacts and the user themself skip the request lookup and are delivered at once.
        if (profile.isFriend() || TextUtils.equals(profile.getId(), currentUserId())) {
            deliver(profile, callback);
            return;
        }
        // Looks through one page of at most CONTACT_REQUEST_PAGE (100) requests; a request beyond
        // that page is not matched.
        contactService().getFriendRequests("", CONTACT_REQUEST_PAGE, new IGetDataCallback<IContactService.GetFriendRequestResult>() {
            @Override
            public void onSuccess(IContactService.GetFriendRequestResult result) {
                List<ChatApplication> applications = result == null ? null : result.getChatApplications();
                if (applications != null) {
                    for (ChatApplication application : applications) {
                        ExternalContactSummary sender = application.getExternalContactSummary();
                        // Only a PENDING request whose sender id equals the profile id counts. The
                        // first match fills the card and ends the loop.
                        if (application.getStatus() == ChatApplication.Status.PENDING && sender != null
                                && TextUtils.equals(sender.getUseId(), profile.getId())) {
                            profile.setTargetUserApplied(true);
                            profile.setContactApplicationId(application.getId());
                            profile.setApplicationReason(application.getExtraMessage());
                            break;
                        }
                    }
                }
                // Delivered whether or not a match was found; a null result or list simply skips
                // the search.
                deliver(profile, callback);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // the card shows without the request
                deliver(profile, callback);
            }
        });
    }

    private void deliver(Profile profile, IGetDataCallback<ProfileResponse> callback) {
        // The profile is cached before the callback runs, so a callback that reads getProfile or
        // getLocalProfile already sees it.
        profiles.put(profile.getId(), profile);
        if (callback != null) {
            ProfileResponse response = new ProfileResponse();
            response.profile = profile;
            // The status code is the number of the description's type, the same numbering
            // updateChatterDescription sends.
            response.statusCode = profile.getDescription().type.getNumber();
            callback.onSuccess(response);
        }
    }

    /**
     * Copies the chatter's fields into a new Profile without a server call. It does read the
     * signed-in user's peeked chatter and login info to decide friend status and email.
     */
    private Profile toProfile(Chatter chatter) {
        Profile profile = new Profile();
        profile.setId(chatter.getId());
        profile.setName(chatter.getName());
        profile.setEnName(chatter.getEnName());
        profile.setLocalizedName(chatter.getLocalizedName());
        profile.setAlias(chatter.getAlias());
        profile.setAvatarKey(chatter.getAvatarKey());
        profile.setTenantId(chatter.getTenantId());
        profile.setResigned(chatter.isDimission());
        profile.setDescription(chatter.getDescription());
        profile.setWorkStatus(chatter.getWorkStatus());
        profile.setAccessInfo(chatter.getAccessInfo());
        // a contact request to the person is sent to their chatter id
        profile.setContactToken(chatter.getId());
        // colleagues of one company are contacts of each other; others once they are added
        Chatter me = chatterService().peekChatter(currentUserId());
        // Example: the signed-in user's tenant is "t1" and the chatter's tenant is "t1", so the
        // person counts as a contact even when not in contacts. If the user's tenant is empty, or
        // their chatter is not held locally, only isInContacts decides.
        profile.setFriend(chatter.isInContacts()
                || (me != null && !TextUtils.isEmpty(me.getTenantId()) && me.getTenantId().equals(chatter.getTenantId())));
        if (TextUtils.equals(chatter.getId(), currentUserId())) {
            LoginInfo loginInfo = accountManager().getLoginInfo();
            String contactPoint = loginInfo == null ? null : loginInfo.getContactPoint();
            // An email is set only on the user's own profile, and only when the login contact
            // point contains '@'; any other contact point leaves it unset.
            if (contactPoint != null && contactPoint.contains("@")) {
                profile.setEmail(contactPoint);
            }
        }
        return profile;
    }

    private String currentUserId() {
        IAccountManager accountManager = accountManager();
        // Null when the login module has no account manager. Callers treat a null id as no one
        // signed in.
        return accountManager == null ? null : accountManager.getUserId();
    }

    /**
     * This lookup, like the three below it, goes to the module registry on every call instead of
     * being kept in a field.
     */
    private static IAccountManager accountManager() {
        return LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    }

    private static IChatterService chatterService() {
        return LarkModuleManager.getModule(IChatModule.class).getChatterService();
    }

    private static IContactService contactService() {
        return LarkModuleManager.getModule(IContactModule.class).getContactService();
    }

    private static ITenantService tenantService() {
        return LarkModuleManager.getModule(ITenantModule.class).getTenantService();
    }
}
