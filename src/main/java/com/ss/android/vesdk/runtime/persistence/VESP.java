/*
 * Provides one process-wide reader for the app's private SharedPreferences file, which is named
 * after the package. The enum holder builds the single instance once, when the enum is
 * initialized. init must run before getPreference, because preferences stays null until it does.
 */
package com.ss.android.vesdk.runtime.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class VESP {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private VESP() {
    }


    public static VESP getInstance() {
        return VESPSingleton.INSTANCE.getInstance();
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    /**
     * The typed getter is picked from the runtime class of defaultValue. For example, an Integer 0
     * reads through getInt and returns a boxed Integer. A default of any other type reads a String
     * and falls back to null.
     */
    public Object getPreference(@NonNull String key, @NonNull Object defaultValue) {
        if (defaultValue instanceof String) {

            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {

            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {

            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {

            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {

            return preferences.getLong(key, (Long) defaultValue);
        } else {
            return preferences.getString(key, null);
        }
    }

    /**
     * Initializing the enum constant calls the private constructor exactly once, and every
     * getInstance call returns that object.
     */
    enum VESPSingleton {
        INSTANCE;

        private VESP mInstance;

        VESPSingleton() {
            mInstance = new VESP();
        }

        public VESP getInstance() {
            return mInstance;
        }

    }
}
