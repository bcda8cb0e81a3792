/*
 * Checks the create-group flows on the program's screens. One test starts the page through the
 * create-group module for a result; the others open the main screen through the OpenedScreens rule
 * and reach the page from the feed title's ⋯ menu. Departments and members are seeded in the
 * contact SDK, the test ticks a department or members and confirms, and then it reads the created
 * group back from the group SDK. started drains started intents until one for the wanted class
 * appears, and shows lays a view out until a text appears; both waits are bounded to a minute.
 * click climbs to the nearest clickable ancestor before it clicks.
 */
package com.ss.android.lark.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.Department;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.create.groupchat.ICreateGroupModule;
import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class GroupCreateFlowTest {
    /**
     * open takes an intent and returns the activity the tests then drive.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * The create-group page: a department opened, a member of it picked, "Create group" makes the group
     * with that member on the server and hands its id back.
     */
    @Test
    public void picksAMemberAndCreatesTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Design is a top-level department (parent id 0) with one member and no sub-departments,
        // so its only member is Gina.
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_design").name("Design")
                .parent_id("0").member_count(1).has_sub_departments(false).build());
        ContactSdkHandlers.putDepartmentMember("d_design", ContactsHomeTest.chatter("u_gina", "Gina Group"));
        // Gina is also kept as a chatter, under the same id as the department member.
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_gina", "Gina Group"));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7; the page is then built from the for-result intent that main started.
        LarkModuleManager.getModule(ICreateGroupModule.class).startCreateGroupForResult(main, 7);
        Activity create = Robolectric.buildActivity(GroupCreateActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View root = create.getWindow().getDecorView();

        // Tapping the department name opens its member list, where Gina's row appears.
        click(ContactsHomeTest.waitForText(root, "Design"));
        View gina = ContactsHomeTest.waitForText(root, "Gina Group");
        assertNotNull(gina);
        // The check box is looked up by the resource name department_item_check in the parent of
        // Gina's name view, which is her row.
        click(((View) gina.getParent()).findViewById(id(create, "department_item_check")));
        click(root.findViewById(id(create, "confirm")));
        // Creating goes through the server, so the test idles the looper and sleeps for at most
        // 200 tries, about four seconds, until the page finishes.
        for (int i = 0; i < 200 && !create.isFinishing(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(create.isFinishing());
        // The newest created group is the last one in the server's list.
        Chat made = GroupSdkHandlers.created().get(GroupSdkHandlers.created().size() - 1);
        assertEquals("Gina Group", made.name);
        // The id handed back under result_chat_id must be the created group's id.
        assertEquals(made.id, shadowOf(create).getResultIntent().getStringExtra("result_chat_id"));
    }

    /**
     * Feed ⋯ → Create group → the department tab: a department ticked and confirmed gets its group, named
     * after it, with its members and its creator, who owns it, and the group's chat opens and stays open.
     */
    @Test
    public void aTickedDepartmentGetsItsGroup() throws Exception {
        Intent signedIn = SignedIn.as("4721", "Me");
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_support").name("Support")
                .parent_id("0").member_count(1).has_sub_departments(false).build());
        ContactSdkHandlers.putDepartmentMember("d_support", ContactsHomeTest.chatter("u_sue", "Sue Support"));
        // screens.open turns the sign-in intent into the main screen, which openCreateGroup then
        // drives.
        Activity create = openCreateGroup(screens.open(signedIn));
        View root = create.getWindow().getDecorView();
        // The department tab is found by its localized label.
        String tab = create.getString(R.string.Lark_Legacy_DepartmentGroup);
        assertTrue(shows(root, tab));
        ScreenViews.tap(root, tab);

        View departments = create.findViewById(id(create, "department_rv"));
        assertTrue(shows(departments, "Support"));
        View row = ScreenViews.textView(departments, "Support");
        // Climbs from the Support text view to the ancestor that holds selected_layout, the
        // department row's tick.
        while (row.findViewById(id(create, "selected_layout")) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id(create, "selected_layout")).performClick();
        create.findViewById(id(create, "department_confirm")).performClick();
        // Confirming opens the new group's chat; started passes over any other screens started
        // first.
        Activity chat = screens.open(started(ChatWindowActivity.class));
        // The chat window's extras carry the group id, which is used to fetch the group as the
        // server kept it.
        Chat made = GroupSdkHandlers.keptChat(ChatBundle.fromBundle(chat.getIntent().getExtras()).chatId);
        assertEquals("Support", made.name);
        assertTrue(made.is_department);
        assertEquals("4721", made.owner_id);
        // Two chatters: Sue, the department's one member, plus the creator 4721.
        assertEquals(Integer.valueOf(2), made.chatter_count);
        assertTrue(create.isFinishing());
        assertTrue(shows(chat.getWindow().getDecorView(), "Support"));
        // The chat must still be open after the page that started it has finished.
        assertFalse(chat.isFinishing());
    }

    /**
     * Feed ⋯ → Create group → a department → two of its members ticked → Create group: the group is made
     * with them and its creator, the signed-in user, who owns it; its chat opens and stays open.
     */
    @Test
    public void tickedMembersGetAGroupTheirCreatorOwns() throws Exception {
        Intent signedIn = SignedIn.as("4722", "Olive Owner");
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_ops").name("Operations")
                .parent_id("0").member_count(2).has_sub_departments(false).build());
        for (String[] member : new String[][] {{"u_gc_pat", "Pat Ops"}, {"u_gc_quin", "Quin Ops"}}) {
            ContactSdkHandlers.putDepartmentMember("d_ops", ContactsHomeTest.chatter(member[0], member[1]));
            ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter(member[0], member[1]));
        }
        Activity create = openCreateGroup(screens.open(signedIn));
        // content_view holds the department list first and then the department's members.
        View members = create.findViewById(id(create, "content_view"));

        assertTrue(shows(members, "Operations"));
        ScreenViews.tap(members, "Operations");
        for (String name : new String[] {"Pat Ops", "Quin Ops"}) {
            assertTrue(shows(members, name));
            // Each member's tick sits in the parent of the name view.
            click(((View) ScreenViews.textView(members, name).getParent()).findViewById(id(create, "department_item_check")));
        }
        click(create.findViewById(id(create, "confirm")));
        Activity chat = screens.open(started(ChatWindowActivity.class));
        Chat made = GroupSdkHandlers.keptChat(ChatBundle.fromBundle(chat.getIntent().getExtras()).chatId);
        assertEquals("4722", made.owner_id);
        // Three chatters: Pat and Quin plus the owner 4722.
        assertEquals(Integer.valueOf(3), made.chatter_count);
        // The chat shows the two members' names joined by a comma and a space.
        assertTrue(shows(chat.getWindow().getDecorView(), "Pat Ops, Quin Ops"));
        assertFalse(chat.isFinishing());
    }

    /** The create-group page as the feed title's ⋯ menu opens it (the main screen's entry). */
    private Activity openCreateGroup(Activity main) throws Exception {
        main.findViewById(com.ss.android.lark.feedimpl.R.id.feed_title_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's first item is fired through its click listener, as a tap would do; this item
        // opens the create-group page.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        return screens.open(started(GroupCreateActivity.class));
    }

    /** Waits (at most a minute) for the program to start a screen of the class; others started meanwhile are passed over. */
    private static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Intents of other classes are taken off the queue and dropped, so a later call does not
        // see them again.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } else if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " did not open");
    }

    /** Lays the screen out until it shows the text (at most a minute); whether it does. */
    private static boolean shows(View root, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // Measuring and laying out on each try binds rows that loaded since the previous try.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (ScreenViews.shows(root, text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Resolves an id from its resource name in the activity's package at run time; getIdentifier
     * gives 0 when no such id exists.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void click(View view) {
        assertNotNull(view);
        // Text views inside a row are often not clickable themselves, so the click goes to the
        // nearest clickable ancestor, or to the root if none is clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
