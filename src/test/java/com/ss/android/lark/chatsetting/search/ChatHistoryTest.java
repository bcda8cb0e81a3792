package com.ss.android.lark.chatsetting.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.MultiIntegrationSearchRequest;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatHistoryTest {

    /**
     * The chat history (route /chat/history) shows its four tabs, and the messages tab asks the search
     * service for the messages of that chat only.
     */
    @Test
    public void opensTheTabsAndSearchesTheChatsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpInit.init(app);
        CommonConstants.setAppContext(app);

        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/chat/history").withString(ChatHistoryActivity.EXTRA_CHAT_ID, "7701").open(chatWindow);
        ChatHistoryActivity page = Robolectric.buildActivity(ChatHistoryActivity.class,
                shadowOf(chatWindow).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        for (String tab : new String[]{"Messages", "Docs", "Files", "Photos"}) {
            assertNotNull(tab, ContactsHomeTest.waitForText(root, tab));
        }
        LocalSdkServer.Sent search = null;
        for (int i = 0; i < 200 && search == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            search = LocalSdkServer.getInstance().lastSent(Command.MULTI_INTEGRATION_SEARCH);
            Thread.sleep(20);
        }
        assertNotNull(search);
        assertTrue(search.decode(MultiIntegrationSearchRequest.class).toString().contains("7701"));
    }
}
