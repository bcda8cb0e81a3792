/*
 * Drives the app centre tab end to end under Robolectric. Each test loads a
 * GetAllTenantAppsResponse into the local SDK server, then signs in, taps the tab and polls
 * through openTab until an expected text appears. It then reads the shown item labels or taps one.
 * Opening an app is checked through the "url" extra of the next started activity's intent, and
 * recent-app use through the last FEEDBACK_RECENT_APP request the SDK server received. The find,
 * appNames and tap helpers all walk the same view tree depth first, so their results follow tree
 * order.
 */
package com.ss.android.lark.appcenter.wrapper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.App;
import com.bytedance.lark.pb.AppCategoryUnit;
import com.bytedance.lark.pb.AppType;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.FeedbackRecentAppRequest;
import com.bytedance.lark.pb.GetAllTenantAppsResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.appcenter.R;
import com.ss.android.appcenter.ui.category.CategoryActivity;
import com.ss.android.appcenter.widget.banner.BannerRecyclerView;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.appcenter.wrapper.impl.view.AppCenterTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every test runs with a fixed 360 by 640 dp extra-high-density screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppCenterTabTest {
    /**
     * Opens each test's activities; as the calendar helpers note, the screens it opened are closed
     * after the test.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private static App app(String id, String name) {
        return new App.Builder().id(id).category_id("c1").icon_key("").name(name).url("https://apps.test/" + id)
                .weight(1).description("").app_type(AppType.UNKNOWN).build();
    }

    /**
     * Adds to out every view, the root included, that is an instance of type, visiting a view
     * before its children and the children in index order.
     */
    private static void find(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /**
     * Wraps the apps in a home block whose category is always named Office, with the given id and
     * module type.
     */
    private static AppCategoryUnit block(String id, AppCategoryUnit.AppCategory.ModuleType type, App... apps) {
        return new AppCategoryUnit.Builder().app_category(new AppCategoryUnit.AppCategory.Builder().id(id)
                .name("Office").weight(1).description("").more_url("").module_type(type).build())
                .apps(Arrays.asList(apps)).build();
    }

    /**
     * Returns the texts of item labels (views with id tv_item_text) that are shown, in tree order;
     * a label whose own view or any ancestor is not visible is left out.
     */
    private static List<String> appNames(View root) {
        List<View> texts = new ArrayList<>();
        find(root, TextView.class, texts);
        List<String> names = new ArrayList<>();
        for (View text : texts) {
            if (text.getId() == R.id.tv_item_text && text.isShown()) {
                names.add(((TextView) text).getText().toString());
            }
        }
        return names;
    }

    /**
     * The main screen has the app centre tab; tapping it shows the home's blocks the server answers
     * (a banner and an app list; the categories themselves are for the category screen), and a tap
     * on an app opens it.
     */
    @Test
    public void appCentreTabListsTheTenantsApps() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The category block's app Hidden must not appear among the labels, while the banner block
        // comes out as a single BannerRecyclerView holding its one app.
        View root = openTab(application, "Survey",
                block("b", AppCategoryUnit.AppCategory.ModuleType.BANNER, app("a0", "Welcome")),
                block("c1", AppCategoryUnit.AppCategory.ModuleType.CATEGORY, app("a3", "Hidden")),
                block("l", AppCategoryUnit.AppCategory.ModuleType.APPLIST, app("a1", "Approval"), app("a2", "Survey")));
        assertEquals(Arrays.asList("Approval", "Survey"), appNames(root));
        List<View> banners = new ArrayList<>();
        find(root, BannerRecyclerView.class, banners);
        assertEquals(1, banners.size());
        assertEquals(1, ((BannerRecyclerView) banners.get(0)).getAdapter().getItemCount());

        // The tap must start an activity whose url extra is the one app built for a2.
        tap(root, "Survey");
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://apps.test/a2", opened.getStringExtra("url"));
    }

    /**
     * The user's recent apps, as the server answers them, show on the home's recent page; opening
     * one tells the server it was used again (what makes the server's recent list).
     */
    @Test
    public void recentAppsShowAndAnOpenedAppIsReportedAsRecent() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AppCategoryUnit recent = block("r", AppCategoryUnit.AppCategory.ModuleType.RECENT, app("a4", "Mail"), app("a5", "Notes"));
        // one page of recent apps
        recent = recent.newBuilder().app_category(recent.app_category.newBuilder().extra_field("{\"roll_num\":1}").build()).build();
        // Waits for Notes, then checks that the first two labels are the recent apps in the order
        // the server gave them.
        View root = openTab(application, "Notes", recent);
        assertEquals(Arrays.asList("Mail", "Notes"), appNames(root).subList(0, 2));

        tap(root, "Notes");
        assertEquals("https://apps.test/a5", shadowOf(application).getNextStartedActivity().getStringExtra("url"));
        // the report goes to the SDK off the main thread
        FeedbackRecentAppRequest reported = null;
        // Polls up to 500 times at 20 ms, about ten seconds, until the last FEEDBACK_RECENT_APP
        // request the server received decodes to one for a5; a missing report, or one for another
        // app_id, keeps the loop going.
        for (int i = 0; i < 500 && (reported == null || !"a5".equals(reported.app_id)); i++) {
            Thread.sleep(20);
            LocalSdkServer.Sent sent = LocalSdkServer.getInstance().lastSent(Command.FEEDBACK_RECENT_APP);
            reported = sent == null ? null : sent.decode(FeedbackRecentAppRequest.class);
        }
        assertNotNull(reported);
        assertEquals("a5", reported.app_id);
    }

    /**
     * More recent apps than the recent block's pages hold: the block shows "More", whose tap opens the
     * categories screen; it lists the tenant's apps by category, and a tap opens the app.
     */
    @Test
    public void aFullRecentBlockOpensTheCategories() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Thirteen recent apps with a single page (roll_num 1) are meant to overflow the recent
        // block so that it shows its More entry.
        App[] apps = new App[13];
        for (int i = 0; i < apps.length; i++) {
            apps[i] = app("r" + i, "Recent " + i);
        }
        AppCategoryUnit recent = block("r", AppCategoryUnit.AppCategory.ModuleType.RECENT, apps);
        recent = recent.newBuilder().app_category(recent.app_category.newBuilder().extra_field("{\"roll_num\":1}").build()).build();
        View root = openTab(application, "Recent 0", recent,
                block("c1", AppCategoryUnit.AppCategory.ModuleType.CATEGORY, app("a3", "Timer")),
                block("l", AppCategoryUnit.AppCategory.ModuleType.APPLIST, app("a1", "Approval")));

        ScreenViews.tap(root, application.getString(R.string.appcenter_home_more));
        // Runs the click's queued main-thread work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        // The category screen is actually started from the intent so that its list can be
        // searched; taps inside it start activities from that activity, hence shadowOf(categories)
        // below.
        Activity categories = screens.open(opened);
        shadowOf(Looper.getMainLooper()).idle();
        View list = categories.findViewById(R.id.container);
        assertTrue(appNames(list).contains("Timer"));

        tap(list, "Timer");
        assertEquals("https://apps.test/a3", shadowOf(categories).getNextStartedActivity().getStringExtra("url"));
    }

    /** A tenant without apps sees the guide, whose button opens where apps are created. */
    @Test
    public void aTenantWithoutAppsIsGuidedToCreateOne() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A response with no category units and an extra_info carrying a create_url; the tab is
        // awaited until it shows the no-apps string instead of an app label.
        View root = openTab(application, application.getString(R.string.appcenter_tenant_noapp), new GetAllTenantAppsResponse.Builder()
                .extra_info("{\"ts\":5,\"create_url\":\"https://open.test/create\"}").build());

        ScreenViews.tap(root, application.getString(R.string.OpenPlatform_AppCenter_Create_App));
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertNotNull(opened);
        // The opened url is the create_url with a lang query appended, so only its prefix is
        // compared.
        assertEquals(true, opened.getStringExtra("url").startsWith("https://open.test/create?lang="));
    }

    /** Signs in, lets the server answer these blocks, opens the app centre tab and waits for the app. */
    private View openTab(Application application, String shown, AppCategoryUnit... blocks) throws Exception {
        // Wraps the blocks as the category units of a single response.
        return openTab(application, shown, new GetAllTenantAppsResponse.Builder().category_units(Arrays.asList(blocks)).build());
    }

    private View openTab(Application application, String shown, GetAllTenantAppsResponse answer) throws Exception {
        // entering the tab stops the mini app processes an earlier test may have left: the device lists its processes
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // Lists only the app's own process for the process lookup that entering the tab does.
        process.processName = application.getPackageName();
        shadowOf((ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // Forgets any answer an earlier test stored under ALL_TENANT_APPS before storing this one,
        // so each tab sees only its own test's blocks.
        LocalSdkServer.getInstance().forget("ALL_TENANT_APPS");
        LocalSdkServer.getInstance().put("ALL_TENANT_APPS", answer);

        // Signs in and opens the main screen from what SignedIn.as returns.
        Activity main = screens.open(SignedIn.as("3004", "Ann"));
        View root = main.getWindow().getDecorView();
        List<View> tabs = new ArrayList<>();
        find(root, AppCenterTabView.class, tabs);
        // Exactly one tab view must exist; the click goes to its parent.
        assertEquals(1, tabs.size());

        ((View) tabs.get(0).getParent()).performClick();
        List<String> names = new ArrayList<>();
        // Up to 500 passes of about 20 ms each. Every pass idles the main looper, measures and
        // lays out the window at 1080 by 1920 pixels so lists bind their item views, and reads the
        // labels again. The loop ends once shown is a label or ScreenViews.shows finds it. The
        // root is returned even on time-out, leaving the caller's assertions to fail.
        for (int i = 0; i < 500 && !names.contains(shown) && !ScreenViews.shows(root, shown); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            names = appNames(root);
            Thread.sleep(20);
        }
        return root;
    }

    /**
     * Clicks the parent of the first shown TextView whose text equals name, then idles the main
     * looper so the click's effects run; with no match nothing is clicked, but the looper is still
     * idled.
     */
    private static void tap(View root, String name) {
        List<View> texts = new ArrayList<>();
        find(root, TextView.class, texts);
        for (View text : texts) {
            if (name.contentEquals(((TextView) text).getText()) && text.isShown()) {
                ((View) text.getParent()).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
