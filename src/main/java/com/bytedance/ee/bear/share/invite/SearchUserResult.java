package com.bytedance.ee.bear.share.invite;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;

import java.util.List;

/**
 * One page of the users a document can be shared with: refresh marks the first page of a query,
 * isRecent a query with no keyword (the recent collaborators).
 */
public class SearchUserResult extends NetService.Result {
    public List<UserInfo> list;
    public boolean refresh;
    public boolean isRecent;

    @Override
    public String toString() {
        return "SearchUserResult{size=" + (list == null ? 0 : list.size()) + ", refresh=" + refresh
                + ", isRecent=" + isRecent + '}';
    }
}
