package com.ss.android.lark.forward.forwarder;

import android.view.View;

/**
 * Fills the forward dialog's preview of what is forwarded, once its layout is inflated and before
 * the dialog shows.
 */
public interface ISetupForwardContentListener {
    void setupContent(View view);
}
