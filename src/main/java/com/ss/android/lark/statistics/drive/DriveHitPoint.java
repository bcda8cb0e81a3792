package com.ss.android.lark.statistics.drive;

import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of files and the cloud drive: picking, sending, opening and saving files.
 */
public class DriveHitPoint {

    private DriveHitPoint() {
    }

    /**
     * Files sent from the picker: how many in all, how many local and how many from the drive.
     */
    public static void trackSendFiles(int total, int localCount, int cloudCount) {
        JSONObject params = new JSONObject();
        put(params, "file_count", total);
        put(params, "local_count", localCount);
        put(params, "cloud_count", cloudCount);
        Statistics.trackEventWithParams("attach_send", params);
    }

    public static void trackOpenFolder() {
        Statistics.trackEvent("attach_open_folder");
    }

    /**
     * A file (un)selected in the picker: its extension, "select" or "select_cancel", and where it
     * comes from ("local" or "cloud").
     */
    public static void trackFileSelect(String extension, String action, String location) {
        JSONObject params = new JSONObject();
        put(params, "file_type", extension);
        put(params, "action", action);
        put(params, "location", location);
        Statistics.trackEventWithParams("attach_select", params);
    }

    /**
     * A file of a message saved to the drive: its mime type, the drive folder and its size.
     */
    public static void sendSaveResult(String mime, String catalog, long size) {
        JSONObject params = new JSONObject();
        put(params, "file_type", mime);
        put(params, "catalog", catalog);
        put(params, "file_size", size);
        Statistics.trackEventWithParams("file_save_to_cloud", params);
    }

    public static void sendFileClick(String mime) {
        JSONObject params = new JSONObject();
        put(params, "file_type", mime);
        Statistics.trackEventWithParams("file_click", params);
    }

    public static void sendFilePickerClick() {
        Statistics.trackEvent("attach_click");
    }

    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
            // the keys are constants and the values plain: nothing to report
        }
    }
}
