package com.ss.android.vc.service.user;

import java.util.List;

/**
 * The users of the video chat in progress: who is in it, the signed-in user and the host.
 */
public interface IVideoChatUserService {
    List<VideoChatUser> getInVideoChatUserList();

    void setInVideoChatUserList(List<VideoChatUser> users);

    VideoChatUser getCurrentUser();

    VideoChatUser getHostUser();

    void setHostUser(VideoChatUser hostUser);
}
