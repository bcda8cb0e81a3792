/*
 * Error result that adds a string resource id, for a message to show the user, alongside the error
 * code held by ErrorResult.
 */
package com.ss.android.lark.file.open;

import android.support.annotation.StringRes;

import com.ss.android.callback.Entity.ErrorResult;

public class BusinessErrorResult extends ErrorResult {

    @StringRes
    private int mShowMessage;

    public BusinessErrorResult(int errorCode, @StringRes int showMessage) {
        super(errorCode);
        mShowMessage = showMessage;
    }

    public int getShowMessage() {
        return mShowMessage;
    }

    public void setShowMessage(int showMessage) {
        this.mShowMessage = showMessage;
    }

}
