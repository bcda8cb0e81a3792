/*
 * Checks that Robolectric's application is built from this app's merged resources.
 */
package com.ss.android.lark.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesComeFromTheBuild() {
        Context context = RuntimeEnvironment.getApplication();
        // The package name and the app_name string must be exactly the values the build produced.
        assertEquals("com.ss.android.lark", context.getPackageName());
        assertEquals("Messenger", context.getString(com.ss.android.lark.R.string.app_name));
    }
}
