/*
 * Process-wide store of call participants, reached through getInstance: the user list, the caller
 * and callee of a one-to-one call, the current user's role and the current user. resetVideoChat
 * clears the per-call state but keeps the current user, which only assembleCurrentUser replaces.
 * The host accessors hold no state.
 */
package com.ss.android.vc.service.user;

import com.ss.android.vc.logger.Logger;

import java.util.List;

/**
 * 集合了视频会议过程中所有用户的列表，并且提供了单独获取单人、自己、主持人等方法
 */
public class VideoChatUserService implements IVideoChatUserService {

    private static final String TAG = "VideoChatUserService";

    /**
     * The nested class is initialized once, on the first getInstance call, so exactly one instance
     * is created then.
     */
    static class Holder {
        private static final VideoChatUserService INSTANCE = new VideoChatUserService();

        private Holder() {
        }
    }

    private VideoChatUserService() {
    }


    private List<VideoChatUser> mInVideoChatUsers;
    private VideoChatUser mSingleCaller, mSingleCallee;
    private VideoChatUserRole mCurrentUserRole = VideoChatUserRole.UNKNOWN;
    private VideoChatUser mCurrentUser;

    /**
     * Empties the stored list in place, so whoever passed that list to setInVideoChatUserList sees
     * it emptied too. Caller and callee become null and the role becomes UNKNOWN, while
     * mCurrentUser is kept.
     */
    public void resetVideoChat() {
        if (null != mInVideoChatUsers) {
            mInVideoChatUsers.clear();
        }
        if (null != mSingleCaller) {
            mSingleCaller = null;
        }
        if (null != mSingleCallee) {
            mSingleCallee = null;
        }
        mCurrentUserRole = VideoChatUserRole.UNKNOWN;
    }

    @Override
    public List<VideoChatUser> getInVideoChatUserList() {
        return mInVideoChatUsers;
    }

    @Override
    public void setInVideoChatUserList(List<VideoChatUser> users) {
        // Keeps the caller's list reference as it is, with no copy, so later changes by either
        // side are shared.
        mInVideoChatUsers = users;
    }

    @Override
    public VideoChatUser getCurrentUser() {
        return mCurrentUser;
    }

    public VideoChatUserRole getCurrentUserRole() {
        return mCurrentUserRole;
    }

    public VideoChatUser getSingleCallerUser() {
        return mSingleCaller;
    }

    public VideoChatUser getSingleCalleeUser() {
        return mSingleCallee;
    }

    public void setCurrentUserRole(VideoChatUserRole role) {
        mCurrentUserRole = role;
    }

    public void setSingleCallerUser(VideoChatUser caller) {
        mSingleCaller = caller;
    }

    public void setSingleCalleeUser(VideoChatUser callee) {
        mSingleCallee = callee;
    }

    /**
     * @param user 当前用户信息的 JSON 字符串
     */
    public void assembleCurrentUser(String user) {

        // Always replaces the current user with a new object; unparsable JSON gives a user whose
        // missing fields are null, not a null user.
        Logger.i("VideoChatUserService", "[assembleCurrentUser] user = " + user);
        mCurrentUser = new VideoChatUser(user);
    }

    public static final VideoChatUserService getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public VideoChatUser getHostUser() {
        return null;
    }

    @Override
    public void setHostUser(VideoChatUser hostUser) {

    }

}
