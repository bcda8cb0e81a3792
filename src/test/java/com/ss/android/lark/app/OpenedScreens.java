package com.ss.android.lark.app;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.lark.provider.spprovider.ConstantUtil;
import com.ss.android.lark.provider.spprovider.SPContentProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a test's screens and closes them after it: a screen left open keeps listening to the app's
 * process-wide data (the feed's lists) and would take a later test's updates.
 */
public class OpenedScreens extends ExternalResource {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Gives the test its own preferences provider: one an earlier test's thread asked for after that
     * test ended was made while no application was up, so it has no context.
     */
    @Override
    protected void before() {
        Robolectric.setupContentProvider(SPContentProvider.class, ConstantUtil.AUTHORITY);
    }

    /** Opens the activity the intent names, as Android starts it. */
    public Activity open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }
}
