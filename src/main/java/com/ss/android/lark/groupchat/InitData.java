package com.ss.android.lark.groupchat;

public class InitData {
    // 是否显示 部门Tab，默认情况下不显示
    public boolean showDepartmentTab;

    // 是否显示 常用群（我参与的群） Item，默认情况下显示该Item
    public boolean showMineGroupItem;
    /**
     * Defaults to true when the launch intent omits it. Copied into the common-groups page.
     */
    public boolean isOpenChat;
}
