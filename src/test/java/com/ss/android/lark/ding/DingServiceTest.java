/*
 * Checks the ding service from the ding module against the local SDK. Creating an urgent for two
 * members reports both as unconfirmed, and the ack status then lists no one confirmed and both
 * unconfirmed. Callbacks are bridged into CompletableFutures by into, and each get waits at most
 * five seconds. The class also holds chat, a builder for a fully populated group chat that
 * UrgentAckTest reuses when it seeds its messages.
 */
package com.ss.android.lark.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.ding.service.PullOutDingConfirmResult;
import com.ss.android.lark.ding.service.UrgentType;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DingServiceTest {

    /**
     * Completes the future with the success value, or exceptionally with an AssertionError
     * carrying the error message, so a failed call surfaces from future.get as an
     * ExecutionException.
     */
    private static <T> IGetDataCallback<T> into(final CompletableFuture<T> future) {
        return new IGetDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                future.complete(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                future.completeExceptionally(new AssertionError(errorResult.getErrorMsg()));
            }
        };
    }

    /**
     * A message is dinged to Bob and Cy through the urgent module; both are reported notified, and
     * the message's ack status (what the read-state screen asks) lists both as not yet confirmed.
     */
    @Test
    public void urgentIsSentToTheChosenMembers() throws Exception {
        IDingService dingService = LarkModuleManager.getModule(IDingModule.class).getDingService();

        CompletableFuture<DingStatus> sent = new CompletableFuture<>();
        // The urgent type is sent as the number of UrgentType.SMS, not the enum itself.
        dingService.createUrgent("msg_ding", Arrays.asList("u_bob", "u_cy"), UrgentType.SMS.getNumber(), into(sent));
        // The list comparison is order-sensitive, so the unconfirmed ids must come back in the
        // order they were given.
        assertEquals(Arrays.asList("u_bob", "u_cy"), sent.get(5, TimeUnit.SECONDS).getUnconfirmedChatterIds());

        CompletableFuture<PullOutDingConfirmResult> status = new CompletableFuture<>();
        // This is asked only after creation has completed, so the ack status covers the urgent
        // just made.
        dingService.getAckStatus("msg_ding", into(status));
        PullOutDingConfirmResult result = status.get(5, TimeUnit.SECONDS);
        assertTrue(result.getConfirmedChatterIds().isEmpty());
        assertEquals(Arrays.asList("u_bob", "u_cy"), result.getUnconfirmedChatterIds());
    }

    /** A group chat as the server sends it, every field set (the parsers unbox them). */
    static com.bytedance.lark.pb.Chat chat(String id, int lastPosition) {
        // For id c_ack and lastPosition 1, the last message id becomes c_ack_m1, and the last,
        // last visible and read positions are all 1 with zero badge counts, so the read position
        // equals the last one.
        com.bytedance.lark.pb.Chat.Builder chat = new com.bytedance.lark.pb.Chat.Builder().id(id).name("Team")
                .type(com.bytedance.lark.pb.Chat.Type.GROUP).description("").last_message_id(id + "_m" + lastPosition).owner_id("u_cww_bob")
                .chatter_id("").avatar_key("").name_pinyin("team").oncall_id("").chatter_count(2).user_count(2)
                .last_message_position(lastPosition).first_message_position(0).last_visible_message_position(lastPosition)
                .read_position(lastPosition).read_position_badge_count(0).last_message_position_badge_count(0).burn_life(0)
                .update_time(1000L).role(com.bytedance.lark.pb.Chat.Role.MEMBER)
                .message_position(com.bytedance.lark.pb.Chat.MessagePosition.Enum.NEWEST_UNREAD)
                .add_member_permission(com.bytedance.lark.pb.Chat.AddMemberPermission.Enum.ALL_MEMBERS)
                .at_all_permission(com.bytedance.lark.pb.Chat.AtAllPermission.Enum.ALL_MEMBERS)
                .join_message_visible(com.bytedance.lark.pb.Chat.JoinMessageVisible.ALL_VISIBLE)
                .quit_message_visible(com.bytedance.lark.pb.Chat.QuitMessageVisible.ALL_VISIBLE)
                .share_card_permission(com.bytedance.lark.pb.Chat.ShareCardPermission.Enum.ALLOWED)
                .chatable(true).muteable(true).is_remind(true).is_in_box(true);
        // The chain continues on the builder variable, setting every remaining boolean flag to
        // false, so the chat is an ordinary group that is neither archived, deleted nor dissolved.
        chat.is_auto_translate(false).is_department(false).is_public(false).is_meeting(false).is_crypto(false)
                .is_cross_tenant(false).is_archived(false).is_deleted(false).is_custom_icon(false).is_tenant(false)
                .is_customer_service(false).off_edit_group_chat_info(false).is_dissolved(false);
        return chat.build();
    }
}
