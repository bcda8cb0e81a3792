package com.ss.android.lark.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.SearchChatterMeta;
import com.bytedance.lark.pb.SearchResult;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.SearchSdkHandlers;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;
import com.ss.android.lark.search.service.entity.SearchResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchServiceTest {

    private static void keepChatter(String id, String name) {
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id(id).title(name).subtitle("")
                        .avatar_key("avatar-" + id).type(SearchResult.Type.CHATTER)
                        .title_hit_terms(Collections.<String>emptyList()).subtitle_hit_terms(Collections.<String>emptyList()).build(),
                new SearchChatterMeta.Builder().type(SearchChatterMeta.Type.USER).is_registered(true).description("")
                        .description_flag(SearchChatterMeta.DescriptionFlag.DEFAULT).p2p_chat_id("p2p-" + id)
                        .new_message_count(0).no_badged_new_message_count(0).is_remind(false).with_bot_tag("")
                        .in_contacts(true).can_join_group(true).tenant_id("t1").build());
    }

    @Test
    public void searchingPeopleFindsTheKeptChattersWhoseNameHoldsTheQuery() throws Exception {
        keepChatter("u1", "Ada Lovelace");
        keepChatter("u2", "Bob Stone");
        ISearchService service = LarkModuleManager.getModule(ISearchModule.class).getSearchService();

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<SearchResponse> answer = new AtomicReference<>();
        service.searchByQueryWithFlag("ada", 0, 20, false, new IGetDataCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse data) {
                answer.set(data);
                done.countDown();
            }

            @Override
            public void onError(ErrorResult err) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        SearchResponse response = answer.get();
        assertEquals("ada", response.getSearchKey());
        assertEquals(1, response.getMetaList().size());
        SearchChatterInfo chatter = (SearchChatterInfo) response.getMetaList().get(0);
        assertEquals("u1", chatter.getId());
        assertEquals("Ada Lovelace", chatter.getTitle());
        assertTrue(LocalSdkServer.getInstance().lastSent(Command.MULTI_INTEGRATION_SEARCH) != null);
    }
}
