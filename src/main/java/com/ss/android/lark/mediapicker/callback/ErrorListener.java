/*
 * Receives picker errors, each as one ErrorResult holding a code and a message.
 */
package com.ss.android.lark.mediapicker.callback;

import com.ss.android.lark.mediapicker.entity.ErrorResult;

public interface ErrorListener {
    void onError(ErrorResult errorResult);
}
