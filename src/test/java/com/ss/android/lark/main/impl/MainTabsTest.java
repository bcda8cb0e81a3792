/*
 * Opens the main screen for a signed-in user and taps each tab of the main_tab bar from last to
 * first. After each tap it checks three things: the pager shows the index TabPageController gives
 * for that tab's spec, the adapter's cached fragment at that index is the same object getItem
 * returns, and that fragment's view sits directly in the pager. The fixed screen qualifier keeps
 * the layout the same on every run.
 */
package com.ss.android.lark.main.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.main.app.TabPageController;
import com.ss.android.lark.widget.photo_picker.gallery.CachePagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabsTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * The main screen's tabs tapped from the last to the first (each page is made when its tab is first
     * tapped, before the pages already made) each show their own page.
     */
    @Test
    public void eachTabTappedInAnyOrderShowsItsOwnPage() throws Exception {
        Activity main = screens.open(SignedIn.as("4301", "Tess"));
        ViewGroup bar = main.findViewById(id(main, "main_tab"));
        ViewPager pager = main.findViewById(id(main, "main_view_pager"));
        CachePagerAdapter<?> pages = (CachePagerAdapter<?>) pager.getAdapter();
        // Going from the last index down means later pages are built before earlier ones, so pages
        // are created out of index order.
        for (int tab = bar.getChildCount() - 1; tab >= 0; tab--) {
            bar.getChildAt(tab).performClick();
            // Drains the main looper so work queued by the click has run before the pager is read.
            shadowOf(Looper.getMainLooper()).idle();
            String name = TabPageController.getCurrent().getTabPageSpecs().get(tab).getName();
            int shown = pager.getCurrentItem();
            assertEquals(name, TabPageController.getCurrent().getPageIndex(name), shown);
            assertSame(name, pages.getItem(shown), pages.getFragment(shown));
            assertSame(name, pager, pages.getFragment(shown).getView().getParent());
        }
    }

    /**
     * Resolves a view id by its resource name in the activity's package; getIdentifier returns 0
     * when no id has that name.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
