/*
 * Tracks which remote users are in the current room and turns signaling updates into user-joined
 * and user-offline events. Each handler runs its work on the user thread, so changes to state are
 * serialized. Joining a channel records the room, local user and session and moves the state to
 * IN_ROOM, and leaving resets it to IDLE. Signaling events are dropped unless the manager is in a
 * room and the event's session id matches. The local user is never reported as joined or offline.
 */
package com.ss.video.rtc.engine.client;

import com.ss.video.rtc.engine.event.EventDispatcher;
import com.ss.video.rtc.engine.event.engine.JoinChannelEvent;
import com.ss.video.rtc.engine.event.engine.LeaveChannelEvent;
import com.ss.video.rtc.engine.event.signaling.JoinRoomSuccessEvent;
import com.ss.video.rtc.engine.event.signaling.UserConnectionEvent;
import com.ss.video.rtc.engine.event.signaling.UserDisconnectionEvent;
import com.ss.video.rtc.engine.event.user.UserJoinEvent;
import com.ss.video.rtc.engine.event.user.UserOfflineEvent;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.utils.ThreadPool;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class UserManager {
    private State state = State.IDLE;
    private String channelId;
    private String localUserId;
    private String roomId;
    private Set<String> remoteUsers = new HashSet<>();

    @Subscribe
    public void onJoinChannel(JoinChannelEvent event) {
        ThreadPool.postUser(() -> {
            LogUtil.info(4, "onJoinChannel:" + event);
            // Joining while already in a room discards the old room with only a warning.
            if (state != State.IDLE) {
                LogUtil.warn(4, "UserManager state is not IDLE when join chanel, room:" + channelId);
                resetState();
            }
            state = State.IN_ROOM;
            channelId = event.room;
            localUserId = event.user;
            roomId = event.session;
            remoteUsers.clear();
        });
    }

    @Subscribe
    public void onLeaveChannel(LeaveChannelEvent event) {
        ThreadPool.postUser(() -> {
            LogUtil.info(4, "onLeaveChannel:" + event);
            if (state != State.IN_ROOM) {
                LogUtil.warn(4, "UserManager state is not IN_ROOM when leave chanel, room:" + channelId);
            }
            resetState();
        });
    }

    @Subscribe
    public void onJoinRoomSuccessEvent(JoinRoomSuccessEvent event) {
        ThreadPool.postUser(() -> {
            // The event's sessionId is compared with the session recorded at join, so events from
            // an earlier session are logged and ignored.
            if (state != State.IN_ROOM || !event.sessionId.equals(roomId)) {
                LogUtil.info(32768, "recv out of date event:" + event);
                return;
            }

            // The full membership list yields a join event for each new id. The local id is added
            // to the set too, but no event is sent for it.
            for (String user : event.clientIds) {
                if (!remoteUsers.contains(user) && !user.equals(localUserId)) {
                    EventDispatcher.post(new UserJoinEvent(user, channelId, roomId));
                }
                remoteUsers.add(user);
            }
            // Tracked users missing from the list are reported offline and removed through the
            // iterator, which allows removal during the loop. For example, tracked {a,b} and a
            // list {b,c} give a join event for c and an offline event for a.
            for (Iterator<String> iterator = remoteUsers.iterator(); iterator.hasNext(); ) {
                String user = iterator.next();
                if (!event.clientIds.contains(user) && !user.equals(localUserId)) {
                    EventDispatcher.post(new UserOfflineEvent(user, channelId, roomId));
                    iterator.remove();
                }
            }
        });
    }

    @Subscribe
    public void onUserConnection(UserConnectionEvent event) {
        ThreadPool.postUser(() -> {
            if (state != State.IN_ROOM || !event.sessionId.equals(roomId)) {
                LogUtil.info(32768, "recv out of date event:" + event);
                return;
            }

            if (event.clientId.equals(localUserId)) {
                return;
            }

            // A repeated connection event for a known user produces nothing.
            if (!remoteUsers.contains(event.clientId)) {
                EventDispatcher.post(new UserJoinEvent(event.clientId, channelId, roomId));
                remoteUsers.add(event.clientId);
            }
        });
    }

    @Subscribe
    public void onUserDisconnectionEvent(UserDisconnectionEvent event) {
        ThreadPool.postUser(() -> {
            if (state != State.IN_ROOM || !event.sessionId.equals(roomId)) {
                LogUtil.info(32768, "recv out of date event:" + event);
                return;
            }

            if (event.clientId.equals(localUserId)) {
                return;
            }

            // A disconnection event for an untracked user is ignored.
            if (remoteUsers.contains(event.clientId)) {
                EventDispatcher.post(new UserOfflineEvent(event.clientId, channelId, roomId));
                remoteUsers.remove(event.clientId);
            }
        });
    }

    private void resetState() {
        state = State.IDLE;
        channelId = null;
        localUserId = null;
        roomId = null;
        remoteUsers.clear();
    }

    /**
     * IDLE until a join, then IN_ROOM until a leave.
     */
    enum State {
        IDLE, IN_ROOM;
    }
}
