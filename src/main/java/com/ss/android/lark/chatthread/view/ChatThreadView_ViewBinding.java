/*
 * Attaches the thread screen's extra views to a ChatThreadView on top of the base chat view
 * binding, which binds its own fields first inside super(). Each of the five views is looked up by
 * id with ButterKnife's required lookup, which fails at bind time if the view is absent. Unbind
 * clears these fields after the base has cleared its own.
 */
package com.ss.android.lark.chatthread.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatbase.view.BaseChatView_ViewBinding;
import com.ss.android.lark.ui.CommonTitleBar;

public class ChatThreadView_ViewBinding<T extends ChatThreadView> extends BaseChatView_ViewBinding<T> {
    @UiThread
    public ChatThreadView_ViewBinding(T target, View source) {
        super(target, source);

        target.mRootView = Utils.findRequiredView(source, R.id.rootview, "field 'mRootView'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mLoadingProgressIV = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'mLoadingProgressIV'", ImageView.class);
        target.mLoadingTV = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'mLoadingTV'", TextView.class);
        target.mLoadingMoreRL = Utils.findRequiredViewAsType(source, R.id.loadingMoreRL, "field 'mLoadingMoreRL'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is taken into a local before super.unbind(), so the fields below are cleared
        // through it whatever the base does to its own target reference.
        ChatThreadView target = (ChatThreadView) this.target;
        super.unbind();

        target.mRootView = null;
        target.mTitleBar = null;
        target.mLoadingProgressIV = null;
        target.mLoadingTV = null;
        target.mLoadingMoreRL = null;
    }
}
