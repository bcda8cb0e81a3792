/*
 * Binds TranslateSettingView's two @BindView fields by finding the title bar and the language list
 * in the given source view; findRequiredViewAsType fails when either view is missing or has
 * another type. unbind clears both fields and the target.
 */
package com.ss.android.lark.mine.setting.translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class TranslateSettingView_ViewBinding<T extends TranslateSettingView> implements Unbinder {
    protected T target;

    @UiThread
    public TranslateSettingView_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", CommonTitleBar.class);
        target.mLanguageRV = Utils.findRequiredViewAsType(source, R.id.language_list_rv, "field 'mLanguageRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitlebar = null;
        target.mLanguageRV = null;

        this.target = null;
    }
}
