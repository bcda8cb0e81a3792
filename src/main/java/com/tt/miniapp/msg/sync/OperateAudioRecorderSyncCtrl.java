/*
 * Drives one MediaRecorder, shared by every instance, through start, pause, resume and stop. The
 * static recorder and file are guarded by the class lock, so at most one recording exists and
 * every operation but start needs one running. After each accepted operation, an event named by
 * the operation goes to the JS core; the stop event also carries the file in the app's schema path
 * form.
 */
package com.tt.miniapp.msg.sync;

import android.media.MediaRecorder;

import com.tt.frontendapiinterface.IJsBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.storage.filestorge.FileManager;

import org.json.JSONObject;

import java.io.File;

/**
 * operateRecorder {"operationType": start|pause|resume|stop, "duration" (ms)}: one recorder of the
 * running app, recording AAC into its temp dir; each change goes to the JS core as
 * "onRecorderStateChange" (the stop with the file's ttfile:// path).
 */
public class OperateAudioRecorderSyncCtrl extends SyncMsgCtrl {
    /**
     * Non-null from a successful start until stop; start refuses while it is set.
     */
    private static MediaRecorder sRecorder;
    /**
     * The output file of the latest start. It is read at stop for the path and replaced by the
     * next start.
     */
    private static File sFile;

    public OperateAudioRecorderSyncCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            JSONObject args = new JSONObject(mParams);
            String type = args.optString("operationType");
            JSONObject state = new JSONObject().put("state", type);
            // The lock covers checking, creating and clearing the statics, so two concurrent
            // starts cannot both pass the null check.
            synchronized (OperateAudioRecorderSyncCtrl.class) {
                if ("start".equals(type)) {
                    if (sRecorder != null) {
                        return makeFailMsg("recorder is recording");
                    }
                    // Each start names a new file after the current time in ms.
                    sFile = new File(FileManager.inst().getTempDir(), "record_" + System.currentTimeMillis() + ".aac");
                    MediaRecorder recorder = new MediaRecorder();
                    // MediaRecorder needs this order: source, format, encoder, then file, prepare
                    // and start. Out of order, the calls throw IllegalStateException.
                    try {
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        // The duration defaults to 60000 ms. sRecorder stays set after the limit
                        // is reached, until stop is called.
                        recorder.setMaxDuration(args.optInt("duration", 60000));
                        recorder.setOutputFile(sFile.getAbsolutePath());
                        recorder.prepare();
                        recorder.start();
                    } catch (Exception e) {
                        // On failure the recorder is released and the error rethrown, leaving
                        // sRecorder null so a later start can try again. sFile already holds the
                        // new name.
                        recorder.release();
                        throw e;
                    }
                    sRecorder = recorder;
                } else if (sRecorder == null) {
                    return makeFailMsg("recorder is not recording");
                } else if ("pause".equals(type)) {
                    // MediaRecorder.pause and resume need API level 24 or higher.
                    sRecorder.pause();
                } else if ("resume".equals(type)) {
                    sRecorder.resume();
                } else if ("stop".equals(type)) {
                    // finally releases and clears the recorder even when stop throws, as
                    // MediaRecorder does for a recording with no valid data. The next start is
                    // then possible, while the exception fails this call and no path is sent.
                    try {
                        sRecorder.stop();
                    } finally {
                        sRecorder.release();
                        sRecorder = null;
                    }
                    state.put("tempFilePath", FileManager.inst().getSchemaFilePath(sFile.getAbsolutePath()));
                } else {
                    return makeFailMsg("unknown operationType " + type);
                }
            }
            // The event is sent outside the lock, after the state change. Rejected operations
            // return before this point and send nothing.
            IJsBridge bridge = AppbrandApplication.getInst().getV8JsBridge();
            if (bridge != null) {
                bridge.sendMsgToJsCore("onRecorderStateChange", state.toString());
            }
            return makeOkMsg(null);
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "operateRecorder";
    }
}
