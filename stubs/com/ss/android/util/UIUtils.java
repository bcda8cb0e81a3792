// Stands in for the maker's shared utility library (com.ss.android.util): view and resource helpers.
package com.ss.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

public class UIUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void hide(View view) {
        setVisibility(view, View.GONE);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setVisible(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setGone(View view, boolean gone) {
        setVisibility(view, gone ? View.GONE : View.VISIBLE);
    }

    public static void setVisible(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void setGone(View view) {
        setVisibility(view, View.GONE);
    }

    public static void setInvisible(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    /** Puts a recycled view back to its plain state: visible, opaque, no running animation. */
    public static void resetView(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    /** The view's width: as laid out, or as it measures when it has not been laid out yet. */
    public static int getViewWidth(View view) {
        return view.getWidth() > 0 ? view.getWidth() : measureWidth(view);
    }

    /** The view's height: as laid out, or as it measures when it has not been laid out yet. */
    public static int getViewHeight(View view) {
        return view.getHeight() > 0 ? view.getHeight() : measureHeight(view);
    }

    public static void setInvisible(View view, boolean invisible) {
        setVisibility(view, invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /** true while the activity is neither finishing nor destroyed */
    public static boolean isActivityRunning(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /** dp2px, under the library's short name */
    public static int a(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** dp2px, under the library's other short name (image sizes) */
    public static int b(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** getString, under the library's short name */
    public static String b(Context context, int resId) {
        return getString(context, resId);
    }

    /** show, under the library's short name */
    public static void c(View view) {
        show(view);
    }

    /** hide, under the library's short name */
    public static void d(View view) {
        hide(view);
    }

    /** getDrawable, under the library's short name */
    public static Drawable e(Context context, int resId) {
        return getDrawable(context, resId);
    }

    /** getColor, under the library's short name */
    public static int f(Context context, int resId) {
        return getColor(context, resId);
    }

    /** the same as isActivityRunning */
    public static boolean isActivityAlive(Activity activity) {
        return isActivityRunning(activity);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Measures the view at its wanted size, so its measured width and height can be read. */
    public static void measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** The view's height when laid out with no limit. */
    public static int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** The view's width when laid out with no limit. */
    public static int measureWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /** Shows the text, and the view only when visible. */
    public static void setTextAndVisibility(android.widget.TextView view, String text, boolean visible) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** Shows the text; with goneWhenEmpty, an empty text hides the view instead. */
    public static void setText(android.widget.TextView view, String text, boolean goneWhenEmpty) {
        if (view == null) {
            return;
        }
        view.setText(text);
        if (goneWhenEmpty) {
            view.setVisibility(android.text.TextUtils.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    /** the same as isActivityRunning */
    public static boolean isActivityValid(Activity activity) {
        return isActivityRunning(activity);
    }

    /** Applies a text appearance style to the view. */
    public static void setTextAppearance(android.widget.TextView view, int styleRes) {
        view.setTextAppearance(styleRes);
    }
}
