package com.ss.android.vc.service.userinfo;

import android.text.TextUtils;

import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Names and avatars of users by id. A user already answered is given from memory; otherwise the
 * host is asked (action 1102) and every listener waiting on that id hears the answer, which the
 * host hands back through {@link #updateUserInfo}.
 */
public class UserInfoService {
    private static final String TAG = "UserInfoService";

    private static class Holder {
        private static final UserInfoService INSTANCE = new UserInfoService();
    }

    public static UserInfoService getInstance() {
        return Holder.INSTANCE;
    }

    public interface GetUserInfoListener {
        void onGetUserInfo(VideoChatUser user);
    }

    private final Map<String, VideoChatUser> userMap = new ConcurrentHashMap<>();
    private final Map<String, List<GetUserInfoListener>> listenerMap = new ConcurrentHashMap<>();

    private UserInfoService() {
    }

    public void getUserInfoById(String id, GetUserInfoListener listener) {
        getUserInfoById(id, listener, false);
    }

    /**
     * @param forceFetch ask the host even when the user is known, for a fresh name
     */
    public void getUserInfoById(String id, GetUserInfoListener listener, boolean forceFetch) {
        if (TextUtils.isEmpty(id) || listener == null) {
            return;
        }
        VideoChatUser user = userMap.get(id);
        if (user != null && !forceFetch) {
            listener.onGetUserInfo(user);
            return;
        }
        boolean asked;
        synchronized (listenerMap) {
            List<GetUserInfoListener> listeners = listenerMap.get(id);
            asked = listeners != null;
            if (listeners == null) {
                listeners = new ArrayList<>();
                listenerMap.put(id, listeners);
            }
            listeners.add(listener);
        }
        if (!asked) {
            // 1102: ask the host for the user of this id
            VideoChatManager.getInstance().getActionCallback().dispatchAction(1102, id);
        }
    }

    public void updateUserInfo(VideoChatUser user) {
        if (user == null || TextUtils.isEmpty(user.getId())) {
            return;
        }
        userMap.put(user.getId(), user);
        List<GetUserInfoListener> listeners;
        synchronized (listenerMap) {
            listeners = listenerMap.remove(user.getId());
        }
        Logger.i(TAG, "[updateUserInfo] id = " + user.getId() + ", listeners = " + (listeners == null ? 0 : listeners.size()));
        if (listeners != null) {
            for (GetUserInfoListener listener : listeners) {
                listener.onGetUserInfo(user);
            }
        }
    }
}
