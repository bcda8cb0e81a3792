package com.tt.miniapphost.host;

/** Receives the host's share token. */
public interface OnGetShareTokenInfoListener {
    void onSuccess(String token);

    void onFail();
}
