/*
 * Binds the three widgets of a MyJoinGroupView from a source view by id, failing if any widget is
 * missing or has the wrong type, and clears them on unbind. unbind can run once per binding; a
 * second call throws because the target reference is already null.
 */
package com.ss.android.lark.mygroup.join;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.contact.impl.R;

public class MyJoinGroupView_ViewBinding<T extends MyJoinGroupView> implements Unbinder {
    protected T target;

    @UiThread
    public MyJoinGroupView_ViewBinding(T target, View source) {
        this.target = target;

        target.mMyJoinGroupRV = Utils.findRequiredViewAsType(source, R.id.my_group_rv, "field 'mMyJoinGroupRV'", RecyclerView.class);
        target.mEmptyHintImage = Utils.findRequiredViewAsType(source, R.id.my_group_empty_img,"field 'mEmptyHintImage'", ImageView.class);
        target.mEmptyHintText = Utils.findRequiredViewAsType(source, R.id.my_group_empty_text,"field 'mEmptyHintText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, which is how a repeated unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMyJoinGroupRV = null;
        target.mEmptyHintImage = null;
        target.mEmptyHintText = null;

        this.target = null;
    }
}
