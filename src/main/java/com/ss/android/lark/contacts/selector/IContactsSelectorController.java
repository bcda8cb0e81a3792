package com.ss.android.lark.contacts.selector;

/**
 * What the host of the contacts entrance list may change on it: which entrances show, the label
 * of the groups entrance and the new request badge.
 */
public interface IContactsSelectorController {

    void hideMineGroupEntrance();

    void hideNewContactEntrance();

    void hideExternalContactEntrance();

    void hideDepEntrance();

    void hideRobotEntrance();

    void hideOncallEntrance();

    void setMyGroupName(String name);

    void setMyGroupName(int resId);

    /**
     * The number of departments the list shows (0 before they are loaded).
     */
    int getDepartmentCount();

    void showNewFriendRequestBadge(int newRequestCnt);
}
