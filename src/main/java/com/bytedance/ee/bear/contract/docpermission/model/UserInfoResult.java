/*
 * Network result holding a list of user entries and a flag that marks the result as external. Both
 * are plain fields set through the setters, and the list stays null until setUserInfoList is
 * called.
 */
package com.bytedance.ee.bear.contract.docpermission.model;

import com.bytedance.ee.bear.contract.NetService;

import java.util.ArrayList;

public class UserInfoResult extends NetService.Result {

    private ArrayList<UserInfo> mUserInfoList;
    private boolean mIsExternal;

    public boolean isExternal() {
        return mIsExternal;
    }

    public void setExternal(boolean external) {
        mIsExternal = external;
    }

    public ArrayList<UserInfo> getUserInfoList() {
        return mUserInfoList;
    }

    public void setUserInfoList(ArrayList<UserInfo> userInfoList) {
        mUserInfoList = userInfoList;
    }
}
