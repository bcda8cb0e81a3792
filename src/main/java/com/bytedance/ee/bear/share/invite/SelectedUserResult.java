/*
 * Result holding a user list and a command: cmd starts as CMD_DEFAULT, CMD_REMOVE marks a removal,
 * and resetCMD sets it back to default.
 */
package com.bytedance.ee.bear.share.invite;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;

import java.util.ArrayList;

public class SelectedUserResult extends NetService.Result {
    public static final int CMD_DEFAULT = 0;
    public static final int CMD_REMOVE = 1;

    public int cmd = CMD_DEFAULT;

    public ArrayList<UserInfo> list = new ArrayList<>();

    public void resetCMD() {
        cmd = CMD_DEFAULT;
    }

    public boolean isRemoveCMD() {
        return cmd == CMD_REMOVE;
    }
}
