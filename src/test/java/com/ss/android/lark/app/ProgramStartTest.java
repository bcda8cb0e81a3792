/*
 * Drives one program start through Robolectric: it signs out through the login module, asks the
 * router for /main, takes the intent that produced from the shadow application, builds that
 * activity and drains the main looper before checking anything. The checks then walk the decor
 * view with four recursive helpers. print dumps the visible views, and word and find search
 * depth-first for a tab's label or for a view of a class. colour renders a drawable into one pixel
 * so that two icons can be compared by value. The screenshot is drawn last, from the laid-out
 * decor view.
 */
package com.ss.android.lark.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.easyrouter.EasyRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program under Robolectric as Android would: the manifest's Application, then the launcher
 * activity of the manifest, opened through its route ("/main"). Prints the texts of the screen's view tree
 * and saves the screen as target/program-start.png. The README's start command runs it; the suite runs it
 * too: the Application is the manifest's, the chat module is registered and the main frame shows its tabs,
 * each with its word, the selected one's in another colour; the docs tab's icon is not its selected one's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStartTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a first start: nobody signed in (the login service outlives an earlier test's sign-in)
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        System.out.println("Application: " + app.getClass().getName());

        // The package manager's launch intent names the manifest's launcher; it is never started,
        // only compared with the routed activity further down, so the test proves the route and
        // the manifest agree.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Manifest's launcher: " + launch.getComponent().getClassName());
        // Under Robolectric, starting an activity only records the intent on the shadow
        // application; getNextStartedActivity pops that record.
        EasyRouter.build("/main").open(app);
        Intent route = shadowOf(app).getNextStartedActivity();
        // Both a route that started nothing and one that started an intent without a component
        // fail here, before any activity is built.
        if (route == null || route.getComponent() == null) {
            throw new AssertionError("the route /main opens no activity");
        }
        System.out.println("Route /main: " + route.getComponent().getClassName());
        // asSubclass throws ClassCastException if the routed class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible; idling the main looper
        // afterwards runs work those callbacks posted, so the tree read below holds what it filled
        // in.
        Activity activity = Robolectric.buildActivity(launcher, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launcher: " + activity.getClass().getName());
        assertEquals("com.ss.android.lark.app.LarkApplication", app.getClass().getName());
        assertEquals(launch.getComponent().getClassName(), activity.getClass().getName());
        assertNotNull(LarkModuleManager.getModule(IChatModule.class));

        View root = activity.getWindow().getDecorView();
        System.out.println("View tree:");
        print(root, "  ");
        // The ids are looked up by name at run time because they belong to other modules'
        // resources.
        View tab = activity.findViewById(activity.getResources().getIdentifier("feed_tab_view", "id", activity.getPackageName()));
        assertEquals(View.VISIBLE, tab.getVisibility());
        ViewGroup tabs = activity.findViewById(activity.getResources().getIdentifier("main_tab", "id", activity.getPackageName()));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView word = word(tabs.getChildAt(i));
            assertNotNull("tab " + i + " shows no word", word);
            // The first tab is only checked for a word; from the second on, each word's colour
            // must differ from feed_tab_view's, the selected tab's.
            if (i > 0) {
                assertNotEquals(((TextView) tab).getCurrentTextColor(), word.getCurrentTextColor());
            }
        }
        // find returns the first DocTabView in depth-first order, and its icon is looked up by the
        // widgets module's id.
        ImageView docIcon = find(tabs, com.ss.android.lark.doc.DocTabView.class).findViewById(com.ss.android.lark.widgets.R.id.icon);
        // Both drawables are reduced by colour to one ARGB pixel, so the icon the docs tab shows
        // must render differently from its checked drawable.
        assertNotEquals(colour(activity.getResources().getDrawable(com.ss.android.lark.docimpl.R.drawable.ic_tab_doc_checked)),
                colour(docIcon.getDrawable()));
        // the notification packers decode the launcher's art as a bitmap
        assertNotNull(BitmapFactory.decodeResource(app.getResources(), com.ss.android.lark.module.R.mipmap.app_launcher));

        // The decor view was laid out by setup to the qualifiers' screen: 360 by 640 dp at xhdpi's
        // density of 2, so 720 by 1280 pixels.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist there.
        File png = new File("target/program-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * Depth-first search for a tab's label: a visible TextView with text is returned at once, but
     * a purely numeric text found among the children, such as a badge "3", is passed over and the
     * next child is tried; a tab holding "3" then "Chat" yields "Chat".
     */
    private static TextView word(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            return (TextView) view;
        }
        // The loop condition also checks ViewGroup, so a leaf view runs no iterations and falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView word = word(((ViewGroup) view).getChildAt(i));
            if (word != null && !(word.getText().toString().matches("\\d+"))) {
                return word;
            }
        }
        return null;
    }

    /**
     * Returns the first match in pre-order, the view itself included, or null when nothing under
     * it is of the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int colour(Drawable drawable) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // A new drawable from the constant state gets its own bounds, so setBounds does not resize
        // the drawable the ImageView is showing.
        drawable = drawable.getConstantState().newDrawable();
        drawable.setBounds(0, 0, 1, 1);
        // Drawing into a 1 by 1 bitmap scales the whole image to that one pixel, and getPixel
        // returns it as an ARGB int.
        drawable.draw(new Canvas(pixel));
        return pixel.getPixel(0, 0);
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Ids made at run time have no resource entry, so getResourceEntryName throws
        // Resources.NotFoundException, a RuntimeException.
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id without a name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        // A line reads, for example, "    TextView #title "Chat" [Chat tab]", indented two more
        // spaces per level.
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
