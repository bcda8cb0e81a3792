/*
 * Gives the update service contract an abstract SDK base with a nested Empty variant whose init,
 * destroy and update do nothing, so an update call never touches the activity, network, info or
 * account objects passed in.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ee.bear.contract.AbsUpdateService;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.NetService;

public abstract class SdkUpdateServiceImp extends AbsUpdateService {
    public static class Empty extends SdkUpdateServiceImp {
        @Override
        public void init(Application context) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void update(Activity activity, NetService net, InfoProvideService info, AccountService account) {

        }
    }
}
