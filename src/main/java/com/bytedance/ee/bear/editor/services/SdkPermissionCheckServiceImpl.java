/*
 * Adds activity lifecycle callbacks to the shared permission check service, with onActivityCreated
 * overridden to do nothing; since the class is not abstract, the other callbacks come from
 * PermissionCheckServiceImpl.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.ee.bear.commonservices.services.PermissionCheckServiceImpl;

public class SdkPermissionCheckServiceImpl extends PermissionCheckServiceImpl implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

}
