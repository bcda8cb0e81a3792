/*
 * Drives the docs tab's search on Robolectric. Each test signs a user in through DocsHome, puts
 * documents on the docs server, opens the search screen through openSearch, types into its search
 * bar, and idles the main looper until the listed names settle. The first test follows a hit into
 * the document screen. The second checks that a word typed while more finds are loading replaces
 * the earlier finds instead of adding to them.
 */
package com.bytedance.ee.bear.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bytedance.ee.bear.doc.DocActivity;
import com.bytedance.ee.bear.list.DocsHome;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The docs tab's search: a typed word goes to the docs server, which finds the user's documents by it;
 * a hit opens the document.
 */
@RunWith(RobolectricTestRunner.class)
public class DocSearchTest {
    /**
     * Every activity, including the ones openSearch starts, is opened through this rule.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void theDocsTabsSearchListsTheServersFindsAndAHitOpensIt() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        // The token put returns is kept to check the url of the document the hit opens.
        String plan = home.put("Q3 Plan", 2, "root");
        // Budget does not contain "plan", so the exact list [Q3 Plan] shows that the server
        // filtered by the typed word.
        home.put("Budget", 3, "root");
        SearchActivity activity = openSearch(home);
        ((android.widget.EditText) activity.findViewById(R.id.search_bar_item_search_bar)).setText("plan");
        View screen = activity.getWindow().getDecorView();
        // Finds arrive asynchronously, so the looper runs until a row shows; only then is the
        // whole list compared.
        DocsHome.idleUntil(() -> !DocsHome.listedNames(screen).isEmpty());
        assertEquals("[Q3 Plan]", DocsHome.listedNames(screen).toString());

        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda below store the intent it polls, because a lambda
        // may only capture effectively final locals.
        Intent[] started = new Intent[1];
        DocsHome.row(screen, "Q3 Plan").findViewById(R.id.item_content).performClick();
        // getNextStartedActivity removes the intent it returns, so the polled value is kept
        // instead of being fetched again after the loop.
        DocsHome.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DocActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getStringExtra("url"), started[0].getStringExtra("url").endsWith("/doc/" + plan));
    }

    /** A new word typed while the next page of the last word's finds is loading replaces those finds. */
    @Test
    public void aNewWordTypedWhileMoreIsLoadingReplacesTheFinds() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        // The wait below for exactly 10 rows relies on all ten Plan documents coming back in the
        // first page of finds.
        for (int i = 1; i <= 10; i++) {
            home.put("Plan " + i, 2, "root");
        }
        home.put("Budget", 3, "root");
        SearchActivity activity = openSearch(home);
        android.widget.EditText bar = activity.findViewById(R.id.search_bar_item_search_bar);
        bar.setText("plan");
        View screen = activity.getWindow().getDecorView();
        DocsHome.idleUntil(() -> DocsHome.listedNames(screen).size() == 10);

        // a full page: the list's end asks for more, and the user types another word meanwhile
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) activity.findViewById(R.id.search_refresh_layout)).autoLoadmore());
        // The new word is typed while that load is pending. The wait ends once Budget shows, and
        // the equality check then shows that no Plan row from the pending page was added.
        bar.setText("budget");
        DocsHome.idleUntil(() -> DocsHome.listedNames(screen).contains("Budget"));
        assertEquals("[Budget]", DocsHome.listedNames(screen).toString());
    }

    /** The docs tab's search screen, opened from the tab's search bar. */
    private SearchActivity openSearch(DocsHome home) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = home.openTab(screens);
        // Clearing the queue first makes the intent polled below the one the search tap starts,
        // not one left from opening the tab.
        shadowOf(app).clearNextStartedActivities();
        View search = main.findViewById(com.bytedance.ee.bear.lark.R.id.search_layout);
        // The tap waits until the search bar is shown, so the click reaches a laid-out view.
        DocsHome.idleUntil(search::isShown);
        search.performClick();
        Intent[] started = new Intent[1];
        DocsHome.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SearchActivity.class.getName(), started[0].getComponent().getClassName());
        return (SearchActivity) screens.open(started[0]);
    }
}
