/*
 * Opens the help desk list through the on-call module and drives it with desks put into
 * OncallSdkHandlers, cleared first so desks from other tests do not count. One test checks the
 * listing and the search filter; the other taps a desk and checks the chat window is started with
 * the desk's chat, which must also be kept in GroupSdkHandlers. waitForFirstRow waits for the row
 * count, lays the list out and returns the first row's name.
 */
package com.ss.android.lark.oncall.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Oncall;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.bytedance.lark.sdk.OncallSdkHandlers;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oncall.IOnCallModule;
import com.ss.android.lark.oncall.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnCallListTest {

    /**
     * The help desk list opened through the on-call module shows the SDK's desks, and typing in
     * its search box narrows it to the desks that match.
     */
    @Test
    public void listsHelpDesksAndNarrowsThemBySearch() throws Exception {
        // Clears desks put in by other tests, so the counts below hold.
        OncallSdkHandlers.clear();
        OncallSdkHandlers.putOncall(new Oncall.Builder().id("oc_it").name("IT help desk")
                .description("Laptops and accounts").chat_id("chat_it").build());
        OncallSdkHandlers.putOncall(new Oncall.Builder().id("oc_print").name("Printing")
                .description("Printers on every floor").chat_id("chat_print").build());

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The module starts the list screen from main, and the screen is then built from that
        // intent.
        LarkModuleManager.getModule(IOnCallModule.class).openOnCallList(main);
        Intent opened = shadowOf(main).getNextStartedActivity();
        LarkOnCallActivity screen = Robolectric.buildActivity(LarkOnCallActivity.class, opened).setup().get();
        RecyclerView list = screen.findViewById(R.id.oncall_list);

        // Both desks are listed, with IT help desk in the first row.
        assertEquals("IT help desk", waitForFirstRow(list, 2));
        ((EditText) screen.findViewById(R.id.oncall_search)).setText("print");
        // Only Printing is left after the search.
        assertEquals("Printing", waitForFirstRow(list, 1));
    }

    /**
     * Tapping a help desk asks the SDK for the desk's chat and opens that chat through the chat
     * module: the chat window's route is started with the desk's chat.
     */
    @Test
    public void tappingADeskOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_oncall_me", "Me");
        // Chat 7801 is kept so the desk's chat_id can be looked up when the desk is tapped.
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7801", "HR desk", "u_hr"));
        OncallSdkHandlers.clear();
        OncallSdkHandlers.putOncall(new Oncall.Builder().id("oc_hr").name("HR desk")
                .description("Leave and pay").chat_id("7801").build());

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(IOnCallModule.class).openOnCallList(main);
        LarkOnCallActivity screen = Robolectric.buildActivity(LarkOnCallActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.oncall_list);
        assertEquals("HR desk", waitForFirstRow(list, 1));

        list.getChildAt(0).performClick();
        Intent chat = null;
        // Polls up to 250 rounds of 20 ms, about 5 s, as the chat is asked from the SDK before the
        // window is started.
        for (int i = 0; i < 250 && chat == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chat = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(chat);
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The chat passed to the window is the desk's chat, named HR desk.
        assertEquals("HR desk", ChatBundle.fromBundle(chat.getExtras()).prepareData.chat.getName());
    }

    /**
     * Polls up to 500 rounds of 20 ms for the adapter to reach count, asserts it, then measures
     * and lays out the list so its first child exists to read from.
     */
    private static String waitForFirstRow(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(R.id.oncall_name)).getText().toString();
    }
}
