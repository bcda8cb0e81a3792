/*
 * Binds the holder's `PostView` field by looking it up by id in the source view. `unbind` clears
 * both that field and the stored target.
 */
package com.ss.android.lark.favorite.common.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.PostView;

public class PostMessageHolder_ViewBinding<T extends PostMessageHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PostMessageHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if no view with this id exists or it is not a `PostView`; the description string
        // is used in that error message.
        target.mSaveBoxPostContent = Utils.findRequiredViewAsType(source, R.id.savebox_post_content, "field 'mSaveBoxPostContent'", PostView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call to `unbind` fails here, because the first call already nulled `target`.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");

        target.mSaveBoxPostContent = null;
        this.target = null;
    }
}
