/*
 * Opens an Android SharedPreferences file and wraps it so that every value, whatever its type, is
 * stored as a string, passed through the secure policy's encrypt on write and decrypt on read when
 * one is active. Typed getters parse that string back and fall back to the caller's default when
 * the key is missing or the text does not parse, so a value written as one type can be read as
 * another that accepts the same text, such as setInt then getLong. Writes use commit, so they
 * finish before returning.
 */
package com.ss.android.lark.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ss.android.lark.policy.ProcessPolicy;
import com.ss.android.lark.policy.SecurePolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a named preferences file: in the file the process policy names for it, its values
 * encrypted when a secure policy is given.
 */
public class SpManager {

    public static ISharedPreferences getSharedPreferences(Context context, String name, SecurePolicy securePolicy, ProcessPolicy processPolicy) {
        // The file name comes from the process policy when one is given; MODE_PRIVATE keeps the
        // file to this app.
        String fileName = processPolicy == null ? name : processPolicy.getDirectory(name);
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A disabled policy is treated like no policy, so values are then written and read as
        // plain text.
        return new PolicySharedPreferences(preferences,
                securePolicy != null && securePolicy.isEnabled() ? securePolicy : null);
    }

    /**
     * Keeps every value as text, encrypted when there is a secure policy.
     */
    static class PolicySharedPreferences implements ISharedPreferences {
        private final SharedPreferences preferences;
        private final SecurePolicy securePolicy;

        PolicySharedPreferences(SharedPreferences preferences, SecurePolicy securePolicy) {
            this.preferences = preferences;
            this.securePolicy = securePolicy;
        }

        private boolean write(String key, String value) {
            String stored = securePolicy == null ? value : securePolicy.encrypt(value);
            // commit writes synchronously and returns whether it succeeded; only setLong passes
            // that result on.
            return preferences.edit().putString(key, stored).commit();
        }

        private String read(String key) {
            String stored;
            try {
                // A key holding a non-string value in the file makes getString throw
                // ClassCastException; it is then read as missing.
                stored = preferences.getString(key, null);
            } catch (ClassCastException e) {
                return null;
            }
            return securePolicy == null ? stored : securePolicy.decrypt(stored);
        }

        @Override
        public void setString(String key, String value) {
            write(key, value);
        }

        @Override
        public String getString(String key) {
            return getString(key, "");
        }

        @Override
        public String getString(String key, String defaultValue) {
            String value = read(key);
            return value == null ? defaultValue : value;
        }

        @Override
        public void setInt(String key, int value) {
            write(key, String.valueOf(value));
        }

        @Override
        public int getInt(String key) {
            return getInt(key, 0);
        }

        @Override
        public int getInt(String key, int defaultValue) {
            String value = read(key);
            try {
                // Text that is not an int falls back to the default: "abc", or "3000000000", which
                // overflows int, both return defaultValue.
                return value == null ? defaultValue : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public boolean setLong(String key, long value) {
            return write(key, String.valueOf(value));
        }

        @Override
        public long getLong(String key) {
            return getLong(key, 0L);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            String value = read(key);
            try {
                return value == null ? defaultValue : Long.parseLong(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public void setBoolean(String key, boolean value) {
            write(key, String.valueOf(value));
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            String value = read(key);
            // Boolean.parseBoolean is true only for "true" in any letter case, so stored text such
            // as "1" reads as false rather than as the default.
            return value == null ? defaultValue : Boolean.parseBoolean(value);
        }

        @Override
        public void setObject(String key, Object object) {
            write(key, JSON.toJSONString(object));
        }

        @Override
        public <T> T getObject(String key, Class<T> clazz) {
            String value = read(key);
            try {
                // Any failure while parsing the JSON, including a type mismatch, gives null.
                return value == null ? null : JSON.parseObject(value, clazz);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void setFloat(String key, float value) {
            write(key, String.valueOf(value));
        }

        @Override
        public float getFloat(String key, float defaultValue) {
            String value = read(key);
            try {
                return value == null ? defaultValue : Float.parseFloat(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public boolean contains(String key) {
            // Checks the raw key, so it is true even when the stored value cannot be read as a
            // string.
            return preferences.contains(key);
        }

        @Override
        public boolean remove(String key) {
            return preferences.edit().remove(key).commit();
        }

        @Override
        public Map<String, ?> getAll() {
            Map<String, Object> all = new HashMap<>();
            for (String key : preferences.getAll().keySet()) {
                // Each value comes back as text, decrypted when a secure policy is active, or null
                // when the raw entry is not a string.
                all.put(key, read(key));
            }
            return all;
        }

        @Override
        public void clear() {
            preferences.edit().clear().commit();
        }
    }
}
