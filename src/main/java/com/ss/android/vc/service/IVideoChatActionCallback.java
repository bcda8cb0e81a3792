package com.ss.android.vc.service;

/**
 * The host's side of the video chat component: the component asks for server work (create, update,
 * heartbeat, polling, user and chat info...) by action code.
 */
public interface IVideoChatActionCallback {
    void dispatchAction(int action, Object object);
}
