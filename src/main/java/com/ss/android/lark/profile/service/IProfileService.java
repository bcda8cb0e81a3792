package com.ss.android.lark.profile.service;

import com.ss.android.callback.IGetDataCallback;

/**
 * Users' profiles.
 */
public interface IProfileService {
    void getUserProfile(String userId, IGetDataCallback<ProfileResponse> callback);
}
