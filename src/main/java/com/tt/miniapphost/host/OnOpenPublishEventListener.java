package com.tt.miniapphost.host;

/** Told how the host's publish screen ended. */
public interface OnOpenPublishEventListener {
    void onSuccess();

    void onFail(String msg);
}
