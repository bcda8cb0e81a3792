/*
 * Wraps an optional IStatisticsProvider and forwards named events to it, either with no parameters
 * or with one key and value packed into a JSONObject; with no provider every call does nothing.
 */
package com.ss.android.photoeditor.hitpoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what the user does in the photo editor to the host's statistics.
 */
public class HitPointHelper {

    public static final String EVENT_ENTER = "photo_editor_enter";
    public static final String EVENT_DRAW = "photo_editor_draw";
    public static final String EVENT_CROP = "photo_editor_crop";
    public static final String EVENT_UNDO = "photo_editor_undo";
    public static final String EVENT_DONE = "photo_editor_done";
    public static final String EVENT_CANCEL = "photo_editor_cancel";

    public interface IStatisticsProvider {
        void onEvent(@NotNull String eventName, @Nullable JSONObject bundle);
    }

    private final IStatisticsProvider provider;

    public HitPointHelper(IStatisticsProvider provider) {
        this.provider = provider;
    }

    public void send(String eventName) {
        if (provider != null) {
            provider.onEvent(eventName, null);
        }
    }

    public void send(String eventName, String key, Object value) {
        if (provider == null) {
            return;
        }
        // A fresh object per call, holding only the one pair.
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // When put throws, the event is still reported, with a null bundle in place of the
            // failed parameter.
            params = null;
        }
        provider.onEvent(eventName, params);
    }
}
