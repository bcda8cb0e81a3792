/*
 * Runs video chat and meeting flows end to end under Robolectric. Each test feeds server data or
 * pushes through LocalSdkServer, the SDK handler classes or LocalSignalingServer, waits for the
 * VideoChatStateEngine's state machine, builds each activity the app started from its recorded
 * intent, clicks its views, and decodes the request the app sent back. Nothing advances by itself:
 * every wait helper idles the main looper and sleeps 20 ms per round, for up to 250 or 500 rounds
 * (about 5 or 10 s), then fails with an AssertionError. startMeeting walks a group chat's menu
 * through the set-up and invite pages into a running meeting, and stores those two pages in fields
 * for later checks. The engine, servers and handler stores are shared singletons, so setUp clears
 * them and drains intents left by earlier tests, and several tests end by sending event 103 and
 * waiting for the init state.
 */
package com.ss.android.lark.videochat.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateVideoChatRequest;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.bytedance.lark.pb.ParticipantChangeSettingsRequest;
import com.bytedance.lark.pb.ReplyVideoChatNoticeRequest;
import com.bytedance.lark.pb.ShareVideoChatRequest;
import com.bytedance.lark.pb.UpdateVideoChatRequest;
import com.bytedance.lark.pb.VideoChatFeedbackRequest;
import com.bytedance.lark.pb.VideoChatInfo;
import com.bytedance.lark.pb.VideoChatNotice;
import bytesocketio.io.socket.client.LocalSignalingServer;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.VideoChatSdkHandlers;
import com.bytedance.lark.pb.GetFeatureGatingConfigResponse;
import com.ss.android.lark.chatwindow.ChatLauncher;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.chatwindow.LauncherDataManager;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.money.impl.redpacket.RedPacketChat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.videochat.meeting.MultiMeetingEditActivity;
import com.ss.android.lark.videochat.selectinvitee.VideoChatInviteActivity;
import com.ss.android.lark.videochat.share.VideoChatShareActivity;
import com.ss.android.lark.videochat.share.selected.VideoChatShareSelectedActivity;
import com.ss.android.vc.R;
import com.ss.android.vc.base.activity.ZoomRingingActivity;
import com.ss.android.vc.business.zoom.inmeeting.InVideoChatActivity;
import com.ss.android.vc.business.bytertc.meeting.ByteRTCMeetingActivity;
import com.ss.android.vc.business.bytertc.meeting.manage.ParticipantAddDialog;
import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity;
import com.ss.android.vc.feedback.FeedbackDialogActivity;
import com.ss.android.vc.view.globaldialog.PopupDialogActivity;
import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager;
import com.ss.android.vc.service.ipc.VideoChatDataService;
import com.ss.android.vc.service.zoom.ZoomService;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.service.statemachine.VideoChatStateMachine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import java.util.Collections;

/**
 * One-to-one calls as the app runs them: the video chat module's service talks to the SDK
 * stand-in (create, update), the server's pushes reach the state engine through the module's push
 * listeners, and the engine opens the call screens.
 */
@RunWith(RobolectricTestRunner.class)

