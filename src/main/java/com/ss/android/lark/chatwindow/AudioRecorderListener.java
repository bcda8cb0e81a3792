package com.ss.android.lark.chatwindow;

import android.app.Activity;
import android.media.MediaRecorder;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkRecorderPanel;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records a voice message while the keyboard's voice panel is held, with Android's recorder, into a
 * file of the app's cache. The chat screen hears of it through a RecorderCallback: started (the
 * file and the recording's id), finished (the file, the id and the length in milliseconds), cancelled
 * (the id; the file is deleted).
 */
public class AudioRecorderListener implements LarkRecorderPanel.IRecordCallBack {
    private static final String TAG = "AudioRecorderListener";

    public interface RecorderCallback {
        void onRecordFinish(String path, String recordId, int durationMillis);

        void onRecordStart(String path, String recordId);

        void onRecordCancel(String recordId);
    }

    private final Activity activity;
    private final LarkRecorderPanel recorderPanel;
    private final RecorderCallback callback;
    private MediaRecorder recorder;
    private String recordId;
    private File file;
    private long startTime;

    public AudioRecorderListener(Activity activity, LarkRecorderPanel recorderPanel, RecorderCallback callback) {
        this.activity = activity;
        this.recorderPanel = recorderPanel;
        this.callback = callback;
    }

    @Override
    public void onRecordStart() {
        recordId = UUID.randomUUID().toString();
        File dir = new File(activity.getCacheDir(), "audio");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "no directory for recordings: " + dir);
        }
        file = new File(dir, recordId + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "recording did not start: " + e.getMessage());
            recorder.release();
            recorder = null;
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "unstarted recording not deleted: " + file);
            }
            return;
        }
        startTime = System.currentTimeMillis();
        callback.onRecordStart(file.getAbsolutePath(), recordId);
    }

    @Override
    public void onRecordFinish() {
        if (recorder == null) {
            return;
        }
        int duration = (int) (System.currentTimeMillis() - startTime);
        stopRecorder();
        callback.onRecordFinish(file.getAbsolutePath(), recordId, duration);
    }

    @Override
    public void onRecordCancel() {
        stopRecorder();
        if (file != null && file.exists() && !file.delete()) {
            Log.e(TAG, "cancelled recording not deleted: " + file);
        }
        callback.onRecordCancel(recordId);
    }

    private void stopRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet; the file is then empty
            Log.e(TAG, "recording stopped early: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
    }
}
