package com.tt.miniapphost;

import android.content.Context;
import android.view.View;

/**
 * Makes a native view the host adds to mini app pages, or null for a type it does not know.
 */
public interface ExtNativeViewCreator {
    View create(Context context, String type, String params);
}
