/*
 * Connects ChatWindowView's view fields to views in an inflated layout and later clears them. The
 * constructor looks up each id under source and assigns the view to the matching field on target,
 * checking its type. unbind sets every one of those fields to null and releases target, and a
 * second unbind after that throws.
 */
package com.ss.android.lark.chatwindow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.tip.NewMessageTip;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.LoadingView;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.KeyboardDetectorFrameLayout;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;
import com.ss.android.lark.widget.recyclerview.PointRecoderRecyclerView;
import com.ss.android.lark.widget.sidemenu.MenuDrawerLayout;
import com.ss.android.lark.widget.sidemenu.SideMenuView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatWindowView_ViewBinding<T extends ChatWindowView> implements Unbinder {
  /**
   * Set only between construction and unbind; a null value afterwards is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Annotated to run on the UI thread, where the view hierarchy may be touched.
   */
  @UiThread
  public ChatWindowView_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is not found under source and puts the quoted field
    // description in the message, so the layout must contain every one of these ids.
    target.mGuideContainer = Utils.findRequiredViewAsType(source, R.id.chat_window_guide_container, "field 'mGuideContainer'", FrameLayout.class);
    target.mMenuDrawerLayout = Utils.findRequiredViewAsType(source, R.id.side_menu_drawer_layout, "field 'mMenuDrawerLayout'", MenuDrawerLayout.class);
    target.mSideMenu = Utils.findRequiredViewAsType(source, R.id.side_menu, "field 'mSideMenu'", SideMenuView.class);
    target.mKeyBoard = Utils.findRequiredViewAsType(source, R.id.chat_window_msg_input_keyboard, "field 'mKeyBoard'", LarkChatKeyBoard.class);
    target.mP2pChatterDeactiviedTipTV = Utils.findRequiredViewAsType(source, R.id.chat_window_p2p_chatter_is_deactivied_tip, "field 'mP2pChatterDeactiviedTipTV'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'mRootView'", ViewGroup.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.inbox_ptr_layout, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mMessageRV = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mMessageRV'", PointRecoderRecyclerView.class);
    target.mFrameContainer = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'mFrameContainer'", KeyboardDetectorFrameLayout.class);
    // The multi-select stub is the only optional lookup: if the id is absent the field is left
    // null, so code using mMultiSelectStub must allow for that.
    target.mMultiSelectStub = Utils.findOptionalViewAsType(source, R.id.multi_select_menu_stub, "field 'mMultiSelectStub'", ViewStub.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
    // mKeyboardHolder and mFab are bound as plain View, so no type check is made on them.
    target.mKeyboardHolder = Utils.findRequiredView(source, R.id.keyboard_hoder, "field 'mKeyboardHolder'");
    target.mFab = Utils.findRequiredView(source, R.id.hide_back, "field 'mFab'");
    target.mSlideMenuFab = Utils.findRequiredViewAsType(source, R.id.slide_fab, "field 'mSlideMenuFab'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.gifLoading = Utils.findRequiredViewAsType(source, R.id.data_loading_view, "field 'gifLoading'", LoadingView.class);
    target.newMessageTip = Utils.findRequiredViewAsType(source, R.id.new_message_tip, "field 'newMessageTip'",NewMessageTip.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGuideContainer = null;
    target.mMenuDrawerLayout = null;
    target.mSideMenu = null;
    target.mKeyBoard = null;
    target.mP2pChatterDeactiviedTipTV = null;
    target.mRootView = null;
    target.mPtrFrame = null;
    target.mMessageRV = null;
    target.mFrameContainer = null;
    target.mMultiSelectStub = null;
    target.mTitleBar = null;
    target.mKeyboardHolder = null;
    target.mFab = null;
    target.mSlideMenuFab = null;
    target.loadingLayout = null;
    target.gifLoading = null;
    target.newMessageTip = null;

    // Dropping target lets the view be collected and makes the guard above catch any later unbind.
    this.target = null;
  }
}
