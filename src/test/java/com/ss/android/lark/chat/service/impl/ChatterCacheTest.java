/*
 * Checks that a batch chatter lookup fills in ids it does not hold by fetching them from the SDK
 * side. A user and a bot are kept only on the SDK side, and the lookup asks for both plus one id
 * the SDK never had. The result map and the chatter service's own store are then read.
 */
package com.ss.android.lark.chat.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatterCacheTest {

    /**
     * Chatters missing from memory are fetched through the chatter service from the SDK and kept;
     * an unknown id stays missing.
     */
    @Test
    public void missingChattersAreFetchedFromTheSdk() {
        // Both chatters exist only in the SDK handlers before the lookup, so the cache can return
        // them only by fetching.
        ChatSdkHandlers.keepChatter(chatter("u_1", "Ada", com.bytedance.lark.pb.Chatter.Type.USER));
        ChatSdkHandlers.keepChatter(chatter("b_1", "Helper", com.bytedance.lark.pb.Chatter.Type.BOT));

        // The list mixes ids the SDK can supply with "nobody", so one call covers both the fetched
        // case and the unknown case.
        Map<String, Chatter> found = ChatterCache.getInstance().getChatters(Arrays.asList("u_1", "b_1", "nobody"));
        assertEquals("Ada", found.get("u_1").getName());
        assertTrue(found.get("b_1").isBot());
        // An id that cannot be fetched is left out of the map, not mapped to null.
        assertFalse(found.containsKey("nobody"));
        // Reading the same id from the chatter service afterwards is how the test shows that the
        // fetched chatter was stored, not just returned.
        assertEquals("Ada", ChatterService.getInstance().peekChatter("u_1").getName());
    }

    /**
     * Builds an SDK chatter with every field set. The name is reused as the English, localized and
     * lowercased pinyin name, and only BOT chatters get the "bot" tag.
     */
    private static com.bytedance.lark.pb.Chatter chatter(String id, String name, com.bytedance.lark.pb.Chatter.Type type) {
        return new com.bytedance.lark.pb.Chatter.Builder()
                .id(id).name(name).en_us_name(name).localized_name(name).alias("").avatar_key("avatar_" + id)
                .update_time(1L).name_pinyin(name.toLowerCase()).creator_id("").type(type)
                .is_registered(true).is_resigned(false).with_bot_tag(type == com.bytedance.lark.pb.Chatter.Type.BOT ? "bot" : "")
                .in_contacts(true).can_join_group(true).tenant_id("t_1").profile_enabled(true)
                .build();
    }
}
