package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the forwarder of one forward type from the Intent that opened the forward screen.
 */
public interface IForwardCreator {
    IForwarder createForwarder(Activity activity, Intent intent);
}
