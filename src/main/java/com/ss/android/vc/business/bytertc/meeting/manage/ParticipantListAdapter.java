/*
 * Feeds a ListView with one row per meeting participant: resetAll swaps in a new participant list
 * and getView builds or reuses a row, then fills it through bindData. Display names and avatars
 * come from the MeetingDataManager user cache. A user missing there is requested from
 * UserInfoService, and the reply is written back to that cache before the list is redrawn.
 * bindData styles each row by call status and attaches a click handler that opens
 * ParticipantControlDialog. Only rows that are ON_THE_CALL get that handler, and only when the
 * viewer is the host or the row is the viewer's own.
 */
package com.ss.android.vc.business.bytertc.meeting.manage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ss.android.vc.R;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.service.userinfo.UserInfoService;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.image.AvatarImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ParticipantListAdapter extends BaseAdapter {

    private static final String TAG = "ParticipantListAdapter";

    private Activity activity;
    /**
     * resetAll copies the caller's elements into this list, so the adapter keeps the same list
     * instance for its whole life.
     */
    private List<Participant> participants = new ArrayList<>();
    /**
     * A field, not a local: getView reassigns it on every call, so when read later it refers to
     * the holder of whichever row getView handled most recently.
     */
    private ViewHolder viewHolder;

    public ParticipantListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void resetAll(List<Participant> list) {
        participants.clear();
        // The argument must not be null, since ArrayList.addAll throws NullPointerException on a
        // null collection.
        participants.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return participants.size();
    }

    @Override
    public Participant getItem(int i) {
        return participants.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable across resetAll calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(activity).
                    inflate(R.layout.dialog_participant_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.itemLayout = view.findViewById(R.id.participant_list_item);
            viewHolder.thumbnailImageView = view.findViewById(R.id.participant_thumbnail);
            viewHolder.nameTextView = view.findViewById(R.id.participant_name);
            viewHolder.nameExtTextView = view.findViewById(R.id.participant_name_ext);
            viewHolder.cameraImageView = view.findViewById(R.id.participant_camera);
            viewHolder.microphoneImageView = view.findViewById(R.id.participant_microphone);
            // Keeping the holder in the view's tag lets a recycled row skip the findViewById
            // lookups above.
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Participant participant = getItem(i);
        VideoChatUser user = MeetingDataManager.getInstance().
                getVideoChatUser(participant.getId());
        // A user missing from the local cache is fetched asynchronously. Until the reply arrives,
        // the recycled row shows no name and has no click action.
        if (user == null) {
            Logger.i(TAG, "VideoChatUser user = null");
            viewHolder.nameTextView.setText("");
            viewHolder.itemLayout.setOnClickListener(null);
            // 如果本地缓存中查询不到该与会人，从后台拉取
            UserInfoService.getInstance().getUserInfoById(participant.getId(),
                    new UserInfoService.GetUserInfoListener() {

                @Override
                public void onGetUserInfo(VideoChatUser user) {
                    Logger.i(TAG, "onGetUserInfo: " + (user == null ? "null" : user.getName()));
                    // The id comparison drops a reply that does not belong to the participant this
                    // request was made for.
                    if (user != null && user.getId().equals(participant.getId())) {
                        // 更新MeetingDataManager缓存
                        MeetingDataManager.getInstance().setVideoChatUser(user);
                        bindData(viewHolder, participant, user);
                        // Redrawing makes getView run again, and it now finds the user in the
                        // cache and binds through the non-null branch.
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            bindData(viewHolder, participant, user);
        }

        return view;
    }

    /**
     * Leaves the row untouched if any input or the signed-in user is null. Otherwise it sets
     * avatar and name, then applies one of three status styles and finally the click rule.
     */
    private void bindData(ViewHolder viewHolder, Participant participant, VideoChatUser user) {

        // The signed-in user decides both the "me" label and whether the row may open the control
        // dialog.
        VideoChatUser currentUser = VideoChatUserService.getInstance().getCurrentUser();

        if (viewHolder == null || participant == null || user == null || currentUser == null) {
            return;
        }

        // The avatar is requested as a 32 dp square, matching the round thumbnail.
        AvatarImage avatarImage = AvatarImage.Builder.
                get(user.getAvatarKey(), CommonUtils.dp2px(32), CommonUtils.dp2px(32)).build();
        Glide.with(activity).
                asBitmap().
                load(avatarImage).
                into(viewHolder.thumbnailImageView);

        viewHolder.nameTextView.setText(user.getName());

        Participant.Status status = participant.getStatus();
        // The host check comes first, so a host viewing their own row sees the host label, not the
        // "me" label.
        if (status == Participant.Status.ON_THE_CALL) {
            viewHolder.thumbnailImageView.setAlpha(1.0f);
            viewHolder.nameTextView.setAlpha(1.0f);
            if (participant.is_host()) {
                viewHolder.nameExtTextView.setAlpha(1.0f);
                viewHolder.nameExtTextView.setVisibility(View.VISIBLE);
                viewHolder.nameExtTextView.setText(R.string.meeting_participant_name_host);
            } else if (participant.getId().equals(currentUser.getId())) {
                viewHolder.nameExtTextView.setAlpha(1.0f);
                viewHolder.nameExtTextView.setVisibility(View.VISIBLE);
                viewHolder.nameExtTextView.setText(R.string.meeting_participant_name_me);
            } else {
                viewHolder.nameExtTextView.setVisibility(View.GONE);
            }
            viewHolder.cameraImageView.setVisibility(View.VISIBLE);
            viewHolder.microphoneImageView.setVisibility(View.VISIBLE);
            ParticipantSettings settings = participant.getParticipantSettings();
            // Camera and microphone icons switch between mute and normal drawables from the
            // participant's settings flags.
            viewHolder.cameraImageView.setImageResource(settings.isCameraMuted() ? R.drawable.participant_list_camera_mute : R.drawable.participant_list_camera_normal);
            viewHolder.microphoneImageView.setImageResource(settings.isMicrophoneMuted() ? R.drawable.participant_list_microphone_mute : R.drawable.participant_list_microphone_normal);

        } else if (status == Participant.Status.RINGING) {
            // A ringing participant keeps a full-opacity avatar and name, shows a dimmed (0.3)
            // ringing label and hides the device icons.
            viewHolder.thumbnailImageView.setAlpha(1.0f);
            viewHolder.nameTextView.setAlpha(1.0f);
            viewHolder.nameExtTextView.setAlpha(0.3f);
            viewHolder.nameExtTextView.setVisibility(View.VISIBLE);
            viewHolder.nameExtTextView.setText(R.string.meeting_participant_name_ring);
            viewHolder.cameraImageView.setVisibility(View.GONE);
            viewHolder.microphoneImageView.setVisibility(View.GONE);

        } else {
            // Any other status dims the whole row to 0.3. The label shows busy, refuse or ring
            // timeout, and is hidden for any other offline reason.
            viewHolder.thumbnailImageView.setAlpha(0.3f);
            viewHolder.nameTextView.setAlpha(0.3f);
            viewHolder.nameExtTextView.setAlpha(0.3f);
            viewHolder.nameExtTextView.setVisibility(View.VISIBLE);
            viewHolder.cameraImageView.setVisibility(View.GONE);
            viewHolder.microphoneImageView.setVisibility(View.GONE);

            Participant.OfflineReason offlineReason = participant.getOfflineReason();
            if (offlineReason == Participant.OfflineReason.BUSY) {
                viewHolder.nameExtTextView.setText(R.string.meeting_participant_name_busy);
            } else if (offlineReason == Participant.OfflineReason.REFUSE) {
                viewHolder.nameExtTextView.setText(R.string.meeting_participant_name_refuse);
            } else if (offlineReason == Participant.OfflineReason.RING_TIMEOUT) {
                viewHolder.nameExtTextView.setText(R.string.meeting_participant_name_timeout);
            } else {
                viewHolder.nameExtTextView.setVisibility(View.GONE);
            }
        }

        // Example: if the host views another participant who is ON_THE_CALL, the first branch
        // attaches the handler. A non-host viewing their own ON_THE_CALL row takes the second
        // branch. A ringing or offline row falls through to no handler.
        String hostId = MeetingDataManager.getInstance().getHostId();
        if(!TextUtils.isEmpty(hostId) && hostId.equals(currentUser.getId()) &&
                status == Participant.Status.ON_THE_CALL) {
            // 主持人才能控制用户
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    new ParticipantControlDialog(activity, participant, currentUser.getId()).show();
                }
            });

        } else if (participant.getId().equals(currentUser.getId())
                && status == Participant.Status.ON_THE_CALL) {
            // 非主持人可以控制本人
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    new ParticipantControlDialog(activity, participant, currentUser.getId()).show();
                }
            });

        } else {
            // Clearing the handler is needed because rows are recycled, and a reused view would
            // otherwise keep the listener from its previous participant.
            viewHolder.itemLayout.setOnClickListener(null);
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused on every
     * later bind.
     */
    class ViewHolder {

        private CircleImageView thumbnailImageView;
        private TextView nameTextView;
        private TextView nameExtTextView;
        private ImageView cameraImageView;
        private ImageView microphoneImageView;
        private LinearLayout itemLayout;
    }
}
