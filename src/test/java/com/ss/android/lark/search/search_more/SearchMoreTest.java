/*
 * Opens the search-more screen for the people scene with "zz" as the initial key and an empty
 * result list. It then types a new query and waits for the result list to fill. The search stub
 * keeps a single chatter hit before launch. The intent the launcher starts is captured from the
 * application's shadow and built into a real activity. The result list is then polled on the main
 * looper until rows appear or time runs out. The sign-in is undone after the test.
 */
package com.ss.android.lark.search.search_more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.SearchChatterMeta;
import com.bytedance.lark.pb.SearchResult;
import com.bytedance.lark.sdk.SearchSdkHandlers;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.search_more.mvp.SearchMoreActivity;
import com.ss.android.lark.search.search_more.mvp.model.BaseSearchModel;
import com.ss.android.lark.search.search_more.util.SearchMoreLauncher;
import com.ss.android.lark.search.service.entity.Scene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchMoreTest {

    /** The sign-in this test makes is undone, as other tests start signed out. */
    @After
    public void signOut() {
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * "More" of the people found opens the search-more screen by its route; a query typed there is
     * searched again and the people whose name holds it are listed.
     */
    @Test
    public void moreOfPeopleListsTheHitsOfATypedQuery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_more_me", "Me");
        // This kept hit is the only person the stub holds, so a match can yield at most this one
        // row; every field of the chatter meta is set explicitly.
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("u_more_1").title("Carol Wu").type(SearchResult.Type.CHATTER).build(),
                new SearchChatterMeta.Builder().type(SearchChatterMeta.Type.USER).is_registered(true)
                        .new_message_count(0).no_badged_new_message_count(0).is_remind(true).description("")
                        .description_flag(SearchChatterMeta.DescriptionFlag.DEFAULT)
                        .in_contacts(true).can_join_group(true).tenant_id("1").build());
        // The initial key is "zz" and the initial list is empty, so the list starts with no rows
        // and the wait below can only end early once the new query's hits arrive.
        BaseSearchModel.SearchMoreInitData data = new BaseSearchModel.SearchMoreInitData();
        data.searchKey = "zz";
        data.initDataList = new ArrayList<>();

        SearchMoreLauncher.launchSearchMore(data, Scene.Type.SEARCH_CHATTERS, null);
        // There is no calling activity here, so the started intent is taken from the application's
        // shadow.
        Intent route = shadowOf(app).getNextStartedActivity();
        assertNotNull(route);
        assertEquals(SearchMoreActivity.class.getName(), route.getComponent().getClassName());
        // The activity is built from the captured intent so it reads the init data that intent
        // carries; setup runs create, start and resume.
        SearchMoreActivity activity = Robolectric.buildActivity(SearchMoreActivity.class, route).setup().get();
        EditText query = activity.findViewById(R.id.search_txt);
        assertEquals("zz", query.getText().toString());

        // Only the text is changed and nothing is clicked, so the new search must follow from the
        // edit itself.
        query.setText("carol");
        RecyclerView list = activity.findViewById(R.id.search_result_more_rv);
        // This polls at most 250 rounds of main-looper idling plus a 20 ms sleep, about 5 seconds,
        // and stops as soon as any row appears; the sleep gives background work time to post its
        // result.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Expecting exactly one row fails both on a timeout, which leaves 0 rows, and on extra
        // hits.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
