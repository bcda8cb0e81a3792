package com.ss.android.lark.favorite.common.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * The part of a favourite row that shows the message itself (text, image, audio...): it inflates
 * its views into the row's content area and keeps them for its binder.
 */
public abstract class BaseContentHolder {
    public abstract void inflateContent(LayoutInflater inflater, ViewGroup parent);
}
