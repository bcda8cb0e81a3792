/*
 * Fills BaseChatView's six view fields from a source view by resource id, and sets them back to
 * null on unbind. The lookups throw if an id is missing or a view has the wrong type. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.ss.android.lark.chatbase.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.KeyboardDetectorFrameLayout;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;

/**
 * Writes the package-private mRootView directly, so it must stay in BaseChatView's package.
 */
public class BaseChatView_ViewBinding<T extends BaseChatView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseChatView_ViewBinding(T target, View source) {
    this.target = target;

    // mRootView is fetched as a plain View; the other five lookups are checked against their field
    // types.
    target.mRootView = Utils.findRequiredView(source, R.id.rootview, "field 'mRootView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_thread, "field 'mRecyclerView'", RecyclerView.class);
    target.mKeyBoard = Utils.findRequiredViewAsType(source, R.id.chat_reply_input_box, "field 'mKeyBoard'", LarkChatKeyBoard.class);
    target.mP2pChatterDeactiviedTipTV = Utils.findRequiredViewAsType(source, R.id.chat_thread_p2p_chatter_is_deactivied_tip, "field 'mP2pChatterDeactiviedTipTV'", TextView.class);
    target.mKeyBoardDetectorView = Utils.findRequiredViewAsType(source, R.id.keyboard_detector_view, "field 'mKeyBoardDetectorView'", KeyboardDetectorFrameLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.rv_thread_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null once unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mRecyclerView = null;
    target.mKeyBoard = null;
    target.mP2pChatterDeactiviedTipTV = null;
    target.mKeyBoardDetectorView = null;
    target.frameLayout = null;

    // Clearing target is what makes a second unbind call fail at the check above.
    this.target = null;
  }
}
