package com.ss.android.lark.profile.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;

/**
 * Profiles (a person's card: names, avatar, company, status line) and the signed-in user's own.
 * The fetch forms ask the server and keep the answer; the get forms without a callback answer from
 * what is kept.
 */
public interface IProfileService {

    /**
     * The signed-in user's profile as last fetched, or null.
     */
    Profile getProfile();

    /**
     * Same as getProfile.
     */
    Profile getCachedProfile();

    /**
     * The profile of a user from what this device keeps, or null.
     */
    Profile getLocalProfile(String userId);

    void getUserProfile(String userId, IGetDataCallback<ProfileResponse> callback);

    void fetchProfile(String userId, IGetDataCallback<ProfileResponse> callback);

    void fetchUserProfile(String userId, IGetDataCallback<ProfileResponse> callback);

    void getProfileFromServer(String userId, IGetDataCallback<ProfileResponse> callback);

    /**
     * The status line a person set (empty when none).
     */
    void fetchChatterDescription(String chatterId, IGetDataCallback<String> callback);

    /**
     * Sets the signed-in user's status line (its text and kind) on the server.
     */
    void updateChatterDescription(ChatterDescription description, IGetDataCallback<Boolean> callback);

    /** The address others open to ask this person to be their contact (one's own contact token). */
    void getProfileShareUrl(String userId, IGetDataCallback<String> callback);

    /** The profile of the person a contact token belongs to. */
    void getProfileByContactToken(String contactToken, IGetDataCallback<ProfileResponse> callback);
}
