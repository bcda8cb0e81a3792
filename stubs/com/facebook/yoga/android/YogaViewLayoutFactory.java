// Stands in for com.facebook.yoga.android.YogaViewLayoutFactory of Yoga's Android library (not on
// Maven Central): the inflater factory that makes YogaLayout for the tags that name it.
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class YogaViewLayoutFactory implements LayoutInflater.Factory {
    private static final YogaViewLayoutFactory INSTANCE = new YogaViewLayoutFactory();

    public static YogaViewLayoutFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if ("YogaLayout".equals(name) || YogaLayout.class.getName().equals(name)) {
            return new YogaLayout(context, attrs);
        }
        return null;
    }
}
