/*
 * Binds and releases the view fields of a MineNotificationSettingsView. The constructor looks up
 * each field's view by id inside the given root view and assigns it, and unbind sets them back to
 * null. The fields have package-private access, which lets this class in the same package write
 * them directly.
 */
package com.ss.android.lark.mine.setting.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.switch_button.SwitchButton;

public class MineNotificationSettingsView_ViewBinding<T extends MineNotificationSettingsView> implements Unbinder {
    /**
     * Holds the bound view until unbind; null afterwards.
     */
    protected T target;

    @UiThread
    public MineNotificationSettingsView_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required: findRequiredView throws an exception naming the field when the
        // id is absent from source, so the layout must contain all eighteen ids.
        target.mNotifyTipTV = Utils.findRequiredViewAsType(source, R.id.tv_notify_tip, "field 'mNotifyTipTV'", TextView.class);
        target.mNotificationDivider = Utils.findRequiredView(source, R.id.notification_divider, "field 'mNotificationDivider'");
        target.mNotificationTipView = Utils.findRequiredView(source, R.id.notification_tip, "field 'mNotificationTipView'");
        target.mNotificationLabelTV = Utils.findRequiredViewAsType(source, R.id.notification_tip_label, "field 'mNotificationLabelTV'", TextView.class);
        target.mGoToLayout = Utils.findRequiredViewAsType(source, R.id.go_to_layout, "field 'mGoToLayout'", LinearLayout.class);
        // The typed variant also checks that the found view is a SwitchButton, failing with the
        // field name otherwise.
        target.mNotifyDetailSwitch = Utils.findRequiredViewAsType(source, R.id.notify_detail, "field 'mNotifyDetailSwitch'", SwitchButton.class);
        target.mSettingShowMsgTipTV = Utils.findRequiredViewAsType(source, R.id.text_setting_showmsg_tip, "field 'mSettingShowMsgTipTV'", TextView.class);
        target.mSettingShowMsgTipIV = Utils.findRequiredViewAsType(source, R.id.image_setting_showmsg_tip, "field 'mSettingShowMsgTipIV'", ImageView.class);
        target.mSettingAllSwitch = Utils.findRequiredViewAsType(source, R.id.mine_setting_all, "field 'mSettingAllSwitch'", SwitchButton.class);
        target.mSettingZone = Utils.findRequiredView(source, R.id.settings_zone, "field 'mSettingZone'");
        target.mNormalMessage = Utils.findRequiredView(source, R.id.normal_message, "field 'mNormalMessage'");
        target.mAtMessage = Utils.findRequiredView(source, R.id.at_message, "field 'mAtMessage'");
        target.mDingMessage = Utils.findRequiredView(source, R.id.ding_message, "field 'mDingMessage'");
        target.mMettingMessage = Utils.findRequiredView(source, R.id.metting_message, "field 'mMettingMessage'");
        target.mNormalMessageHint = Utils.findRequiredView(source, R.id.normal_message_hint, "field 'mNormalMessageHint'");
        target.mAtMessageHint = Utils.findRequiredView(source, R.id.at_message_hint, "field 'mAtMessageHint'");
        target.mDingMessageHint = Utils.findRequiredView(source, R.id.ding_message_hint, "field 'mDingMessageHint'");
        target.mMettingMessageHint = Utils.findRequiredView(source, R.id.metting_message_hint, "field 'mMettingMessageHint'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping the references lets the views go once the screen is gone; any later use of
        // these fields in MineNotificationSettingsView, such as a listener or IView call, would
        // hit null.
        target.mNotifyTipTV = null;
        target.mNotificationDivider = null;
        target.mNotificationTipView = null;
        target.mNotificationLabelTV = null;
        target.mGoToLayout = null;
        target.mNotifyDetailSwitch = null;
        target.mSettingShowMsgTipTV = null;
        target.mSettingShowMsgTipIV = null;
        target.mSettingAllSwitch = null;
        target.mSettingZone = null;
        target.mNormalMessage = null;
        target.mAtMessage = null;
        target.mDingMessage = null;
        target.mMettingMessage = null;
        target.mNormalMessageHint = null;
        target.mAtMessageHint = null;
        target.mDingMessageHint = null;
        target.mMettingMessageHint = null;

        // Cleared last so the check above detects repeated calls.
        this.target = null;
    }
}
