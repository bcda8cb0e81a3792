/*
 * Base for toolbar panels shown as bottom dialogs sized to the soft keyboard's height. Each
 * instance listens to KeyboardHeightProvider from onCreate to onDestroy. It sizes its window from
 * the provider's height when the dialog is built and resizes on each later report. It dismisses
 * itself when the reported height is zero or less. Subclasses supply the panel content through
 * getContentView.
 */
package com.bytedance.ee.bear.doc.edit.toolbar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightObserver;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightProvider;

public abstract class BaseSubToolbarFragment extends DialogFragment implements KeyboardHeightObserver {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardHeightProvider.Companion.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps the provider from calling back into a
        // fragment that is being destroyed.
        KeyboardHeightProvider.Companion.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // getContentView runs here, after onCreate, so subclasses can rely on state set up in
        // their own onCreate.
        dialog.setContentView(getContentView());
        if (null != dialog.getWindow()) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = KeyboardHeightProvider.Companion.getKeyboardHeight();
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
            // FLAG_NOT_FOCUSABLE keeps input focus on the window underneath, and clearing
            // FLAG_DIM_BEHIND leaves the content behind undarkened.
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.SubToolbarAnim;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Touches outside do not close the panel; it closes through dismiss, as when the
            // keyboard height drops to zero.
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // A height of zero or less is treated as the keyboard hiding. Allowing state loss lets the
        // dismiss run even after the activity has saved its state.
        if (height > 0) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    // Only the height changes, and updateViewLayout applies it to the window
                    // already on screen.
                    wlp.height = height ;
                    window.getWindowManager().updateViewLayout(decorView, wlp);
                }
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Called on each dialog creation; the returned view becomes the dialog's whole content.
     */
    public abstract View getContentView();
}
