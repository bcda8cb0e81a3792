/*
 * Turns a fully qualified name into the name of a mapping class: blank input gives an empty
 * string; otherwise dots and dashes become underscores and a fixed package and prefix are added,
 * so "a.b-c" becomes "com.ss.android.lark.module.generator.mapping.ImplementModule$1$2_a_b_c".
 */
package com.ss.android.lark.module.api;

public class FileUtil {

    public static String getMappingClassName(String data) {
        data = normalizeName(data);

        if (isBlank(data)) {
            return "";
        }

        return "com.ss.android.lark.module.generator.mapping." + toImplementName(data);
    }

    private static String toImplementName(String data) {
        String implName = "ImplementModule$1$2_" + data;
        return implName.replaceAll("-", "_");
    }

    private static String normalizeName(String data) {
        if (isBlank(data)) {
            return "";
        }

        // Trimming runs after the dot replacement, so outer spaces are dropped but inner ones
        // stay.
        return data.replaceAll("\\.", "_").trim();
    }

    public static boolean isBlank(String data) {
        return data == null || "".equals(data.trim());
    }

}
