package com.tt.miniapp.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.tt.miniapphost.AppBrandLogger;

/**
 * When the system volume changes, every player gets its last state again, so its volume follows
 * the new music volume (and the ringer's mute where it obeys it).
 */
public class VolumeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SparseArray<AudioStateModule> playing = AudioManager.getInst().getPlayingAudioId();
        for (int i = 0; i < playing.size(); i++) {
            try {
                AudioManager.getInst().setAudioState(playing.valueAt(i));
            } catch (Exception e) {
                AppBrandLogger.e("VolumeBroadcastReceiver", "reapply volume", e);
            }
        }
    }
}
