/*
 * Registers itself in ActivityContainer on create and removes itself on destroy, and passes each
 * lifecycle step on to the proxy made from its launch intent. Each of these steps is skipped when
 * createActivityProxy returned null. Activity results go first to native modules that handle
 * results, then to the api handlers waiting in GlobalBox.
 */
package com.tt.miniapphost;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.GlobalBox;

/**
 * The activity a mini app runs in: it makes the screen (an IActivityProxy) for the app it is
 * opened with and hands its lifecycle on to it.
 */
public abstract class MiniappHostBase extends FragmentActivity {
    protected IActivityProxy mActivityProxy;

    /** The screen for the intent this activity was opened with. */
    protected abstract IActivityProxy createActivityProxy(Intent intent);

    public IActivityProxy getActivityProxy() {
        return mActivityProxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainer.getInst().add(this);
        mActivityProxy = createActivityProxy(getIntent());
        if (mActivityProxy != null) {
            mActivityProxy.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mActivityProxy != null) {
            mActivityProxy.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityProxy != null) {
            mActivityProxy.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the intent that reopened this activity
        // rather than the first one.
        setIntent(intent);
        if (mActivityProxy != null) {
            mActivityProxy.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Modules are tried in registration order, because ModeManager's copy keeps insertion
        // order. The first module that claims the result ends the search, so the api handlers
        // never see it.
        for (NativeModule module : ModeManager.getInst().getModules().values()) {
            if (module instanceof ActivityResultHandler
                    && ((ActivityResultHandler) module).onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        for (ApiHandler handler : GlobalBox.getInst().getActivityResultApiHandler()) {
            if (handler.handleActivityResult(requestCode, resultCode, data)) {
                GlobalBox.getInst().getActivityResultApiHandler().remove(handler);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The proxy gets the back press first; the default back handling runs only when there is
        // no proxy or the proxy returns false.
        if (mActivityProxy == null || !mActivityProxy.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mActivityProxy != null) {
            mActivityProxy.onDestroy();
        }
        ActivityContainer.getInst().remove(this);
        super.onDestroy();
    }
}
