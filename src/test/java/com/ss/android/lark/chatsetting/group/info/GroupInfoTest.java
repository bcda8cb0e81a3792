/*
 * Drives the group info screen end to end under Robolectric. A plain host activity opens the
 * route, and the intent it starts is used to build the real page. The test then checks the fields
 * shown, the avatar dialog, the round trip to the name editor and back, and the intent the QR code
 * entry starts. Every step acts on the one page instance, so the name shown after the editor's
 * result is the same view that was read first.
 */
package com.ss.android.lark.chatsetting.group.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chatsetting.group.info.qrcode.GroupQRCodeActivity;
import com.ss.android.lark.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {

    /**
     * The group info page (route /chat/group/info) shows the group's avatar, name and description; a tap
     * on the avatar shows the group's picture; tapping
     * the name opens the name editor, and the name it sends back is shown; the QR code entry opens the
     * group's QR code page with the group.
     */
    @Test
    public void showsTheGroupAndTakesTheEditedName() {
        // The group is built in memory and passed in the intent, so nothing here needs the server.
        Chat chat = new Chat();
        chat.setId("chat_team");
        chat.setName("Team");
        chat.setDescription("Weekly planning");
        chat.setType(Chat.Type.GROUP);
        chat.setAvatarKey("avatar_team");

        // Robolectric records started activities instead of launching them, so a set-up host is
        // needed to receive the router's intent.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/chat/group/info").withSerializable(LarkGroupInfoActivity.GROUP_CURR_CHAT, chat).open(main);
        // Building the page from the host's recorded intent gives it exactly the extras the router
        // wrote.
        LarkGroupInfoActivity page = Robolectric.buildActivity(LarkGroupInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Team", ((TextView) page.findViewById(R.id.group_info_name)).getText().toString());
        assertEquals("Weekly planning", ((TextView) page.findViewById(R.id.group_info_desc)).getText().toString());
        // The avatar is loaded after setup through posted work, so the main looper must run before
        // the drawable is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) page.findViewById(R.id.group_info_avatar)).getDrawable());

        // A tap on the avatar row is expected to show an AlertDialog titled with the group's name,
        // not to start an activity.
        page.findViewById(R.id.group_info_avatar_layout).performClick();
        AlertDialog picture = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picture.isShowing());
        assertEquals("Team", shadowOf(picture).getTitle().toString());
        picture.dismiss();

        page.findViewById(R.id.group_info_name_layout).performClick();
        // The name editor is started for a result, so it is read from the for-result queue. The
        // chat id travels as a plain "chatID" string.
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("chat_team", edit.intent.getStringExtra("chatID"));
        // Zero is only the default when the extra is absent, so reading 1 proves the editor's kind
        // was set explicitly.
        assertEquals(1, edit.intent.getIntExtra("edit_info_type", 0));

        // The result is delivered against the same intent that started the editor, so the page
        // matches it to that request and reads "group_name" from the data.
        shadowOf(page).receiveResult(edit.intent, LarkGroupInfoActivity.RESULT_CODE_OK,
                new Intent().putExtra("group_name", "Planning team"));
        assertEquals("Planning team", ((TextView) page.findViewById(R.id.group_info_name)).getText().toString());

        // The QR code page gets the whole Chat as a serializable "chat" extra; its id is compared.
        page.findViewById(R.id.group_info_qrcode_layout).performClick();
        Intent qrCode = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupQRCodeActivity.class.getName(), qrCode.getComponent().getClassName());
        assertEquals("chat_team", ((Chat) qrCode.getSerializableExtra("chat")).getId());
    }
}
