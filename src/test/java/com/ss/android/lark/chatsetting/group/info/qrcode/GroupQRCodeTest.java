/*
 * Opens the group QR code page for a chat kept on the SDK side and checks what it asks for and
 * shows. The chat is parsed into the app's model and passed in the route. The page is then looped
 * until its image has a drawable. The request the SDK server last received for the QR code token
 * shows which chat the page asked about.
 */
package com.ss.android.lark.chatsetting.group.info.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetChatQRCodeTokenRequest;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.module.R;
import com.ss.android.lark.parser.internal.ModelParserChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupQRCodeTest {

    /**
     * The group QR code page (route /chat/group/qrcode) asks the server for the group's join link and
     * shows it as a QR code with the date until which it is valid.
     */
    @Test
    public void showsTheGroupsJoinLinkAsAQRCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shared fully populated group builder is reused, so this chat has every field the
        // page might read.
        com.bytedance.lark.pb.Chat chat = GroupInfoEditTest.chat("7301", "Book club", "u_owner");
        GroupSdkHandlers.keepChat(chat);

        Activity info = Robolectric.buildActivity(Activity.class).setup().get();
        // The page gets the parsed app Chat under "chat", the same extra the group info page
        // sends.
        EasyRouter.build("/chat/group/qrcode").withSerializable("chat", ModelParserChat.parseChat(chat)).open(info);
        GroupQRCodeActivity page = Robolectric.buildActivity(GroupQRCodeActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ImageView code = page.findViewById(R.id.group_qrcode_image);
        // The token request is answered asynchronously, so the looper runs in 20 ms steps, up to
        // 200 times, until a QR bitmap is set.
        for (int i = 0; i < 200 && code.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(code.getDrawable());
        // The last GET_CHAT_QRCODE_TOKEN request is decoded to confirm the page asked for this
        // group's token.
        assertEquals("7301", LocalSdkServer.getInstance().lastSent(Command.GET_CHAT_QRCODE_TOKEN)
                .decode(GetChatQRCodeTokenRequest.class).chat_id);
        assertEquals("Book club", ((TextView) page.findViewById(R.id.group_qrcode_name)).getText().toString());
        // Only non-empty is checked for the expiry text, since its wording depends on the date the
        // server returns.
        assertFalse(((TextView) page.findViewById(R.id.group_qrcode_expire)).getText().toString().isEmpty());
    }
}
