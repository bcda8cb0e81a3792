/*
 * Serves cross-process reads and writes of the private "appbrand_file" SharedPreferences, driven
 * by a list of string arguments. action checks the argument count, splits the list into operation,
 * value type, key and optional value, and dispatches to getValue or saveValue. Values cross the
 * process boundary as strings. saveValue parses them into the typed preference, and getValue
 * formats the stored or default value back into a one-row cursor.
 */
package com.bytedance.ee.larkbrand.hostbridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.tt.miniapphost.host_bridge.CrossProcessHelper;

import java.util.List;

public class SharePreferenceHandler implements CrossProcessHelper.HostDataHandler{
    /**
     * These are the type tags a caller sends in the second argument; a tag outside these five
     * makes saveValue write nothing and getValue yield null.
     */
    public static class ValueType {
        public static final String BOOLEAN_VALUE = "type_boolean";
        public static final String INT_VALUE = "type_int";
        public static final String LONG_VALUE = "type_long";
        public static final String FLOAT_VALUE = "type_float";
        public static final String STRING_VALUE = "type_string";
    }

    public static class SPType {
        private static final String SP_TYPE_SET = "sp_set";
        private static final String SP_TYPE_GET = "sp_get";
    }

    @Override
    public Cursor action(Context context, int count, List<String> keys) {
        // keys must hold at least count entries: operation, value type, key, then, for count 4, a
        // value that is the default on get and the new value on set. With count 3 the value stays
        // empty, so numeric types get an empty string to parse.
        if (count != 3 && count != 4) {
            return null;
        }
        Cursor cursor = null;
        String spType = keys.get(0);
        String valueType = keys.get(1);
        String key = keys.get(2);
        String value = "";
        if (count == 4) {
            value = keys.get(3);
        }

        // A get answers with a single row under the columns key and value. For example, keys
        // sp_get, type_int, retries, 5 with retries absent yields the row (retries, 5). A set or
        // an unknown operation returns null.
        if (spType.equals(SPType.SP_TYPE_GET)) {
            String result = getValue(context, valueType, key, value);
            String[] field = new String[]{"key", "value"};
            MatrixCursor matrixCursor = new MatrixCursor(field);
            matrixCursor.addRow(new String[]{key, result});
            cursor = matrixCursor;
        } else if (spType.equals(SPType.SP_TYPE_SET)) {
            saveValue(context, valueType, key, value);
        }
        return cursor;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("appbrand_file", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    private static void saveValue(Context context, String type, String key, String value) {
        switch (type) {
            case SharePreferenceHandler.ValueType.BOOLEAN_VALUE:
                // Boolean.valueOf gives true only for "true" in any letter case, so any other text
                // stores false. The numeric cases below throw NumberFormatException on text that
                // does not parse, before anything is written.
                boolean booleanValue = Boolean.valueOf(value);
                // apply queues the disk write without blocking, while a later get in the same
                // process sees the new value at once.
                getEditor(context).putBoolean(key, booleanValue).apply();
                break;
            case SharePreferenceHandler.ValueType.INT_VALUE:
                int intValue = Integer.valueOf(value);
                getEditor(context).putInt(key, intValue).apply();
                break;
            case SharePreferenceHandler.ValueType.LONG_VALUE:
                long longValue = Long.valueOf(value);
                getEditor(context).putLong(key, longValue).apply();
                break;
            case SharePreferenceHandler.ValueType.FLOAT_VALUE:
                float floatValue = Float.valueOf(value);
                getEditor(context).putFloat(key, floatValue).apply();
                break;
            case SharePreferenceHandler.ValueType.STRING_VALUE:
                getEditor(context).putString(key, value).apply();
                break;
        }
    }

    private static String getValue(Context context, String type, String key, String value) {
        String result = null;
        switch (type) {
            case SharePreferenceHandler.ValueType.BOOLEAN_VALUE:
                // Unlike the numeric cases, the boolean default is parsed on every read, but this
                // parse never throws.
                boolean booleanValue = Boolean.valueOf(value);
                result = String.valueOf(getPreferences(context).getBoolean(key, booleanValue));
                break;
            case SharePreferenceHandler.ValueType.INT_VALUE:
                // The default is parsed only when the key is absent, so a non-numeric default
                // throws only then.
                SharedPreferences intPreferences = getPreferences(context);
                result = String.valueOf(intPreferences.contains(key) ? intPreferences.getInt(key, 0) : Integer.valueOf(value));
                break;
            case SharePreferenceHandler.ValueType.LONG_VALUE:
                SharedPreferences longPreferences = getPreferences(context);
                // A key stored under another type makes the typed getter throw ClassCastException;
                // this holds for the int and float reads as well.
                result = String.valueOf(longPreferences.contains(key) ? longPreferences.getLong(key, 0L) : Long.valueOf(value));
                break;
            case SharePreferenceHandler.ValueType.FLOAT_VALUE:
                SharedPreferences floatPreferences = getPreferences(context);
                result = String.valueOf(floatPreferences.contains(key) ? floatPreferences.getFloat(key, 0f) : Float.valueOf(value));
                break;
            case SharePreferenceHandler.ValueType.STRING_VALUE:
                // A string read returns the stored text, or the raw value argument as is, with no
                // parsing.
                result = getPreferences(context).getString(key, value);
                break;
        }
        return result;
    }

    @Override
    public Cursor action(int count, List<String> keys) {
        return null;
    }

    @Override
    public String getType() {
        return "sharepreferenceHandler";
    }
}
