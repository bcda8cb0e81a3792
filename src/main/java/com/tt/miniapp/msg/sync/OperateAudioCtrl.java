/*
 * Dispatches one playback operation to AudioManager by its type string and answers with the
 * boolean it returns.
 */
package com.tt.miniapp.msg.sync;

import com.tt.miniapp.audio.AudioManager;

import org.json.JSONObject;

/** operateAudio {"audioId", "operationType": play|pause|stop|seek, "currentTime" (ms, for seek)}. */
public class OperateAudioCtrl extends SyncMsgCtrl {
    public OperateAudioCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            JSONObject args = new JSONObject(mParams);
            // A missing audioId reads as 0. A missing currentTime for seek also reads as 0, which
            // seeks to the start.
            int audioId = args.optInt("audioId");
            String type = args.optString("operationType");
            boolean done;
            if ("play".equals(type)) {
                done = AudioManager.getInst().play(audioId);
            } else if ("pause".equals(type)) {
                done = AudioManager.getInst().pause(audioId);
            } else if ("stop".equals(type)) {
                done = AudioManager.getInst().stop(audioId);
            } else if ("seek".equals(type)) {
                done = AudioManager.getInst().seek(audioId, args.optInt("currentTime"));
            } else {
                // An unknown or missing type fails before any AudioManager call is made.
                return makeFailMsg("unknown operationType " + type);
            }
            // The fail message names the type, for example "pause failed".
            return done ? makeOkMsg(null) : makeFailMsg(type + " failed");
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "operateAudio";
    }
}
