/*
 * Copies the JSON args into a new AudioStateModule and hands it to AudioManager, answering by its
 * boolean result.
 */
package com.tt.miniapp.msg.sync;

import com.tt.miniapp.audio.AudioManager;
import com.tt.miniapp.audio.AudioStateModule;

import org.json.JSONObject;

/** setAudioState {"audioId", "src", "autoplay", "loop", "obeyMuteSwitch", "volume"}. */
public class SetAudioStateSync extends SyncMsgCtrl {
    public SetAudioStateSync(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            JSONObject args = new JSONObject(mParams);
            AudioStateModule state = new AudioStateModule();
            // Every field is set from args, so omitted flags become false and an omitted src
            // becomes "", instead of keeping their earlier values.
            state.audioId = args.optInt("audioId");
            state.src = args.optString("src");
            state.autoplay = args.optBoolean("autoplay");
            state.loop = args.optBoolean("loop");
            state.obeyMuteSwitch = args.optBoolean("obeyMuteSwitch");
            // Volume defaults to 1.0 and is narrowed from double to float.
            state.volume = (float) args.optDouble("volume", 1.0);
            return AudioManager.getInst().setAudioState(state) ? makeOkMsg(null) : makeFailMsg("set state failed");
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "setAudioState";
    }
}
