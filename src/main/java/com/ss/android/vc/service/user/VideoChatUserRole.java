package com.ss.android.vc.service.user;

/**
 * The signed-in user's part in the video chat in progress.
 */
public enum VideoChatUserRole {
    UNKNOWN,
    SINGLE_CALLER,
    SINGLE_CALLEE,
    GROUP_HOST,
    GROUP_PARTICIPANT
}
