/*
 * Releases an audio player by id and fails when AudioManager reports that nothing was released.
 */
package com.tt.miniapp.msg.sync;

import com.tt.miniapp.audio.AudioManager;

import org.json.JSONObject;

/** destroyAudioInstance {"audioId"}: the player is released. */
public class DestroyAudioInstanceCtrl extends SyncMsgCtrl {
    public DestroyAudioInstanceCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            // A missing audioId reads as 0, so the call targets id 0 instead of failing to parse.
            int audioId = new JSONObject(mParams).optInt("audioId");
            return AudioManager.getInst().releaseAudio(audioId) ? makeOkMsg(null) : makeFailMsg("no audio " + audioId);
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "destroyAudioInstance";
    }
}
