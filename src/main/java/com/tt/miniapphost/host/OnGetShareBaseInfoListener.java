package com.tt.miniapphost.host;

/** Receives the host's base share info. */
public interface OnGetShareBaseInfoListener {
    void onSuccess(String info);

    void onFail();
}
