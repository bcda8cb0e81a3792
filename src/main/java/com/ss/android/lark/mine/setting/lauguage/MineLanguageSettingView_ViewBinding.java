/*
 * Copies the title bar and language list views from a source view into a MineLanguageSettingView's
 * fields, and clears them again on unbind.
 */
package com.ss.android.lark.mine.setting.lauguage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class MineLanguageSettingView_ViewBinding<T extends MineLanguageSettingView> implements Unbinder {
    protected T target;

    @UiThread
    public MineLanguageSettingView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has a different type, and its
        // message names the quoted field.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", CommonTitleBar.class);
        target.mLanguageRV = Utils.findRequiredViewAsType(source, R.id.language_list_rv, "field 'mLanguageRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitlebar = null;
        target.mLanguageRV = null;

        this.target = null;
    }
}
