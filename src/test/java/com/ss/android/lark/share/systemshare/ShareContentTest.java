/*
 * Two flows in which pictures shared by another app enter through the share screen. The first flow
 * seeds one feed card and two kept group chats, writes a small PNG to the external cache and
 * resolves a SEND intent to the app's own handler. It waits for the preview and follows "share to
 * chat" into the forward picker. There it lays out the list until the "Photo club" row exists,
 * confirms in the dialog and polls the message service until that chat holds the newest message.
 * The second flow shares two files with SEND_MULTIPLE, checks that the grid has two cells, taps
 * "share to myself" and polls the user's own chat until two image messages from the user appear.
 * Both flows poll the main looper with short sleeps while loading, uploading and sending finish in
 * the background.
 */
package com.ss.android.lark.share.systemshare;

import static com.ss.android.lark.app.ScreenViews.textView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.service.IInnerMessageService;
import com.ss.android.lark.chat.service.dto.message.ChatMessageResponse;
import com.ss.android.lark.chat.service.impl.MessageService;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.share.entity.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The qualifiers fix a 360×640 dp xhdpi screen, so layouts are measured against a known device
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareContentTest {

    /**
     * A picture another app shares (SEND) shows on the share screen; "share to a chat" opens the chat
     * picker with it; the chat picked there and confirmed gets it as a picture message (uploaded, sent,
     * kept by the server in that chat), and no other chat does.
     */
    @Test
    public void sharedPictureGoesThroughTheChatPickerToTheChosenChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.ss.android.lark.app.SignedIn.as("u_share_me", "Me");
        // Clearing the feed's data and the stub's cards before adding one card keeps cards left by
        // earlier tests out of the picker's list.
        LarkModuleManager.getModule(IFeedModule.class).getFeedDataManager().clearData();
        FeedSdkHandlers.clear();
        FeedSdkHandlers.putCard(new FeedCardPreview.Builder().id("7951").name("Photo club").type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(100L).display_time(100L).update_time(100L)
                .unread_count(0).is_remind(true).build());
        // Two chats are kept but only one has a feed card; "Chess club" is the control chat,
        // checked at the end to have no messages.
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7951", "Photo club", "u_share_me"));
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7952", "Chess club", "u_share_me"));
        ChatSdkHandlers.keepChatter(new com.bytedance.lark.pb.Chatter.Builder().id("u_share_me").name("Me").en_us_name("Me")
                .localized_name("Me").alias("").avatar_key("").update_time(1L).name_pinyin("me").creator_id("")
                .type(com.bytedance.lark.pb.Chatter.Type.USER).is_registered(true).is_resigned(false).with_bot_tag("")
                .in_contacts(true).can_join_group(true).tenant_id("1").profile_enabled(true).build());
        // Storage permissions are granted up front so the share screen's permission checks pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getExternalCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Compressing an 8×8 ARGB bitmap writes a small valid PNG; PNG is lossless, so the
            // quality value of 100 has no effect on it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(picture));
        // The handler class is resolved through the manifest's intent filters rather than named
        // directly, so the app must declare that it handles an image SEND; with no match,
        // resolveActivity returns null and the test fails here.
        send.setClassName(app, app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        ActivityController<ShareContentActivity> page = Robolectric.buildActivity(ShareContentActivity.class, send).setup();
        // This allows up to 500 rounds of idling plus 20 ms, about 10 seconds, for the preview;
        // isShown is true only when the view and all its ancestors are visible.
        for (int i = 0; i < 500 && !page.get().findViewById(R.id.share_img).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.get().findViewById(R.id.share_img).isShown());

        page.get().findViewById(R.id.share_to_chat).performClick();
        // The click starts the picker from the share page, so the intent is read from that
        // activity's shadow.
        Intent pick = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ForwardPickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker must receive the file's path as the only image of the ShareData serialized
        // under "serializable_outside_share".
        assertEquals(Collections.singletonList(picture.getPath()),
                ((ShareData) pick.getSerializableExtra("serializable_outside_share")).getImages());
        // The share page then runs pause, stop and destroy, in the order Android uses when
        // finishing an activity.
        page.pause().stop().destroy();

        ForwardPickActivity picker = Robolectric.buildActivity(ForwardPickActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.forward_pick_result);
        View row = null;
        // A RecyclerView creates child rows only during layout, so each round measures and lays it
        // out at 1080×1920 px before the children are searched for the "Photo club" text; this
        // gives up to 250 rounds, about 5 seconds.
        for (int i = 0; i < 250 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount() && row == null; c++) {
                // A child without the title leaves row null, so the inner loop moves on to the
                // next child until one matches.
                row = textView(list.getChildAt(c), "Photo club") != null ? list.getChildAt(c) : null;
            }
            Thread.sleep(20);
        }
        assertNotNull(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button is found by its text inside the latest dialog's window.
        View confirm = textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker.getString(R.string.Lark_Legacy_ConfirmTip));
        // The view holding the text may not hold the click listener itself, so this walks up the
        // parents to the nearest one that has a listener.
        while (!confirm.hasOnClickListeners()) {
            confirm = (View) confirm.getParent();
        }
        confirm.performClick();
        Message sent = null;
        for (int i = 0; i < 250 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // Each round reads the first screen of chat 7951 and takes the last item of the list
            // as the newest message.
            ChatMessageResponse newest = MessageService.getInstance().fetchChatMessages("7951",
                    IInnerMessageService.FetchScene.FIRST_SCREEN, 0, 15, 0, null);
            if (newest != null && !newest.messageInfoList.isEmpty()) {
                sent = newest.messageInfoList.get(newest.messageInfoList.size() - 1).getMessage();
            }
        }
        assertNotNull(sent);
        // The message must be an image sent by the user whose image key has the "image_" prefix.
        assertEquals(Message.Type.IMAGE, sent.getType());
        assertTrue(sent.isFromMe());
        assertTrue(((ImageContent) sent.getMessageContent()).getImageSet().getKey().startsWith("image_"));
        ChatMessageResponse other = MessageService.getInstance().fetchChatMessages("7952",
                IInnerMessageService.FetchScene.FIRST_SCREEN, 0, 15, 0, null);
        // The control chat passes only if it returns nothing or an empty list; any message there
        // fails.
        assertTrue(other == null || other.messageInfoList.isEmpty());
    }

    /**
     * Two pictures another app shares (SEND_MULTIPLE) open the share screen, which shows both; "share to
     * myself" sends them to the user's own chat, where the server keeps them, with no failure shown.
     */
    @Test
    public void picturesSharedByAnotherAppGoToMyOwnChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same id is passed to peekChat below to find the user's own chat.
        com.ss.android.lark.app.SignedIn.as("3103", "Sam");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each of the two files is turned into a file Uri, and the list goes under EXTRA_STREAM as
        // a parcelable array list, the form SEND_MULTIPLE uses.
        java.util.ArrayList<android.net.Uri> streams = new java.util.ArrayList<>();
        for (String name : new String[]{"first.png", "second.png"}) {
            File picture = new File(app.getExternalCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            streams.add(android.net.Uri.fromFile(picture));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        assertNotNull(target);
        send.setClassName(app, target.activityInfo.name);
        ActivityController<ShareContentActivity> page = Robolectric.buildActivity(ShareContentActivity.class, send).setup();
        android.widget.GridView grid = page.get().findViewById(R.id.share_image);
        // The whole window is measured and laid out at 1080×1920 so the GridView creates its
        // cells; without a layout its child count would stay 0.
        page.get().getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.get().getWindow().getDecorView().layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());

        page.get().findViewById(R.id.share_to_myself).performClick();
        int images = 0;
        // This allows up to 500 rounds, about 10 seconds; the count restarts at zero each round,
        // so messages seen in an earlier round aren't counted twice.
        for (int i = 0; i < 500 && images < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            com.ss.android.lark.chat.entity.chat.Chat mine = LarkModuleManager.getModule(com.ss.android.lark.chat.IChatModule.class)
                    .getChatService().peekChat("3103");
            // Until the own chat is known locally, peekChat gives null and the round counts
            // nothing.
            ChatMessageResponse newest = mine == null ? null : MessageService.getInstance().fetchChatMessages(mine.getId(),
                    IInnerMessageService.FetchScene.FIRST_SCREEN, 0, 15, 0, null);
            images = 0;
            for (int m = 0; newest != null && m < newest.messageInfoList.size(); m++) {
                Message sent = newest.messageInfoList.get(m).getMessage();
                // Only image messages sent by the user are counted; any other message adds 0.
                images += sent.getType() == Message.Type.IMAGE && sent.isFromMe() ? 1 : 0;
            }
        }
        assertEquals(2, images);
        // The latest toast must not be the share-failure text.
        org.junit.Assert.assertNotEquals(app.getString(R.string.Lark_Legacy_ShareFailed), ShadowToast.getTextOfLatestToast());
    }
}
