/*
 * Opens the read-state screen through the read-state module and checks which chatters it lists as
 * read and as unread. Chat members and a read state are kept in the local SDK server first. The
 * route intent is used to build the screen, and text is located by walking the decor view. waitFor
 * polls with manual measure and layout because rows arrive asynchronously. find and shows share
 * one exact-text search, and shows adds a visibility check.
 */
package com.ss.android.lark.readstate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.GetMessagesReadStateResponse;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadStateScreenTest {

    /**
     * The read-state screen, opened through the read state module, shows who has read the message and
     * who has not, from the SDK's read state and the chat's members.
     */
    @Test
    public void readStateScreenShowsWhoHasAndHasNotRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The screen loads members for the signed-in user, so sign-in comes before anything is
        // opened.
        com.ss.android.lark.app.SignedIn.as("u_rs_me", "Me");
        ChatSdkHandlers.keepChatMember("c_rs", chatter("u_rs_ann", "Ann"));
        ChatSdkHandlers.keepChatMember("c_rs", chatter("u_rs_ben", "Ben"));
        // The read state is keyed by message id "m_rs": the first list holds the one reader and
        // the second the one who has not read.
        LocalSdkServer.getInstance().put("MESSAGES_READ_STATE", new GetMessagesReadStateResponse(Collections.singletonMap("m_rs", new GetMessagesReadStateResponse.ReadState(
                        Arrays.asList("u_rs_ann"), Arrays.asList("u_rs_ben"), 1))));

        LarkModuleManager.getModule(IReadStateModule.class).showReadState(app, ReadStateBundle.newBuilder()
                .setChatId("c_rs").setMessageId("m_rs").setMessageType(Message.Type.TEXT)
                .setAtChatterIds(new ArrayList<String>()).setDing(false).build());
        Intent route = shadowOf(app).getNextStartedActivity();
        // The class is resolved from the route, so the test follows wherever the module routes.
        Activity screen = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route)
                .setup().get();
        View root = screen.getWindow().getDecorView();
        // The unread list is expected first: Ben must show, with the tab count "Unread (1)",
        // before "Read (1)" is tapped to show Ann.
        assertTrue(waitFor(root, "Ben"));
        assertTrue(shows(root, "Unread (1)"));
        find(root, "Read (1)").performClick();
        assertTrue(waitFor(root, "Ann"));
    }

    /**
     * Every builder field is set, so the chatter carries a value for each field the screen may
     * read.
     */
    private static com.bytedance.lark.pb.Chatter chatter(String id, String name) {
        return new com.bytedance.lark.pb.Chatter.Builder().id(id).name(name).en_us_name(name).localized_name(name).alias("")
                .avatar_key("").update_time(1L).name_pinyin(name).creator_id("").type(com.bytedance.lark.pb.Chatter.Type.USER)
                .is_registered(true).is_resigned(false).with_bot_tag("").in_contacts(true).can_join_group(true).tenant_id("1")
                .profile_enabled(true).build();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps (about 5 s). Each pass drains the main looper and
     * lays out at 720 by 1280 px, which is 360 by 640 dp at xhdpi's factor of 2. New rows then get
     * real bounds before shows checks them.
     */
    private static boolean waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            if (shows(root, text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean shows(View root, String text) {
        View found = find(root, text);
        // isShown needs every ancestor visible and attached. getGlobalVisibleRect is false when
        // the view is clipped entirely off screen.
        return found != null && found.isShown() && found.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The first shown text view with exactly this text. */
    private static View find(View view, String text) {
        // The search is depth-first, and a view that is not VISIBLE hides its whole subtree.
        // contentEquals matches only whole text, so "Read (1)" does not match "Unread (1)".
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
