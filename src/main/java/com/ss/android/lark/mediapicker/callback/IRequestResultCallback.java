/*
 * Receives an activity result as its request code, result code and returned intent.
 */
package com.ss.android.lark.mediapicker.callback;

import android.content.Intent;

public interface IRequestResultCallback {
    void onResult(int requestCode, int resultCode, Intent data);
}
