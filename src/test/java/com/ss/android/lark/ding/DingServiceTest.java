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
        dingService.createUrgent("msg_ding", Arrays.asList("u_bob", "u_cy"), UrgentType.SMS.getNumber(), into(sent));
        assertEquals(Arrays.asList("u_bob", "u_cy"), sent.get(5, TimeUnit.SECONDS).getUnconfirmedChatterIds());

        CompletableFuture<PullOutDingConfirmResult> status = new CompletableFuture<>();
        dingService.getAckStatus("msg_ding", into(status));
        PullOutDingConfirmResult result = status.get(5, TimeUnit.SECONDS);
        assertTrue(result.getConfirmedChatterIds().isEmpty());
        assertEquals(Arrays.asList("u_bob", "u_cy"), result.getUnconfirmedChatterIds());
    }

    /**
     * An urgent Bob sends me is listed as not yet acknowledged, with its message and chat; once I
     * acknowledge it, it is no longer listed.
     */
    @Test
    public void urgentIsListedUntilAcknowledged() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.ss.android.lark.setting.CommonConstants.setAppContext(app);
        com.ss.android.lark.SpInit.init(app);
        com.ss.android.lark.login.service.LoginInfo info = new com.ss.android.lark.login.service.LoginInfo();
        info.setUserId("u_dg_me");
        info.setSession("session");
        info.setTenantId("1");
        LarkModuleManager.getModule(com.ss.android.lark.login.service.ILoginModule.class).getAccountManager().saveLoginInfo(info);
        com.bytedance.lark.sdk.UrgentSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id("m_dg").chat_id("c_dg")
                .from_id("u_dg_bob").type(com.bytedance.lark.pb.Message.Type.TEXT)
                .channel(new com.bytedance.lark.pb.Channel.Builder().id("c_dg").type(com.bytedance.lark.pb.Channel.Type.CHAT).build())
                .content(new com.bytedance.lark.pb.Content.Builder().rich_text(com.ss.android.lark.parser.internal.ModuleParserRichText
                        .buildPbRichText(com.ss.android.lark.widget.richtext.RichTextCreator.createFromText("call me"))).build()).build(),
                chat("c_dg", 0),
                new com.bytedance.lark.pb.Chatter.Builder().id("u_dg_bob").name("Bob").build());
        IDingService dingService = LarkModuleManager.getModule(IDingModule.class).getDingService();
        com.bytedance.lark.sdk.UrgentSdkHandlers.signIn("u_dg_bob");
        CompletableFuture<DingStatus> sent = new CompletableFuture<>();
        dingService.createUrgent("m_dg", Arrays.asList("u_dg_me"), UrgentType.APP.getNumber(), into(sent));
        sent.get(5, TimeUnit.SECONDS);

        com.bytedance.lark.sdk.UrgentSdkHandlers.signIn("u_dg_me");
        CompletableFuture<java.util.List<com.ss.android.lark.ding.service.UnConfirmDingInfo>> unacked = new CompletableFuture<>();
        dingService.getUnConfirmedDings(into(unacked));
        com.ss.android.lark.ding.service.UnConfirmDingInfo urgent = null;
        for (com.ss.android.lark.ding.service.UnConfirmDingInfo each : unacked.get(5, TimeUnit.SECONDS)) {
            if ("m_dg".equals(each.getMessageId())) {
                urgent = each;
            }
        }
        org.junit.Assert.assertNotNull(urgent);
        assertEquals("Team", urgent.getChat().getName());

        CompletableFuture<String> acked = new CompletableFuture<>();
        dingService.ackUrgent("m_dg", urgent.getId(), into(acked));
        assertEquals("m_dg", acked.get(5, TimeUnit.SECONDS));
        CompletableFuture<java.util.List<com.ss.android.lark.ding.service.UnConfirmDingInfo>> after = new CompletableFuture<>();
        dingService.getUnConfirmedDings(into(after));
        for (com.ss.android.lark.ding.service.UnConfirmDingInfo each : after.get(5, TimeUnit.SECONDS)) {
            assertTrue(!"m_dg".equals(each.getMessageId()));
        }
    }

    /** A group chat as the server sends it, every field set (the parsers unbox them). */
    static com.bytedance.lark.pb.Chat chat(String id, int lastPosition) {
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
        chat.is_auto_translate(false).is_department(false).is_public(false).is_meeting(false).is_crypto(false)
                .is_cross_tenant(false).is_archived(false).is_deleted(false).is_custom_icon(false).is_tenant(false)
                .is_customer_service(false).off_edit_group_chat_info(false).is_dissolved(false);
        return chat.build();
    }
}
