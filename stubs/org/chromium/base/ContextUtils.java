// Stands in for org.chromium.base.ContextUtils of the web view kernel's base library (not served):
// the process's application context, as set by the host, else the running application's.
package org.chromium.base;

import android.content.Context;

public class ContextUtils {

    private static Context applicationContext;

    public static void initApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                applicationContext = (Context) app;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return applicationContext;
    }
}
