/*
 * Fills WalletView's widget fields from a source view by id and clears them again on unbind. Each
 * field has one lookup and one reset, so a new @BindView field needs a line in both places.
 */
package com.ss.android.lark.money.impl.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Generic in T, so a subclass of WalletView can be bound with the same lookups.
 */
public class WalletView_ViewBinding<T extends WalletView> implements Unbinder {
  protected T target;

  @UiThread
  public WalletView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when the id is absent from the source
    // layout, naming the field in the message; the AsType form also casts to the given class.
    target.vTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'vTitleBar'", CommonTitleBar.class);
    target.vLayoutBalance = Utils.findRequiredView(source, R.id.layout_balance, "field 'vLayoutBalance'");
    target.vBtnBalance = Utils.findRequiredView(source, R.id.btn_balance, "field 'vBtnBalance'");
    target.vTextBalance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'vTextBalance'", TextView.class);
    target.vTextCurrency = Utils.findRequiredViewAsType(source, R.id.text_currency, "field 'vTextCurrency'", TextView.class);
    target.vLoadingView = Utils.findRequiredViewAsType(source, R.id.lottie_loading, "field 'vLoadingView'", LottieAnimationView.class);
    target.vTextLoadingFail = Utils.findRequiredView(source, R.id.text_loading_fail, "field 'vTextLoadingFail'");
    target.vBtnBankCard = Utils.findRequiredView(source, R.id.btn_bankcard, "field 'vBtnBankCard'");
    target.vBtnRecord = Utils.findRequiredView(source, R.id.btn_record, "field 'vBtnRecord'");
    target.vBtnSecuritySetting = Utils.findRequiredView(source, R.id.btn_security_setting, "field 'vBtnSecuritySetting'");
    target.vBtnHelp = Utils.findRequiredView(source, R.id.btn_help, "field 'vBtnHelp'");
  }

  /**
   * Subclasses that override unbind must call this one so these fields are still cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitleBar = null;
    target.vLayoutBalance = null;
    target.vBtnBalance = null;
    target.vTextBalance = null;
    target.vTextCurrency = null;
    target.vLoadingView = null;
    target.vTextLoadingFail = null;
    target.vBtnBankCard = null;
    target.vBtnRecord = null;
    target.vBtnSecuritySetting = null;
    target.vBtnHelp = null;

    this.target = null;
  }
}