public class VideoChatCallTest {
    /**
     * Set in setUp; its shadow holds the queue of started intents that waitForStartedActivity
     * consumes.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any call starts, so the call and meeting
        // screens see these permissions as already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.INTERNET, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // The signed-in id "me" and name "Me" come back later as the room user list "[me]" and as
        // the default meeting topic "Me's video meeting".
        com.ss.android.lark.app.SignedIn.as("me", "Me");
        // Gives the caller "peer" the display name "Peer", which the ringing screens must show.
        ChatSdkHandlers.keepChatter(chatter("peer", "Peer"));
        // an earlier test's calls are not this one's
        VideoChatSdkHandlers.clear();
        // Empties the rooms, so waitForRoomUsers can compare exact user lists such as "[me]".
        LocalSignalingServer.getInstance().reset();
        // screens another test opened and did not build
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void incomingCallRingsAndIsAccepted() throws Exception {
        // The returned info's id is what the later UPDATE_VIDEO_CHAT request must carry.
        VideoChatInfo call = VideoChatSdkHandlers.incomingCall("peer");

        // The call screen's intent is read only after the machine rings; reading it earlier could
        // time out before the engine starts the screen.
        waitForState(VideoChatStateMachine.RingingState.class);
        // openScreen also asserts that the intent's fragment type extra is 1 before building the
        // activity.
        ByteRTCVideoChatActivity screen = openScreen(1);
        assertEquals("Peer", ((TextView) screen.findViewById(R.id.calling_username)).getText().toString());

        screen.findViewById(R.id.ringing_accept).performClick();
        waitForState(VideoChatStateMachine.OnTheCallState.class);
        // lastSent gives the newest UPDATE_VIDEO_CHAT, so the accept is checked as the latest
        // update.
        UpdateVideoChatRequest update = LocalSdkServer.getInstance().lastSent(Command.UPDATE_VIDEO_CHAT).decode(UpdateVideoChatRequest.class);
        assertEquals(call.id, update.id);
        assertEquals(UpdateVideoChatRequest.Action.ACCEPT, update.action);
    }

    /** A Zoom call rings on the Zoom ringing screen; refusing it tells the server and closes the screen. */
    @Test
    public void incomingZoomCallRingsAndIsRefused() throws Exception {
        // The same incoming call with vendor type ZOOM goes to ZoomRingingActivity instead of
        // ByteRTCVideoChatActivity.
        VideoChatInfo call = VideoChatSdkHandlers.incomingCall("peer", VideoChatInfo.VendorType.ZOOM);

        waitForState(VideoChatStateMachine.RingingState.class);
        // No fragment type is checked here; the component class alone identifies the ringing
        // screen.
        Intent intent = waitForStartedActivity();
        assertEquals(ZoomRingingActivity.class.getName(), intent.getComponent().getClassName());
        ZoomRingingActivity ringing = Robolectric.buildActivity(ZoomRingingActivity.class, intent).setup().get();
        // Idling after setup runs the screen's posted work, so the caller's name is bound before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Peer", ((TextView) ringing.findViewById(R.id.calling_username)).getText().toString());

        ringing.findViewById(R.id.ringing_decline).performClick();
        // Before any update is sent, lastUpdate returns an empty request whose id is null, so the
        // condition stays false instead of throwing until the refusal arrives.
        waitFor(() -> call.id.equals(lastUpdate().id) && lastUpdate().action == UpdateVideoChatRequest.Action.REFUSE,
                "the call refused on the server");
        // The screen is checked for finishing only after the machine is back in its init state and
        // both loopers have run.
        waitForTheCallsEnd();
        waitFor(ringing::isFinishing, "the ringing screen closes");
    }

