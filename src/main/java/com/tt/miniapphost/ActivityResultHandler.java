package com.tt.miniapphost;

import android.content.Intent;

/**
 * A native module that opens a screen for a result: the mini app activity hands it the results
 * that come back.
 */
public interface ActivityResultHandler {
    /** True when the result was this module's. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
