package com.ss.android.lark.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.lark.pb.SearchChatterMeta;
import com.bytedance.lark.pb.SearchResult;
import com.bytedance.lark.sdk.SearchSdkHandlers;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends a query through the search module's service and waits on a latch for the async callback.
 * Two chatter hits are kept in the SDK's search handlers, and only one should come back. Each
 * callback stores its result in an AtomicReference before counting down, so the test thread reads
 * whatever the callback thread set. The test fails on a timeout, on an error, or on a wrong count
 * or hit.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

    /**
     * A typed query goes through the search module to the server, which finds the people whose
     * name holds it; the others are not answered.
     */
    @Test
    public void queryFindsPeopleByName() throws Exception {
        // Only one kept name holds the query, which is lower case while the name is capitalised.
        // The result therefore also checks that matching ignores case.
        keepChatter("u_search_1", "Alice Zhang");
        keepChatter("u_search_2", "Bob Li");

        final AtomicReference<SearchResponse> found = new AtomicReference<>();
        final AtomicReference<ErrorResult> failed = new AtomicReference<>();
        // The count of 1 lets whichever callback runs first release the waiting thread.
        final CountDownLatch done = new CountDownLatch(1);
        LarkModuleManager.getModule(ISearchModule.class).getSearchService()
                .searchByQueryWithFlag("alice", 0, 10, false, new IGetDataCallback<SearchResponse>() {
                    @Override
                    public void onSuccess(SearchResponse response) {
                        found.set(response);
                        done.countDown();
                    }

                    @Override
                    public void onError(ErrorResult err) {
                        failed.set(err);
                        done.countDown();
                    }
                });
        // If neither callback fires within 5 seconds, await returns false and the test fails here
        // instead of hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // The error's string form is the failure message, so a failed search shows its reason.
        // When there is no error this is "null" and the check passes.
        assertNull(String.valueOf(failed.get()), failed.get());
        SearchResponse response = found.get();
        assertEquals(1, response.getMetaList().size());
        BaseSearchInfo info = response.getMetaList().get(0);
        assertEquals("u_search_1", info.getId());
        assertEquals("Alice Zhang", info.getTitle());
    }

    private static void keepChatter(String id, String name) {
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id(id).title(name).type(SearchResult.Type.CHATTER).build(),
                new SearchChatterMeta.Builder().type(SearchChatterMeta.Type.USER).is_registered(true)
                        .new_message_count(0).no_badged_new_message_count(0).is_remind(true).description("").description_flag(SearchChatterMeta.DescriptionFlag.DEFAULT)
                        .in_contacts(true).can_join_group(true).tenant_id("1").build());
    }
}
