/*
 * Connects LoginView's view fields to the inflated layout. The constructor looks up each view by
 * id in source and assigns it to the target's package-private fields. findRequiredViewAsType fails
 * when a view is missing or has the wrong type. unbind() clears every field and the target.
 */
package com.ss.lark.signinsdk.feature.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.widget.CommonTitleBar;
import com.ss.lark.signinsdk.base.widget.LoadingProgressBar;

public class LoginView_ViewBinding<T extends LoginView> implements Unbinder {
    protected T target;

    @UiThread
    public LoginView_ViewBinding(T target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is missing or the type does
        // not match.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.login_content_frame_container, "field 'mRootView'", ConstraintLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentContainer'", FrameLayout.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", ConstraintLayout.class);
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_zone, "field 'mBottomContainer'", FrameLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", LoadingProgressBar.class);
        target.mBottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'mBottomText'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRootView = null;
        target.mTitleBar = null;
        target.mContentContainer = null;
        target.mBottomLayout = null;
        target.mBottomContainer = null;
        target.mProgress = null;
        target.mBottomText = null;

        this.target = null;
    }
}
