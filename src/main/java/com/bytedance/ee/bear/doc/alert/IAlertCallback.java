package com.bytedance.ee.bear.doc.alert;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;

/**
 * Shows the page's alert; the callback answers the page with the tapped button.
 */
public interface IAlertCallback {
    void showOops(AlertModel alertModel, CallBackFunction responseCallback);
}
