/*
 * Creates an audio player through AudioManager and answers with its id. A negative id from
 * crateAudio counts as failure.
 */
package com.tt.miniapp.msg.sync;

import com.tt.miniapp.audio.AudioManager;

import org.json.JSONObject;

/** createAudioInstance {"src"}: a new player, answered with its audioId. */
public class CreateAudioInstanceCtrl extends SyncMsgCtrl {
    public CreateAudioInstanceCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            // Params that are null or not a JSON object, such as an empty string, give an empty
            // src instead of a parse error.
            String src = mParams != null && mParams.trim().startsWith("{") ? new JSONObject(mParams).optString("src") : "";
            int audioId = AudioManager.getInst().crateAudio(src);
            if (audioId < 0) {
                return makeFailMsg("create player failed");
            }
            return makeOkMsg(new JSONObject().put("audioId", audioId));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "createAudioInstance";
    }
}
