/*
 * Holds one call participant's name, English name, id, avatar key and calling state. It is built
 * empty and filled through setters, or parsed from a JSON string by the string constructor.
 */
package com.ss.android.vc.service.user;

import com.ss.android.vc.logger.Logger;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChatUser implements Serializable {

    // 用户名、英文名、id、avatarKey
    private String mName;
    private String mEnName;
    private String mId;
    private String mAvatarKey;

    /**
     * Default 0 is CallingState.DIALING.
     */
    private int callingState = 0;

    /**
     * Source-retention marker for the int constants below, placed on the calling-state getter and
     * setter; it does not check values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallingState {

        int DIALING = 0;

        int WAITING_RESPONSE = 1;
    }

    public VideoChatUser() {
    }

    /**
     * getString throws on the first missing key, and the fields are read in the order name,
     * enName, avatarKey, id. JSON without "avatarKey" therefore leaves name and enName set and
     * avatarKey and id null, and the exception is only logged.
     */
    public VideoChatUser(String userInfo) {
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            mName = jsonObject.getString("name");
            mEnName = jsonObject.getString("enName");
            mAvatarKey = jsonObject.getString("avatarKey");
            mId = jsonObject.getString("id");
        } catch (JSONException e) {
            Logger.e("VideoChatUser", "exception = " + e);
        }
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getEnName() {
        return mEnName;
    }

    public void setEnName(String enName) {
        mEnName = enName;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAvatarKey() {
        return mAvatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        mAvatarKey = avatarKey;
    }

    @CallingState
    public int getCallingState() {
        return callingState;
    }

    public void setCallingState(@CallingState int callingState) {
        this.callingState = callingState;
    }
}
