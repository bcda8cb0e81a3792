package com.ss.android.lark.widget.floatwindow;

import android.content.Context;
import android.view.View;

/**
 * One floating window (a card over the app, like an urgent or a reminder) that FloatDialogHelper
 * shows: it makes its view, names itself by a key (one window per key), says of which type it is,
 * whether it still is to be shown and for how long.
 *
 * @param <T> the data the window shows
 */
public interface BaseHandler<T> {
    View createView(Context context);

    String getKey();

    int getType();

    boolean isValid();

    /** Milliseconds the window stays; zero or less once it is due to go. */
    long getRemainingTime();

    boolean isCloseable();
}
