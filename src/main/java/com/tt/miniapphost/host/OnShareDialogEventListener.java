package com.tt.miniapphost.host;

/** Told which channel the user picked in the host's share dialog, or that it was closed. */
public interface OnShareDialogEventListener {
    void onItemClick(String channel);

    void onCancel();
}
