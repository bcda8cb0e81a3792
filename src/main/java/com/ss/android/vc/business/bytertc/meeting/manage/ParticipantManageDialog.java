/*
 * Shows the participant panel: a counter of joined versus total members, the participant list, an
 * add button, and mute-all and unmute-all buttons visible only to the host. The constructor
 * registers with MeetingDataManager and onDialogDismiss unregisters. While registered, every
 * onInMeetingInfoUpdate rebuilds the list, counter and host controls. createContentView sizes the
 * panel, binds the views, creates the adapter and then loads data, in that order. Each mute button
 * ignores repeat taps for one second using its own flag.
 */
package com.ss.android.vc.business.bytertc.meeting.manage;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.vc.R;
import com.ss.android.vc.business.bytertc.meeting.base.MeetingBaseDialog;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.VideoChatInMeetingInfo;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.toast.CustomToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ParticipantManageDialog extends MeetingBaseDialog implements View.OnClickListener,
        MeetingDataManager.MeetingDataListener {

    private static final String TAG = "ParticipantManageDialog";

    @BindView(R.id.participant_list)
    ListView recyclerView;
    @BindView(R.id.participant_num)
    TextView numParticipantView;
    @BindView(R.id.participant_add)
    LinearLayout addParticipantView;
    @BindView(R.id.participant_mute_all_layout)
    LinearLayout muteAllParticipantLayout;
    @BindView(R.id.participant_mute_all)
    TextView muteAllParticipantView;
    @BindView(R.id.participant_unmute_all)
    TextView unmuteAllParticipantView;

    private ParticipantListAdapter listAdapter;

    /**
     * One flag per button: while set, taps on that button return early, and a posted task clears
     * it 1000 ms after the tap that set it.
     */
    private AtomicBoolean mMuteMutex = new AtomicBoolean(false);
    private AtomicBoolean mUnmuteMutex = new AtomicBoolean(false);

    public ParticipantManageDialog(Activity activity) {
        super(activity);
        // Paired with removeListener in onDialogDismiss. Without that call the manager would keep
        // delivering updates to a dismissed dialog.
        MeetingDataManager.getInstance().addListener(this);
    }

    @Override
    public void onDialogDismiss() {
        MeetingDataManager.getInstance().removeListener(this);
    }

    @Override
    public View createContentView(Activity activity) {

        View view = LayoutInflater.
                from(activity).
                inflate(R.layout.dialog_participant_manage, null);

        LinearLayout participantManageLayout = view.findViewById(R.id.participant_manage);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)participantManageLayout.getLayoutParams();
        // Panel height is the screen height minus 107 dp. For example, if dp2px(107) yields 321 px
        // on a 2000 px screen, the panel becomes 1679 px.
        layoutParams.height = CommonUtils.getScreenHeight(activity) - CommonUtils.dp2px(107);
        participantManageLayout.setLayoutParams(layoutParams);

        // Binding must precede initParticipantsRecyclerView, which uses the bound list and
        // buttons.
        ButterKnife.bind(this, view);

        initParticipantsRecyclerView();
        // Must run after initParticipantsRecyclerView, because it calls listAdapter.resetAll.
        updateParticipantsData();

        return view;
    }

    private void initParticipantsRecyclerView() {

        listAdapter = new ParticipantListAdapter(getActivity());
        recyclerView.setAdapter(listAdapter);

        addParticipantView.setOnClickListener(this);
        muteAllParticipantView.setOnClickListener(this);
        unmuteAllParticipantView.setOnClickListener(this);
    }

    private void updateParticipantsData() {

        List<Participant> participants = MeetingDataManager.getInstance().getParticipants();
        //获取不同状态的会议成员数量
        showParticipantNumberTextView(participants);
        listAdapter.resetAll(participants);

        String hostId = MeetingDataManager.getInstance().getHostId();
        VideoChatUser currentUser = VideoChatUserService.getInstance().getCurrentUser();

        // Mute controls appear only when the signed-in user is the host. A null host id or null
        // user hides them.
        if (hostId != null && currentUser != null && hostId.equals(currentUser.getId())) {
            // 主持人
            muteAllParticipantLayout.setVisibility(View.VISIBLE);

        } else {
            muteAllParticipantLayout.setVisibility(View.GONE);
        }
    }

    //获取并显示不同状态的参与者人数
    private void showParticipantNumberTextView(List<Participant> participants){
        //没有参与者
        if(participants == null || participants.size() == 0){
            // The format string takes two numbers, joined and total, so an empty or null list
            // shows 0 and 0.
            numParticipantView.setText(getActivity().getString(R.string.meeting_participant_text, 0, 0));
            return;
        }

        // Ringing members count as joined. For example, 3 on the call, 1 ringing and 2 offline
        // produce the numbers 4 and 6.
        int joinedMeetingNumber = 0;
        for (Participant participant : participants){
            Participant.Status status = participant.getStatus();
            if(status == Participant.Status.ON_THE_CALL || status == Participant.Status.RINGING){
                joinedMeetingNumber += 1;
            }
        }

        numParticipantView.setText(getActivity().
                getString(R.string.meeting_participant_text,
                        joinedMeetingNumber,
                        participants.size()));
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.participant_add) {
            Logger.i(TAG, "click open ParticipantAddDialog");
            new ParticipantAddDialog(getActivity()).show();

        } else if (view.getId() == R.id.participant_mute_all) {
            // The first tap sets the flag and posts its reset on this thread's Handler. Taps
            // within the next 1000 ms are dropped.
            if (mMuteMutex.get()) {
                return;
            }
            mMuteMutex.set(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMuteMutex.set(false);
                }
            }, 1000);

            // 点击静音全体成员按钮
            MeetingDataManager.getInstance().
                    sendManageRequest(HostManageRequest.Action.MUTE_ALL_MICROPHONE, null, true);

            // The toast appears right after the request is sent, without waiting for any result.
            CustomToast.showByteMeetingInMeetingToast(getActivity(),
                    getActivity().getString(R.string.meeting_manage_mute_host_toast));

            Logger.i(TAG, "click mute all button");

        } else if (view.getId() == R.id.participant_unmute_all) {
            if (mUnmuteMutex.get()) {
                return;
            }
            mUnmuteMutex.set(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUnmuteMutex.set(false);
                }
            }, 1000);

            // 点击取消静音全体成员按钮
            MeetingDataManager.getInstance().
                    sendManageRequest(HostManageRequest.Action.MUTE_ALL_MICROPHONE, null, false);

            // Unmute sends the same MUTE_ALL_MICROPHONE action as mute; only the final boolean
            // differs, false here instead of true.
            CustomToast.showByteMeetingInMeetingToast(getActivity(),
                    getActivity().getString(R.string.meeting_manage_ummute_host_toast));

            Logger.i(TAG, "click unmute all button");
        }
    }

    /**
     * Left empty, as is onHostOpenMicrophone: the panel refreshes only through
     * onInMeetingInfoUpdate.
     */
    @Override
    public void onHostOpenCamera() {
    }

    @Override
    public void onHostOpenMicrophone() {
    }

    @Override
    public void onInMeetingInfoUpdate(VideoChatInMeetingInfo info) {

        // Reloads the participant list, counter and host-only controls from MeetingDataManager on
        // each update.
        updateParticipantsData();
    }
}
