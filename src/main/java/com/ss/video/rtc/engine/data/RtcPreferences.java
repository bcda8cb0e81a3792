/*
 * Wraps a private SharedPreferences file as a lazily built singleton that stores plain strings and
 * objects turned into JSON text. getInstance needs the engine's application context on first use,
 * and later calls return the same instance. Writes go through apply, so getters see a new value at
 * once while the disk write happens in the background.
 */
package com.ss.video.rtc.engine.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.video.rtc.engine.RtcEngineImpl.RtcEngineImpl;
import com.ss.video.rtc.engine.utils.JsonUtils;

public class RtcPreferences {

    private static volatile RtcPreferences instance;

    private final SharedPreferences preferences;

    private RtcPreferences(Context context) {
        preferences = context.getSharedPreferences("rtc_preference", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field. The context check sits inside the lock and
     * runs only while no instance exists. So a null context makes the first call throw a
     * RuntimeException, but it has no effect once an instance is built.
     */
    public static RtcPreferences getInstance() {
        if (instance == null) {
            synchronized (RtcPreferences.class) {
                Context context = RtcEngineImpl.getAppContext();
                if (context == null) {
                    throw new RuntimeException("unable to init RtcPreferences without context");
                }
                if (instance == null) {
                    instance = new RtcPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null key is ignored rather than passed to the editor.
     */
    public void remove(String key) {
        if (key == null) {
            return;
        }
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * SharedPreferences treats a null value as a removal of the key.
     */
    public void putString(String key, String value) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putObject(String key, Object value) {
        putString(key, JsonUtils.toJson(value));
    }

    /**
     * An absent key yields null without calling JsonUtils; otherwise the stored text is handed to
     * fromJson for the requested type.
     */
    public <T> T getObject(String key, Class<T> valueType) {
        String value = getString(key, null);
        if (value == null) {
            return null;
        }
        return JsonUtils.fromJson(value, valueType);
    }

}
