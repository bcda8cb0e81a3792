/*
 * Compares an old and a new participant list position by position and reports the coarsest kind of
 * change it finds. A null old list, a size mismatch or any id that differs at the same index gives
 * ALL_DIFF. Otherwise a camera or microphone mute change on any participant other than the local
 * user gives AUDIO_CAMERA_DIFF. Failing that, a status change on a non-local participant gives
 * STATUS_DIFF, and anything else gives SAME. Each check scans the whole list before the next one
 * starts, so a mute change anywhere outranks a status change at an earlier index.
 */
package com.ss.android.vc.business.bytertc.meeting;

import com.ss.android.vc.business.bytertc.meeting.manage.InMeetingManager;
import com.ss.android.vc.entity.Participant;

import java.util.List;

public class ParticipantUtil {

    enum DIFF_TYPE {
        SAME,
        ALL_DIFF,
        AUDIO_CAMERA_DIFF,
        STATUS_DIFF,
    }

    public static DIFF_TYPE isSame(List<Participant> oldList, List<Participant> newList) {
        if (oldList == null || oldList.size() != newList.size()) {
            return DIFF_TYPE.ALL_DIFF;
        }

        for (int i = 0; i < oldList.size(); i++) {
            Participant participant = newList.get(i);
            Participant oldParticipant = oldList.get(i);
            if (!oldParticipant.getId().equals(participant.getId())) {
                return DIFF_TYPE.ALL_DIFF;
            }
        }

        // Reached only when both lists hold the same ids in the same order, so index i names the
        // same participant in both.
        for (int i = 0; i < oldList.size(); i++) {
            Participant participant = newList.get(i);
            // The local user is skipped, so the local user's own mute changes never count as a
            // difference.
            boolean isLocalId = participant.getId().equals(InMeetingManager.INSTANCE.getLocalUid());
            if (!isLocalId) {
                Participant oldParticipant = oldList.get(i);
                if (oldParticipant.getParticipantSettings().isCameraMuted() != participant.getParticipantSettings().isCameraMuted()
                        || oldParticipant.getParticipantSettings().isMicrophoneMuted() != participant.getParticipantSettings().isMicrophoneMuted()) {
                    return DIFF_TYPE.AUDIO_CAMERA_DIFF;
                }
            }
        }

        // Reached only when ids and mute flags all match among the non-local participants.
        for (int i = 0; i < oldList.size(); i++) {
            Participant participant = newList.get(i);
            boolean isLocalId = participant.getId().equals(InMeetingManager.INSTANCE.getLocalUid());
            if (!isLocalId) {
                Participant oldParticipant = oldList.get(i);
                if (oldParticipant.getStatus() != participant.getStatus()) {
                    return DIFF_TYPE.STATUS_DIFF;
                }
            }
        }

        return DIFF_TYPE.SAME;
    }

}
