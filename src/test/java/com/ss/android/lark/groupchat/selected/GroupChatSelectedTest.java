/*
 * Builds a list of two picked people and one picked group and opens the picked members page with
 * it through the route. The title counts people and groups separately. Removing a row updates both
 * the list and the count, and the title's right text returns what is left under the same key.
 */
package com.ss.android.lark.groupchat.selected;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.bean.ChatSelectBean;
import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupChatSelectedTest {

    /**
     * The picked members page (route /group/member/selected) counts the people and groups it is
     * given, takes one out on its remove button and counts again, and hands the rest back on save.
     */
    @Test
    public void removesAPickedMemberAndSavesTheRest() {
        ArrayList<BaseSelectBean> picked = new ArrayList<>();
        picked.add(chatter("u_ann", "Ann"));
        picked.add(chatter("u_bob", "Bob"));
        // A ChatSelectBean of type GROUP is counted among the groups in the title, not among the
        // people.
        ChatSelectBean team = new ChatSelectBean();
        team.setId("c_team");
        team.setName("Team");
        team.setChatType(Chat.Type.GROUP);
        picked.add(team);

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The list goes in, and comes back, under the key selectedMember.
        EasyRouter.build("/group/member/selected").withSerializable("selectedMember", picked).open(main);
        GroupChatSelectedActivity page = Robolectric.buildActivity(GroupChatSelectedActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        CommonTitleBar title = page.findViewById(R.id.title_view);
        RecyclerView list = page.findViewById(R.id.showSelected);
        // Measuring with 0 specs leaves the size unspecified; the 1000 by 2000 layout then makes
        // the list create rows that can be read and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Ann and Bob make 2 people; Team makes 1 group.
        assertEquals("Selected: 2 people, 1 groups", title.getCenterText().getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.selected_member_name)).getText().toString());

        // Removes Ann, the first row; the count drops to 1 person and the group stays.
        list.getChildAt(0).findViewById(R.id.selected_member_delete).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Selected: 1 people, 1 groups", title.getCenterText().getText().toString());

        // The title's right text saves, setting RESULT_OK with the remaining list.
        title.getRightText().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<BaseSelectBean> kept = (List<BaseSelectBean>) shadowOf(page).getResultIntent()
                .getSerializableExtra("selectedMember");
        assertEquals(2, kept.size());
        // The rest keep their order: Bob, then Team.
        assertEquals("u_bob", kept.get(0).getId());
        assertEquals("c_team", kept.get(1).getId());
    }

    /**
     * Builds a picked person with only an id and a name set.
     */
    private static ChatterSelectBean chatter(String id, String name) {
        ChatterSelectBean bean = new ChatterSelectBean();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }
}
