/*
 * Drives the ding page end to end. A plain caller activity opens it by route with two chatters and
 * a message, and the test builds the page from the recorded intent. It unchecks one member, picks
 * SMS and sends, then reads the result the page set before it finished.
 */
package com.ss.android.lark.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.ding.service.UrgentType;
import com.ss.android.lark.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DingActivityTest {

    /**
     * Builds a Chatter that carries only an id and a name.
     */
    private static Chatter chatter(String id, String name) {
        Chatter chatter = new Chatter();
        chatter.setId(id);
        chatter.setName(name);
        return chatter;
    }

    /**
     * The member picker opens the ding page by route with the message and its unconfirmed members;
     * leaving one out and choosing SMS, the page hands back the message, the other member's id and
     * the SMS type.
     */
    @Test
    public void dingPageSendsTheChosenMembersAndType() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Message message = new Message();
        message.setId("msg_1");
        message.setType(Message.Type.TEXT);
        // The chatters travel under extra.ding.users and the message under extra.ding.message; the
        // result intent is later read with the same keys.
        EasyRouter.build("/chat/ding")
                .withParam("extra.ding.users", new ArrayList<>(Arrays.asList(chatter("u_1", "Ann"), chatter("u_2", "Bob"))))
                .withParam("extra.ding.message", message)
                .open(caller, 6);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(DingActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric does not launch a started intent itself, so the page is built from it here.
        DingActivity ding = Robolectric.buildActivity(DingActivity.class, opened).setup().get();
        LinearLayout list = ding.findViewById(R.id.ding_chatter_list);
        // There is one row per chatter passed in: Ann at index 0 and Bob at index 1.
        assertEquals(2, list.getChildCount());
        ((CheckBox) list.getChildAt(0)).setChecked(false);
        // Ann, row 0, has just been unchecked, leaving only Bob; this click then sets the send
        // type to SMS.
        ding.findViewById(R.id.ding_type_sms).performClick();
        ding.findViewById(R.id.ding_send).performClick();

        ShadowActivity shadow = shadowOf(ding);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("msg_1", ((Message) result.getSerializableExtra("extra.ding.message")).getId());
        // Only u_2 remains because row 0 (u_1) was unchecked, and the members come back as a list
        // of ids, not as chatters.
        assertEquals(Arrays.asList("u_2"), result.getSerializableExtra("extra.ding.users"));
        // The type comes back as an int, the number of UrgentType.SMS; 0 is only the fallback used
        // when the extra is absent.
        assertEquals(UrgentType.SMS.getNumber(), result.getIntExtra("extra.ding.sendtype", 0));
        assertTrue(ding.isFinishing());
    }
}
