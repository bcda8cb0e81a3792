package com.bytedance.ee.bear.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bear.list.DocsHome;
import com.ss.android.lark.app.OpenedScreens;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** The share screens as a user reaches them from a list's row, and their rows found by the text they show. */
public final class ShareScreens {
    private ShareScreens() {
    }

    /** A person the docs server knows (one may share with them); their id. */
    public static String person(String name) {
        String id = String.valueOf(5000000 + (UUID.randomUUID().hashCode() & 0xffffff));
        localhost.LocalServers.docs().addUser(id, name);
        return id;
    }

    /** Taps the share button of the row named name of the list on screen; the share screen it opens. */
    public static Activity shareRow(OpenedScreens screens, Activity screen, String name) throws Exception {
        View decor = screen.getWindow().getDecorView();
        DocsHome.idleUntil(() -> DocsHome.row(decor, name) != null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        DocsHome.row(decor, name).findViewById(R.id.swipe_menu_share).performClick();
        return screens.open(started(null));
    }

    /** The intent of the screen the app was last asked to start (of this class unless null). */
    public static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        DocsHome.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(String.valueOf(started[0]), started[0] != null
                && (screen == null || screen.getName().equals(started[0].getComponent().getClassName())));
        return started[0];
    }

    /** Runs the main looper until done holds, which it must. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        DocsHome.idleUntil(done);
        assertTrue(done.getAsBoolean());
    }

    /** The row of a list (a RecyclerView under root) that shows this text, or null. */
    public static View rowOf(View root, String text) {
        View row = findText(root, text);
        while (row != null && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    /** The first view under root showing this text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
