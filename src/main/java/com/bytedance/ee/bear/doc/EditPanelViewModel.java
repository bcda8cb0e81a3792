package com.bytedance.ee.bear.doc;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

/**
 * An editing panel, such as the editor, comment or sheet panel.
 */
public abstract class EditPanelViewModel extends ViewModel {

    /**
     * These are panel names understood by the page script. A JSPanelName() value is meant to match
     * one of them.
     */
    protected static final String JS_PANEL_NAME_EDITOR = "editor";
    protected static final String JS_PANEL_NAME_COMMENT = "comment";
    protected static final String JS_PANEL_NAME_SHEET = "sheet";
    protected static final String JS_PANEL_NAME_AT = "editor";

    public abstract int getHeight(Context intent);

    public abstract boolean isActive();

    /**
     * @return panel name used to activate this panel, should be a static string in javaScript.
     */
    public abstract String JSPanelName();

    public abstract void setActiveChangedListener(ActiveChangedListener listener);

    public abstract void onAttachToEdit(@NonNull IWebView iWebView, LifecycleOwner lifecycleOwner);

    public abstract void onDetachFromEdit(@NonNull IWebView iWebView);

    /**
     * EditPanelsPlugin calls this every time the panel becomes active, so it can run many times
     * against the same fragment manager.
     */
    public abstract void ensureFragment(Context context, FragmentManager fragmentManager, Bundle args);

    public interface ActiveChangedListener {

        void onActiveChanged(EditPanelViewModel editPanelViewModel, boolean active);
    }
}
