/*
 * Describes one login page: it supplies its content, bottom zone and bottom text views, says
 * whether the title and bottom zone show, and accepts listeners for load status and keyboard
 * appearance.
 */
package com.ss.lark.signinsdk.feature.component;

import android.content.Context;
import android.view.View;

import com.ss.lark.signinsdk.base.component.IComponent;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;

public interface ILoginComponent extends IComponent {
    View getContentView(Context context);

    boolean showBottomZoneView();

    boolean showTitle();

    View getBottomZoneView(Context context);

    void setOnStatusChangeListener(IOnStatusChangeListener listener);

    void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener listener);

    View getBottomTextView(Context context);

    interface IOnStatusChangeListener {

        void onLoadStatusChange(int LoginStatus);
    }
}
