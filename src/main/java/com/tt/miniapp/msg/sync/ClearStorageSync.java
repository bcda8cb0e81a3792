package com.tt.miniapp.msg.sync;

/** clearStorageSync: every key of the running app goes. */
public class ClearStorageSync extends SyncMsgCtrl {
    public ClearStorageSync(String params) {
        super(params);
    }

    @Override
    public String act() {
        AppStorage.get().edit().clear().commit();
        return makeOkMsg(null);
    }

    @Override
    public String getName() {
        return "clearStorageSync";
    }
}
