/*
 * Loads a string resource and substitutes values for its {{key}} placeholders, one entry at a
 * time.
 */
package com.bytedance.ee.bear.util;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * Fills the {{name}} placeholders of the docs' string resources.
 */
public class UIHelper {

    public static String formatString(Context context, int resId, String key, String value) {
        return formatString(context, resId, Collections.singletonMap(key, value));
    }

    public static String formatString(Context context, int resId, Map<String, String> values) {
        String text = context.getString(resId);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A null value is written as "null". For example, key "n" with value "3" turns "{{n}}
            // files" into "3 files", and a placeholder with no entry stays as it is.
            text = text.replace("{{" + entry.getKey() + "}}", String.valueOf(entry.getValue()));
        }
        return text;
    }
}
