/*
 * Attaches the three view fields of SetPasswordComponentView to their layout ids and later clears
 * them. unbind sets the fields and the target to null, so a second call throws
 * IllegalStateException.
 */
package com.ss.lark.signinsdk.feature.component.password.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.widget.password.PasswordEditText;

public class SetPasswordComponentView_ViewBinding<T extends SetPasswordComponentView> implements Unbinder {
    protected T target;

    @UiThread
    public SetPasswordComponentView_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing from source or the view is not of
        // the given class. The quoted string names the field in that error.
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEditText'", PasswordEditText.class);
        target.mTopTv = Utils.findRequiredViewAsType(source, R.id.set_pwd_tv, "field 'mTopTv'", TextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPasswordEditText = null;
        target.mTopTv = null;
        target.mTipsTv = null;

        this.target = null;
    }
}
