/*
 * Gives static access to the resources of the app context held by CommonConstants, and fills
 * string templates by replacing "{{name}}" placeholders. Both pair-based mustacheFormat overloads
 * read the template through a Context, while the Map overload reads it through getString; all
 * three fill it through fill.
 */
package com.ss.android.lark.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.setting.CommonConstants;

import java.util.Map;

/**
 * Resources of the app context, and mustache templates: a string resource whose "{{name}}"
 * placeholders are filled by name.
 */
public class UIHelper {

    /**
     * The context is looked up anew on every call, so each helper works only once the app context
     * has been set.
     */
    private static Context context() {
        return CommonConstants.getAppContext();
    }

    public static Resources getResources() {
        return context().getResources();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    public static int getDimens(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static View inflate(int layoutId, ViewGroup root) {
        // With a non-null root, LayoutInflater attaches the new view to it and returns the root
        // rather than the new view.
        return LayoutInflater.from(context()).inflate(layoutId, root);
    }

    /**
     * Fills the template with pairs of name and value: ("count", "3", "name", "a").
     */
    public static String mustacheFormat(int resId, String... namesAndValues) {
        return mustacheFormat(context(), resId, namesAndValues);
    }

    public static String mustacheFormat(Context context, int resId, String... namesAndValues) {
        String template = context.getString(resId);
        // Reads the arguments two at a time, and a trailing name without a value is ignored:
        // ("count", "3", "name") fills only count.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // Each fill works on the result of the one before, so a value that itself contains
            // "{{name}}" can be replaced by a later pair.
            template = fill(template, namesAndValues[i], namesAndValues[i + 1]);
        }
        return template;
    }

    public static String mustacheFormat(int resId, Map<String, String> values) {
        String template = getString(resId);
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                template = fill(template, entry.getKey(), entry.getValue());
            }
        }
        return template;
    }

    private static String fill(String template, String name, String value) {
        // A null value empties the placeholder, and String.replace swaps every occurrence of it,
        // not only the first.
        return template.replace("{{" + name + "}}", value == null ? "" : value);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which is 28 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
    }
}
