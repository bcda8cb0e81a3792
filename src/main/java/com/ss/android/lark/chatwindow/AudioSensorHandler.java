package com.ss.android.lark.chatwindow;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ss.android.lark.audio.opus.AudioPlayer;

/**
 * Moves a playing voice message to the earpiece while the phone is held to the ear (the proximity
 * sensor reads near), and back to the mode it had once the phone is taken away.
 */
public class AudioSensorHandler {

    /** The players' earpiece mode (1 is the speaker). */
    private static final int MODE_EARPIECE = 2;
    private static final int NO_MODE = -1;

    private int modeBeforeNear = NO_MODE;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.values == null || event.values.length == 0) {
                return;
            }
            boolean near = event.values[0] < event.sensor.getMaximumRange();
            AudioPlayer player = AudioPlayer.getInstance();
            if (near) {
                if (modeBeforeNear == NO_MODE && player.isPlaying()) {
                    modeBeforeNear = player.getPlayMode();
                    player.setPlayMode(MODE_EARPIECE);
                }
            } else if (modeBeforeNear != NO_MODE) {
                player.setPlayMode(modeBeforeNear);
                modeBeforeNear = NO_MODE;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public SensorEventListener getSensorListener() {
        return sensorListener;
    }
}
