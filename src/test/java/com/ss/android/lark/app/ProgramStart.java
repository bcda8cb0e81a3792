package com.ss.android.lark.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program under Robolectric as Android would: the manifest's Application, then the launcher
 * activity of the manifest, opened through its route ("/main"). Prints the texts of the screen's view tree
 * and saves the screen as target/program-start.png. Run by the README's start command (not a test of the
 * suite). While the manifest's Application is not in the build (held/), the run says so and goes on with
 * a plain Application.
 */
@RunWith(ProgramStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        if (!app.getClass().getName().equals("com.ss.android.lark.app.LarkApplication")) {
            // the first thing AppLauncher.onCreate does, which the plain Application does not run
            CommonConstants.setAppContext(app);
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Manifest's launcher: " + launch.getComponent().getClassName());
        EasyRouter.build("/main").open(app);
        Intent route = shadowOf(app).getNextStartedActivity();
        if (route == null || route.getComponent() == null) {
            throw new AssertionError("the route /main opens no activity");
        }
        System.out.println("Route /main: " + route.getComponent().getClassName());
        Class<? extends Activity> launcher = Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launcher: " + activity.getClass().getName());

        View root = activity.getWindow().getDecorView();
        System.out.println("View tree:");
        print(root, "  ");

        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/program-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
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
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Runs on the manifest's Application when its class is in the build, else on a plain Application. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::globalConfig).build());
        }

        private static Config globalConfig() {
            try {
                Class.forName("com.ss.android.lark.app.LarkApplication", false, Runner.class.getClassLoader());
                return Config.Builder.defaults().build();
            } catch (ClassNotFoundException e) {
                System.out.println("com.ss.android.lark.app.LarkApplication is not in the build yet (held/): plain Application");
                return Config.Builder.defaults().setApplication(Application.class).build();
            }
        }
    }
}
