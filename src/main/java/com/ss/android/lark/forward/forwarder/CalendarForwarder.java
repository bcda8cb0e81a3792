/*
 * Forwarder that always reports it can forward and replaces the base selection limit of 10 with
 * 100, so its only real checks are canForward and isSupportedType.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;

import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;

import java.util.List;
import java.util.Map;

/**
 * Function: 转发日历到会话
 */
public class CalendarForwarder extends ForwardBase {


    /**
     * 构造方法.
     *
     * @param activity 上下文
     */
    public CalendarForwarder(Activity activity) {
        super(activity);
    }

    @Override
    public boolean canForward() {
        return true;
    }

    @Override
    public void forwardToPickedTargets(List<CommonPickBean> picks) {

    }

    @Override
    public void forwardToChatIds(Map<String, String> mTargetIds) {

    }

    @Override
    public boolean isSupportedType(int selectedCount) {
        // The check is inclusive: 99 picks return false with no message, while 100 shows the
        // guest-limit toast and returns true, the same true-means-limit-reached convention as the
        // base class.
        if (selectedCount >= 100) {
            UIToast.showToast(activity, UIHelper.getString(R.string.Lark_Legacy_AddGuestLimit));
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        return 5;
    }

}
