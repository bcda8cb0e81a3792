/*
 * Base for fragment-backed views, holding a dependency that binds the view and supplies fragment
 * arguments and a typeface.
 */
package com.ss.android.lark.calendar.event.append;

import android.graphics.Typeface;
import android.os.Bundle;

import com.ss.android.mvp.IView;

public class BaseFragmentView {
    protected ViewDependency dependency;

    public interface ViewDependency {
        void attachView(IView view);
        Bundle getArguments();
        Typeface getTypeface();
    }
}