    /**
     * An accepted Zoom call is accepted on the server and joins the Zoom meeting: the SDK shows the app's
     * meeting screen, which tells the engine through the call's data service once the meeting connects
     * (the ringing screen closes); its hang-up button leaves the call.
     */
    @Test
    public void acceptedZoomCallOpensTheMeetingScreenAndIsHungUp() throws Exception {
        // the meeting screen binds the call's data service, as Android binds it
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoChatDataService.class),
                Robolectric.buildService(VideoChatDataService.class).create().get().onBind(new Intent()));
        // The bind mapping above must be in place before the call arrives, because the meeting
        // screen binds the service when it is built.
        VideoChatInfo call = VideoChatSdkHandlers.incomingCall("peer", VideoChatInfo.VendorType.ZOOM);
        waitForState(VideoChatStateMachine.RingingState.class);
        Intent intent = waitForStartedActivity();
        ZoomRingingActivity ringing = Robolectric.buildActivity(ZoomRingingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ringing.findViewById(R.id.ringing_accept).performClick();
        // The accept must reach the server before the machine's on-the-call state is awaited.
        waitFor(() -> call.id.equals(lastUpdate().id) && lastUpdate().action == UpdateVideoChatRequest.Action.ACCEPT,
                "the call accepted on the server");
        waitForState(VideoChatStateMachine.OnTheCallState.class);
        // The meeting screen is the next intent started after the accept; the ringing screen's
        // intent was already taken from the queue.
        Intent meeting = waitForStartedActivity();
        assertEquals(InVideoChatActivity.class.getName(), meeting.getComponent().getClassName());
        // Kept as a controller, not just the activity, so the test can end its lifecycle
        // afterwards.
        ActivityController<InVideoChatActivity> screen = Robolectric.buildActivity(InVideoChatActivity.class, meeting).setup();
        // Meeting connection is polled through ZoomService; the ringing screen is expected to
        // close only after this.
        waitFor(ZoomService.getInstance()::isZoomLaunched, "the meeting connected");
        waitFor(ringing::isFinishing, "the ringing screen closes");

        // Hanging up moves the machine to its init state; the LEAVE update is then read from the
        // server.
        screen.get().findViewById(R.id.imageview_hang_up).performClick();
        waitForTheCallsEnd();
        waitFor(() -> lastUpdate().action == UpdateVideoChatRequest.Action.LEAVE, "the call left on the server");
        assertEquals(true, screen.get().isFinishing());
        // Pauses, stops and destroys the screen so its lifecycle ends inside this test.
        screen.pause().stop().destroy();
    }

    /**
     * A group chat's "Video Meeting" entry opens the meeting set-up page; the two members picked on its invite
     * page start the meeting ("meeting now").
     */
    @Test
    public void aGroupChatsMeetingEntryStartsAMeetingWithTwoPickedMembers() throws Exception {
        ByteRTCMeetingActivity screen = startMeeting();
        // waitForSent returns the newest CREATE_VIDEO_CHAT once the meeting-now tap in
        // startMeeting has sent it.
        CreateVideoChatRequest create = waitForSent(Command.CREATE_VIDEO_CHAT).decode(CreateVideoChatRequest.class);
        assertEquals("chat_1", create.group_id);
        // A TreeSet sorts the ids, so the check does not depend on the order the invite page used;
        // "ann" sorts before "peer", and the signed-in "me" must not be among them.
        assertEquals("[ann, peer]", new java.util.TreeSet<>(create.participant_ids).toString());

        // Event 103 goes straight to the engine, and the test then expects the init state; the
        // other meeting tests end the same way.
        VideoChatStateEngine.getInstance().sendEvent(103);
        waitForTheCallsEnd();
    }

    @Test
    public void meetingStartsMutesTheMicrophoneListsThePeopleAndIsLeft() throws Exception {
        ByteRTCMeetingActivity screen = startMeeting();
        // The meeting's id serves both as the signalling room id and as the meeting_id of settings
        // requests.
        String id = VideoChatStateEngine.getInstance().getStateMachine().getVideoChat().getId();
        // the RTC engine joined the meeting's channel through the signalling server
        waitForRoomUsers(id, "[me]");

        screen.findViewById(R.id.meeting_mic).performClick();
        ParticipantChangeSettingsRequest settings = waitForSent(Command.PARTICIPANT_CHANGE_SETTINGS)
                .decode(ParticipantChangeSettingsRequest.class);
        assertEquals(id, settings.meeting_id);
        // Compared as a Boolean object, so a null field fails just like false does.
        assertEquals(Boolean.TRUE, settings.participant_settings.is_microphone_muted);

        // the more sheet's people list has a row for each participant
        screen.findViewById(R.id.meeting_more).performClick();
        // The more sheet is shown through the looper; getLatestDialog finds it only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.people_list).performClick();
        android.widget.ListView people = com.ss.android.lark.app.ScreenViews.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        // Unlike idle(), idleFor also advances the main looper's clock by 20 ms, so delayed posts
        // that fill the list can run; the loop gives up after 500 rounds.
        for (int i = 0; i < 500 && people.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(people.getChildCount() > 0);
        // Every adapter row must have a child view, so the whole participant list is rendered.
        assertEquals(people.getAdapter().getCount(), people.getChildCount());
        // Dismissing it makes the hang-up sheet the next latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // the hang-up button's sheet: "Leave meeting"
        screen.findViewById(R.id.meeting_hangup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The leave option lives on the sheet the hang-up tap shows, not on the screen itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.leave_meeting).performClick();
        waitForTheCallsEnd();
        // Both id and action must match, so an update for another call does not satisfy the wait.
        waitFor(() -> id.equals(lastUpdate().id) && lastUpdate().action == UpdateVideoChatRequest.Action.LEAVE,
                "the meeting left on the server");
    }

    /** A second user joins the meeting's channel and publishes: the engine subscribes and the grid gets their video. */
    @Test
    public void secondUsersStreamShowsInTheMeeting() throws Exception {
        // Only the meeting's id is needed here; the screen itself is not used.
        startMeeting();
        String id = VideoChatStateEngine.getInstance().getStateMachine().getVideoChat().getId();
        waitForRoomUsers(id, "[me]");
        // the engine published the local stream once the join was answered
        waitFor(() -> LocalSignalingServer.getInstance().streamsOf(id, "me").size() == 1, "local stream published");

        // The remote user joins before publishing, as the server would see it.
        LocalSignalingServer.getInstance().joinRemoteUser(id, "peer");
        // Returns the new stream's id, which the subscribe message must name.
        String stream = LocalSignalingServer.getInstance().publishRemoteStream(id, "peer", true, true);
        // The grid's view for "peer" appears only after the engine has subscribed to that stream.
        waitFor(() -> InMeetingManager.INSTANCE.getVideoView("peer") != null, "peer's video in the grid");
        boolean subscribed = false;
        for (String sent : LocalSignalingServer.getInstance().sent()) {
            // Scans every message the signalling server received; the or-assign keeps true once
            // any subscribe names the stream.
            subscribed |= sent.startsWith("subscribe ") && sent.contains(stream);
        }
        assertEquals(true, subscribed);

        VideoChatStateEngine.getInstance().sendEvent(103);
        waitForTheCallsEnd();
        // After the local user leaves, only "peer" remains in the room, which shows the leave
        // reached the signalling server.
        waitForRoomUsers(id, "[peer]");
    }

    /** In a meeting, "add participants" then "invite" opens the invite page with the meeting's group members. */
    @Test
    public void meetingInviteListsTheGroupsMembers() throws Exception {
        ByteRTCMeetingActivity screen = startMeeting();

        // The dialog is built directly on the meeting screen rather than opened through a menu.
        new ParticipantAddDialog(screen).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.participant_add_invite).performClick();
        Intent intent = waitForStartedActivity();
        assertEquals(VideoChatInviteActivity.class.getName(), intent.getComponent().getClassName());
        // The invite page is told which chat's members to list through this extra.
        assertEquals("chat_1", intent.getStringExtra("extra.chat.id"));
        VideoChatInviteActivity invite = Robolectric.buildActivity(VideoChatInviteActivity.class, intent).setup().get();
        RecyclerView members = invite.findViewById(com.ss.android.lark.videochat.service.impl.R.id.contactView);
        // Polls for up to 250 rounds, about 5 s, while the member list fills.
        for (int i = 0; i < 250 && members.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // "everyone in the group" and the three members
        assertEquals(4, members.getAdapter().getItemCount());

        VideoChatStateEngine.getInstance().sendEvent(103);
        waitForTheCallsEnd();
    }

    /** In a meeting, "add participants" then "share" lists the recent chats; the picked one gets the meeting. */
    @Test
    public void meetingIsSharedToAPickedChat() throws Exception {
        // Only one feed card is stored, so the share page lists exactly one chat.
        FeedSdkHandlers.clear();
        FeedSdkHandlers.putCard(new FeedCardPreview.Builder().id("chat_1").name("Team").type(FeedCard.Type.CHAT.getNumber())
                .avatar_key("").feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(100L).display_time(100L).update_time(100L)
                .unread_count(0).is_remind(true).build());
        ByteRTCMeetingActivity screen = startMeeting();
        String id = VideoChatStateEngine.getInstance().getStateMachine().getVideoChat().getId();

        new ParticipantAddDialog(screen).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.participant_add_share).performClick();
        Intent intent = waitForStartedActivity();
        assertEquals(VideoChatShareActivity.class.getName(), intent.getComponent().getClassName());
        VideoChatShareActivity share = Robolectric.buildActivity(VideoChatShareActivity.class, intent).setup().get();
        // The feed list loads asynchronously; the loop below waits for up to about 5 s for its
        // single row.
        RecyclerView chats = share.findViewById(com.ss.android.lark.videochat.service.impl.R.id.feed_container);
        for (int i = 0; i < 250 && chats.getAdapter().getItemCount() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, chats.getAdapter().getItemCount());
        // Robolectric runs no layout pass here, so the list is measured and laid out by hand; only
        // then does findViewHolderForAdapterPosition return a row.
        chats.measure(0, 0);
        chats.layout(0, 0, 1000, 1000);
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the count's tap opens the picked list, where a tap takes the chat off and "save" gives that back
        TextView count = share.findViewById(com.ss.android.lark.videochat.service.impl.R.id.select_count);
        // The label with one chat picked; the later check expects the same text with its 1
        // replaced by 0.
        String onePicked = count.getText().toString();
        count.performClick();
        // The count tap starts the picked list for a result; receiveResult below hands that result
        // back as the framework would.
        ShadowActivity.IntentForResult asked = shadowOf(share).getNextStartedActivityForResult();
        VideoChatShareSelectedActivity picked = Robolectric.buildActivity(VideoChatShareSelectedActivity.class, asked.intent).setup().get();
        RecyclerView list = picked.findViewById(com.ss.android.lark.videochat.service.impl.R.id.selectedlist);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The picked list also needs a manual layout before its first row can be tapped to remove
        // the chat.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((CommonTitleBar) picked.findViewById(com.ss.android.lark.videochat.service.impl.R.id.titlebar)).getActionView(0).performClick();
        shadowOf(share).receiveResult(asked.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
        // For example, a label reading 1 picked must now read 0 picked after the chat was removed
        // and saved back.
        assertEquals(onePicked.replace("1", "0"), count.getText().toString());
        // The list is laid out again and the same row tapped, so the chat is picked once more
        // before confirming.
        chats.measure(0, 0);
        chats.layout(0, 0, 1000, 1000);
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        share.findViewById(com.ss.android.lark.videochat.service.impl.R.id.confirm).performClick();

        ShareVideoChatRequest request = waitForSent(Command.SHARE_VIDEO_CHAT).decode(ShareVideoChatRequest.class);
        // The request's chat_id holds the meeting's id; the target chat may arrive in chat_ids or,
        // if that is empty, in message_ids.
        assertEquals(id, request.chat_id);
        assertEquals("[chat_1]", String.valueOf(request.chat_ids.isEmpty() ? request.message_ids : request.chat_ids));

        VideoChatStateEngine.getInstance().sendEvent(103);
        waitForTheCallsEnd();
    }

    /** The title typed on the set-up page names the meeting its "Meet now" starts; the set-up and invite pages close. */
    @Test
    public void aMeetingSetUpInAChatTakesItsTitleAndItsPagesClose() throws Exception {
        // Passing a title makes startMeeting type it and assert it as the meeting topic.
        startMeeting("Weekly sync");
        // The invite and set-up pages are read from the fields startMeeting filled in.
        assertTrue(invite.isFinishing());
        assertTrue(meetingEdit.isFinishing());

        VideoChatStateEngine.getInstance().sendEvent(103);
        waitForTheCallsEnd();
    }

    /**
     * Set by each startMeeting call and overwritten by the next one.
     */
    private MultiMeetingEditActivity meetingEdit;
    private VideoChatInviteActivity invite;

    private ByteRTCMeetingActivity startMeeting() throws Exception {
        // A null title means nothing is typed and the topic defaults to the host's name.
        return startMeeting(null);
    }

    /** The group chat "Team" (me, Peer, Ann): its keyboard's "Video Meeting", the title typed, Peer and Ann picked, the meeting started. */
    private ByteRTCMeetingActivity startMeeting(String title) throws Exception {
        // The SDK answers chat lookups with the group chat "chat_1".
        LocalSdkServer.getInstance().put("CHATS", new MGetChatsResponse.Builder().entity(new Entity.Builder()
                .chats(Collections.singletonMap("chat_1", ChatWindowTest.chat("chat_1", 1))).build()).build());
        // Three members, "me", "peer" and "ann"; with the all-members row, the invite page shows
        // four rows.
        ChatSdkHandlers.keepChatMember("chat_1", chatter("me", "Me"));
        ChatSdkHandlers.keepChatMember("chat_1", chatter("peer", "Peer"));
        ChatSdkHandlers.keepChatMember("chat_1", chatter("ann", "Ann"));
        // One text message from "peer" is stored for the chat as well.
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id("chat_1_m1").chat_id("chat_1").position(1)
                .from_id("peer").type(com.bytedance.lark.pb.Message.Type.TEXT).create_time(1000L)
                .content(new com.bytedance.lark.pb.Content.Builder().text("Meet?").build()).build());
        // Reloads the launcher data and syncs the chat service, so both know "chat_1" before the
        // chat is opened.
        LauncherDataManager.getInstance().reload();
        LarkModuleManager.getModule(IChatModule.class).getChatService().syncAll();
        // the server lets this user hold meetings (the sign-in refreshes the gates)
        LocalSdkServer.getInstance().put("FEATURE_GATING_CONFIG",
                new GetFeatureGatingConfigResponse(Collections.singletonMap("byteview.meeting.android.bytertc", true)));
        IFeatureGatingService gates = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
        gates.refresh();
        // Only sleeps and never idles the main looper, so the refresh must finish off it; after
        // about 5 s the loop ends without failing, and a gate that stays off shows up only in
        // later steps.
        for (int i = 0; i < 250 && !gates.isEnabled("byteview.meeting.android.bytertc"); i++) {
            Thread.sleep(20);
        }
        ChatLauncher.openChat(app, "chat_1");
        // The chat window is built from the intent that openChat started.
        ChatWindowActivity chat = Robolectric.buildActivity(ChatWindowActivity.class, waitForStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The more button opens the toolbox panel; the idle lets it render before its "Video
        // Meeting" text is tapped.
        chat.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RedPacketChat.tapText(chat.getWindow().getDecorView(), "Video Meeting");

        // The "Video Meeting" tap starts the meeting set-up page.
        Intent intent = waitForStartedActivity();
        assertEquals(MultiMeetingEditActivity.class.getName(), intent.getComponent().getClassName());
        meetingEdit = Robolectric.buildActivity(MultiMeetingEditActivity.class, intent).setup().get();
        // The title is typed only when one is given; otherwise the field keeps its default.
        if (title != null) {
            ((android.widget.EditText) meetingEdit.findViewById(com.ss.android.lark.videochat.service.impl.R.id.meeting_title_et)).setText(title);
        }
        // Tapping the attendee area starts the invite page for a result.
        meetingEdit.findViewById(com.ss.android.lark.videochat.service.impl.R.id.meeting_attendee_container).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(meetingEdit).getNextStartedActivityForResult();
        // the invite page is opened here: its start is no screen still to open (a later wait would take it)
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        assertEquals(VideoChatInviteActivity.class.getName(), asked.intent.getComponent().getClassName());
        invite = Robolectric.buildActivity(VideoChatInviteActivity.class, asked.intent).setup().get();
        RecyclerView members = invite.findViewById(com.ss.android.lark.videochat.service.impl.R.id.contactView);
        // Waits until all four rows (the all-members row plus three members) are present before
        // picking.
        for (int i = 0; i < 250 && members.getAdapter().getItemCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // pick retries until the row's checkbox shows checked, because an early tap may not
        // register.
        pick(members, "Peer");
        pick(members, "Ann");
        // Confirming sets the invite page's result; receiveResult then delivers it to the set-up
        // page as the framework would.
        invite.findViewById(com.ss.android.lark.videochat.service.impl.R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(meetingEdit).receiveResult(asked.intent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        // "Meet now" sends the create request and moves the machine to its on-the-call state.
        meetingEdit.findViewById(com.ss.android.lark.videochat.service.impl.R.id.meeting_now_btn).performClick();

        waitForState(VideoChatStateMachine.OnTheCallState.class);
        intent = waitForStartedActivity();
        assertEquals(ByteRTCMeetingActivity.class.getName(), intent.getComponent().getClassName());
        ByteRTCMeetingActivity screen = Robolectric.buildActivity(ByteRTCMeetingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // no title typed: the meeting is named after its host
        assertEquals(title == null ? "Me's video meeting" : title, ((TextView) screen.findViewById(R.id.meeting_topic)).getText().toString());
        return screen;
    }

    /** Taps the invite page's row of the member until it is picked (the page takes picks once it knows its limit). */
    private static void pick(RecyclerView members, String name) throws InterruptedException {
        // Up to 250 rounds; each round lays the list out again at 1000 by 2000, so rows become
        // children, then scans them.
        for (int i = 0; i < 250; i++) {
            members.measure(0, 0);
            members.layout(0, 0, 1000, 2000);
            for (int c = 0; c < members.getChildCount(); c++) {
                View row = members.getChildAt(c);
                if (com.ss.android.lark.app.ScreenViews.texts(row).contains(name)) {
                    // The check state is tested before clicking, so a row already picked is not
                    // tapped again and unpicked.
                    if (com.ss.android.lark.app.ScreenViews.find(row, android.widget.CheckBox.class).isChecked()) {
                        return;
                    }
                    row.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Reached only when no round found the named row checked.
        throw new AssertionError(name + " not picked");
    }

    private static com.bytedance.lark.pb.Chatter chatter(String id, String name) {
        // The same name fills every name field, so the screen shows the same text whichever field
        // it displays.
        return new com.bytedance.lark.pb.Chatter.Builder().id(id).name(name).en_us_name(name).localized_name(name).alias("")
                .avatar_key("").update_time(1L).name_pinyin(name).creator_id("").type(com.bytedance.lark.pb.Chatter.Type.USER)
                .is_registered(true).is_resigned(false).with_bot_tag("").in_contacts(true).can_join_group(true).tenant_id("1")
                .profile_enabled(true).build();
    }

    @Test
    public void callOfSomeSecondsAsksForFeedbackAndSendsIt() throws Exception {
        VideoChatInfo call = VideoChatSdkHandlers.incomingCall("peer");
        waitForState(VideoChatStateMachine.RingingState.class);
        openScreen(1).findViewById(R.id.ringing_accept).performClick();
        waitForState(VideoChatStateMachine.OnTheCallState.class);
        // a call that lasted five seconds or more asks how it went
        Thread.sleep(5100);

        VideoChatStateEngine.getInstance().sendEvent(103);
        waitForTheCallsEnd();
        Intent intent = waitForStartedActivity();
        // Screens started along the way are skipped until the feedback screen's intent comes; each
        // wait fails if no intent arrives within about 5 s.
        while (!FeedbackDialogActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = waitForStartedActivity();
        }
        FeedbackDialogActivity feedback = Robolectric.buildActivity(FeedbackDialogActivity.class, intent).setup().get();
        // The awesome choice must go back as quality GOOD for this call's id.
        feedback.findViewById(R.id.feed_back_awesome).performClick();

        VideoChatFeedbackRequest sent = waitForSent(Command.PUT_FEEDBACKS).decode(VideoChatFeedbackRequest.class);
        assertEquals(call.id, sent.id);
        assertEquals(VideoChatFeedbackRequest.Quality.GOOD, sent.quality);
    }

    @Test
    public void serverNoticePopsUpAndTheAnswerGoesBack() throws Exception {
        // The notice arrives as a server push with no prior request from the app.
        LocalSdkServer.getInstance().push(Command.PUSH_VIDEO_CHAT_NOTICE, new VideoChatNotice.Builder()
                .status(VideoChatNotice.Status.SUCCESS).type(VideoChatNotice.Type.POPUP)
                .message("In another meeting").title("Join this one?").cmd(1).timeout(1).meeting_id("vc_9").build());

        Intent intent = waitForStartedActivity();
        assertEquals(PopupDialogActivity.class.getName(), intent.getComponent().getClassName());
        PopupDialogActivity popup = Robolectric.buildActivity(PopupDialogActivity.class, intent).setup().get();
        // The view with id popup_dialog_title must show the notice's message text.
        assertEquals("In another meeting", ((TextView) popup.findViewById(R.id.popup_dialog_title)).getText().toString());

        // The start button answers the notice; the reply names the notice's meeting id and the
        // CONFIRM action.
        popup.findViewById(R.id.popup_dialog_start).performClick();
        ReplyVideoChatNoticeRequest reply = waitForSent(Command.REPLY_VIDEO_CHAT_NOTICE).decode(ReplyVideoChatNoticeRequest.class);
        assertEquals("vc_9", reply.meeting_id);
        assertEquals(ReplyVideoChatNoticeRequest.Action.CONFIRM, reply.action);
    }

    /**
     * Idles before each check, so starts posted to the main looper are recorded; each returned
     * intent is removed from the queue, and the wait fails after 250 rounds.
     */
    private Intent waitForStartedActivity() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen opened");
    }

    /**
     * Takes the next started intent, asserts its screen class and fragment type, and returns the
     * built screen after one idle.
     */
    private ByteRTCVideoChatActivity openScreen(int fragmentType) throws InterruptedException {
        Intent intent = waitForStartedActivity();
        assertEquals(ByteRTCVideoChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fragmentType, intent.getIntExtra(ByteRTCVideoChatActivity.KEY_FRAGMENT_TYPE, -1));
        ByteRTCVideoChatActivity screen = Robolectric.buildActivity(ByteRTCVideoChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Idles the main looper until the video chat state machine is in the state. */
    public static void waitForState(Class<?> state) throws InterruptedException {
        // The machine may still be null before the engine creates it; isInstance also accepts
        // subclasses of the wanted state.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            VideoChatStateMachine machine = VideoChatStateEngine.getInstance().getStateMachine();
            if (machine != null && state.isInstance(machine.getState())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("state " + state.getSimpleName() + " not reached, now "
                + VideoChatStateEngine.getInstance().getStateMachine());
    }

    /**
     * The call ends: the init state's entry, on the machine's own thread, dismisses the call's screens;
     * its broadcasts are delivered here, not in a later test.
     */
    private void waitForTheCallsEnd() throws InterruptedException {
        // The machine's looper runs first so the broadcasts its init state posts are on the main
        // looper when that is idled next.
        waitForState(VideoChatStateMachine.InitState.class);
        shadowOf(VideoChatStateEngine.getInstance().getStateMachine().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForRoomUsers(String roomId, String users) throws InterruptedException {
        // Compares the room's user list by its string form, so both the members and their order
        // must match, such as "[me]".
        waitFor(() -> users.equals(LocalSignalingServer.getInstance().users(roomId).toString()),
                "users " + users + " in room, now " + LocalSignalingServer.getInstance().users(roomId));
    }

    private void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        // 500 rounds of 20 ms, so about 10 s before the AssertionError.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(what);
    }

    private static UpdateVideoChatRequest lastUpdate() {
        try {
            LocalSdkServer.Sent sent = LocalSdkServer.getInstance().lastSent(Command.UPDATE_VIDEO_CHAT);
            // An empty request stands in for no update yet, so callers can read id and action
            // without a null check.
            return sent == null ? new UpdateVideoChatRequest.Builder().build() : sent.decode(UpdateVideoChatRequest.class);
        } catch (java.io.IOException e) {
            // The IOException from decoding is rethrown unchecked, so the method works inside
            // BooleanSupplier lambdas.
            throw new AssertionError(e);
        }
    }

    private LocalSdkServer.Sent waitForSent(Command command) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The newest request of that command, or null until one is sent; any earlier one left
            // over would also satisfy this.
            LocalSdkServer.Sent sent = LocalSdkServer.getInstance().lastSent(command);
            if (sent != null) {
                return sent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(command + " not sent");
    }
}
