/*
 * Declares switching the urgent address-book entry on or off, and a tips prompt that is first
 * flagged, then shown.
 */
package com.ss.android.lark.ding.service;

import android.app.Activity;

import com.ss.android.callback.IGetDataCallback;

public interface IDingAddressBook {
    void uploadAddressBook(boolean open, IGetDataCallback callback);

    boolean tryShowTips(Activity context);

    void markTipsNeedShow();
}
