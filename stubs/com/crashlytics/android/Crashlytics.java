// Stands in for the Crashlytics crash reporting SDK (not on Maven Central): keeps the keys and the user
// it is given, which a crash report would carry, in memory on this machine.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    private static final Map<String, Object> keys = new HashMap<>();
    private static String userIdentifier;
    private static String userName;
    private static String userEmail;

    public static synchronized void setInt(String key, int value) {
        keys.put(key, value);
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void setBool(String key, boolean value) {
        keys.put(key, value);
    }

    public static synchronized void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
    }

    public static synchronized Object getKey(String key) {
        return keys.get(key);
    }

    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }
}
