/*
 * Reports one player's state from AudioManager as flat JSON fields; a missing audioId reads as 0.
 */
package com.tt.miniapp.msg.sync;

import com.tt.miniapp.audio.AudioManager;

import org.json.JSONObject;

/** getAudioState {"audioId"}: where the player is (times in ms). */
public class GetAudioStateCtrl extends SyncMsgCtrl {
    public GetAudioStateCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            int audioId = new JSONObject(mParams).optInt("audioId");
            AudioManager.AudioState state = AudioManager.getInst().getAudioState(audioId);
            // AudioManager returns null when it has no state for the id, and every such case gives
            // the same "not ready" message naming the id.
            if (state == null) {
                return makeFailMsg("audio " + audioId + " not ready");
            }
            return makeOkMsg(new JSONObject().put("src", state.src).put("duration", state.duration)
                    .put("currentTime", state.currentTime).put("paused", state.paused).put("buffered", state.buffered)
                    .put("startTime", state.startTime).put("obeyMuteSwitch", state.obeyMuteSwitch)
                    .put("volume", state.volume).put("autoplay", state.autoplay).put("loop", state.loop));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "getAudioState";
    }
}
