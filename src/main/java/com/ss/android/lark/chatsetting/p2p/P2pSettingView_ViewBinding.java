/*
 * Puts each of the target's view fields on the view with the matching id under a source view, and
 * later takes them off again. The constructor looks up twenty-one views and stores them straight
 * into the target's fields. unbind sets those same fields to null and then drops the target, so a
 * binding can be unbound only once. Create the binding after the layout is in source, and call
 * unbind when that view is torn down, so the target no longer holds the view tree.
 */
package com.ss.android.lark.chatsetting.p2p;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.switch_button.SwitchButton;

/**
 * Binds P2pSettingView's fields to the views of the one-to-one chat settings page
 * (activity_p2p_chat_setting).
 */
public class P2pSettingView_ViewBinding<T extends P2pSettingView> implements Unbinder {
    /**
     * The object whose fields are filled. unbind sets it to null, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Every lookup is required. If source has no view with the id, or the view is not of the given
     * class, butterknife throws and names the field from the quoted text. A layout change that
     * drops or retypes one of these ids therefore fails here, at bind time.
     */
    @UiThread
    public P2pSettingView_ViewBinding(T target, View source) {
        this.target = target;

        target.userProfileWrapper = Utils.findRequiredViewAsType(source, R.id.user_profile_wrapper, "field 'userProfileWrapper'", LinearLayout.class);
        target.userBotTagIV = Utils.findRequiredViewAsType(source, R.id.user_bot_tag_iv, "field 'userBotTagIV'", ImageView.class);
        target.userDepartmentTV = Utils.findRequiredViewAsType(source, R.id.user_department_tv, "field 'userDepartmentTV'", TextView.class);
        target.userEmailTV = Utils.findRequiredViewAsType(source, R.id.user_email_tv, "field 'userEmailTV'", TextView.class);
        target.userProfileAvatar = Utils.findRequiredViewAsType(source, R.id.user_profile_avatar, "field 'userProfileAvatar'", LKUIRoundedImageView.class);
        target.userNameTV = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTV'", TextView.class);
        target.rightArrowIV = Utils.findRequiredViewAsType(source, R.id.right_arrow_iv, "field 'rightArrowIV'", ImageView.class);
        target.p2pChatSettingOptionWrapper = Utils.findRequiredViewAsType(source, R.id.p2p_chat_setting_option_wrapper, "field 'p2pChatSettingOptionWrapper'", LinearLayout.class);
        // Here the field names differ from the ids: switchButton is sw_notify and
        // shortcutSwitchButton is sw_top. When changing the layout, search by id.
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.sw_notify, "field 'switchButton'", SwitchButton.class);
        target.shortcutSwitchButton = Utils.findRequiredViewAsType(source, R.id.sw_top, "field 'shortcutSwitchButton'", SwitchButton.class);
        target.createGroupWrapper = Utils.findRequiredViewAsType(source, R.id.create_group_wrapper, "field 'createGroupWrapper'", LinearLayout.class);
        target.createGroupLabel = Utils.findRequiredViewAsType(source, R.id.create_group_label, "field 'createGroupLabel'", TextView.class);
        target.p2pChatSettingShortcut = Utils.findRequiredViewAsType(source, R.id.p2p_chat_setting_shortcut, "field 'p2pChatSettingShortcut'", RelativeLayout.class);
        target.closeSecretChatBtn = Utils.findRequiredViewAsType(source, R.id.close_secret_chat_btn, "field 'closeSecretChatBtn'", TextView.class);
        target.mMoveToBoxSwitchButton = Utils.findRequiredViewAsType(source, R.id.sw_moveToBox, "field 'mMoveToBoxSwitchButton'", SwitchButton.class);
        target.mMsgNotifyTV = Utils.findRequiredViewAsType(source, R.id.tv_msg_notify, "field 'mMsgNotifyTV'", TextView.class);
        target.mChatBoxLayout = Utils.findRequiredViewAsType(source, R.id.rl_chat_box, "field 'mChatBoxLayout'", RelativeLayout.class);
        target.mAutoTranslateLayout = Utils.findRequiredViewAsType(source, R.id.rl_auto_translate, "field 'mAutoTranslateLayout'", RelativeLayout.class);
        // findRequiredView checks presence but not class, so mBoxSettingDivide and, below,
        // mTitleBar stay plain Views and accept any view class in the layout.
        target.mBoxSettingDivide = Utils.findRequiredView(source, R.id.chat_box_setting_divide, "field 'mBoxSettingDivide'");
        target.mAutoTranslateSwitch = Utils.findRequiredViewAsType(source, R.id.sw_auto_translate, "field 'mAutoTranslateSwitch'", SwitchButton.class);
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // this.target is null only after a first unbind, so a second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears every field the constructor set, so the target does not keep the views alive
        // after unbind. A field added to the constructor needs a matching line here.
        target.userProfileWrapper = null;
        target.userBotTagIV = null;
        target.userDepartmentTV = null;
        target.userEmailTV = null;
        target.userProfileAvatar = null;
        target.userNameTV = null;
        target.rightArrowIV = null;
        target.p2pChatSettingOptionWrapper = null;
        target.switchButton = null;
        target.shortcutSwitchButton = null;
        target.createGroupWrapper = null;
        target.createGroupLabel = null;
        target.p2pChatSettingShortcut = null;
        target.closeSecretChatBtn = null;
        target.mMoveToBoxSwitchButton = null;
        target.mMsgNotifyTV = null;
        target.mChatBoxLayout = null;
        target.mAutoTranslateLayout = null;
        target.mBoxSettingDivide = null;
        target.mAutoTranslateSwitch = null;
        target.mTitleBar = null;

        // Cleared last, once all fields are null, so the guard above only trips on a finished
        // unbind.
        this.target = null;
    }
}
