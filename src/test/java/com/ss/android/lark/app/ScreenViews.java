package com.ss.android.lark.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;

/** Finding what a test's screen shows: texts, views of a type, and waiting for a text to show. */
public final class ScreenViews {
    private ScreenViews() {
    }

    /** Whether a shown text view under the view contains the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays the screen out and runs its main looper until the text shows (at most 30 s). */
    public static boolean waitFor(ActivityController<?> screen, String text) throws InterruptedException {
        View root = screen.get().getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (shows(root, text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The texts of every text view under the view (or the view itself), each followed by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The first view of the type under the view (or the view itself), or null. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view under the view whose text is exactly the text, or null. */
    public static TextView textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text: the nearest view holding it that takes taps. */
    public static void tap(View root, String text) {
        View view = textView(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        view.performClick();
    }
}
