/*
 * A plain network result that holds a document's creation time, creator uid, creator user name and
 * title, with getters for the first three.
 */
package com.bytedance.ee.bear.share.network;

import com.bytedance.ee.bear.contract.NetService;

public class DocInfoResult extends NetService.Result {
    String createTime;
    String createUid;
    String createUserName;
    String title;

    public String getCreateUid() {
        return this.createUid;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreateUserName() {
        return this.createUserName;
    }
}
