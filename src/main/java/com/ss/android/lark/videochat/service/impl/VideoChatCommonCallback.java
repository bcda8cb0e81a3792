/*
 * Supplies the video chat module's common host services: toasts, dialogs, device ID, UID
 * encryption, environment checks, foreground state, NTP time, feature flags and RTC DNS info. The
 * constructor calls ModuleBinder.bindAll to fill the four service fields, and most getters simply
 * delegate to those services. Toasts are posted to the main looper, while dialogs are built and
 * shown on the caller's thread.
 */
package com.ss.android.lark.videochat.service.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.module.annotation.BindModule;
import com.ss.android.lark.module.api.ModuleBinder;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.setting.service.INtpService;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.toast.GlobalToast;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.util.DevEnvUtil;
import com.ss.android.util.EncryptUtils;
import com.ss.android.util.UIUtils;
import com.ss.android.vc.common.IVideoChatCommon;
import com.ss.android.vc.entity.RtcDnsInfo;

import java.util.Map;

public class VideoChatCommonCallback implements IVideoChatCommon {
    @BindModule(module = ISettingModule.class)
    INtpService        ntpService;
    @BindModule(module = IFeatureGatingModule.class)
    IFeatureGatingService featureGatingService;
    @BindModule(module = IDeviceModule.class)
    IDeviceIdService     deviceIdService;
    @BindModule(module = IAppStateModule.class)
    IAppStateService     appStateService;

    private Context     context;
    /**
     * Tracks the toast currently on screen, if any; showToast cancels it before showing a new one,
     * so at most one of these toasts stays visible.
     */
    private GlobalToast currentToast;
    /**
     * Bound to the main looper, so showToast may be called from any thread.
     */
    private Handler     handler = new Handler(Looper.getMainLooper());

    public VideoChatCommonCallback(Context context) {
        ModuleBinder.bindAll(this);
        this.context = context;
    }

    @Override
    public void showToast(int resId, String message, long monitorEvent) {
        // The whole create-cancel-show sequence runs on the main thread, so currentToast is only
        // read and written there.
        handler.post(() -> {
            GlobalToast globalToast = UIToast.createToast(context, "");
            globalToast.setIcon(resId);
            globalToast.setMessage(message);
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = globalToast;
            globalToast.showFor(monitorEvent);
        });
    }

    @Override
    public String getDeviceId() {
        // An empty or null device ID falls back to a fixed constant, so callers always get a
        // non-empty string.
        String deviceID = deviceIdService.getDeviceId();
        if (TextUtils.isEmpty(deviceID)) {
            return "502886571480001";
        }
        return deviceID;
    }

    @Override
    public String uidEncryptor(String uid) {
        return EncryptUtils.encrypt(uid);
    }

    @Override
    public boolean isDebugMode(Context context) {
        return DevEnvUtil.isDebugMode(context);
    }

    @Override
    public boolean isProductionEnv() {
        // 1 is the production environment type
        return AppEnv.getInstance().getEnvType() == 1;
    }

    @Override
    public boolean isAppRealForeground() {
        return appStateService.isAppRealForeground();
    }

    @Override
    public long getNtpServerTime() {
        return ntpService.getNtpServerTime();
    }

    @Override
    public Map<String, Boolean> getFeatureGatingMap() {
        return featureGatingService.getByteviewFeatures();
    }

    @Override
    public RtcDnsInfo getRtcDnsInfo() {
        return VideoChatService.getInstance().getRtcDnsInfo();
    }

    @Override
    public Dialog showCommonDialog(Context context, String title, String message, String leftButton, String rightButton,
                                   DialogInterface.OnClickListener leftOnclikcListener,
                                   DialogInterface.OnClickListener rightOnclickListener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        // With no title, the message is restyled to stand alone: style 1, centered gravity and the
        // lkui_grey_8 color.
        if (TextUtils.isEmpty(title)) {
            dialog.setMessageTextStyle(1);
            dialog.setMessageGravity(Gravity.CENTER);
            int color = UIUtils.getColor(context, R.color.lkui_grey_8);
            dialog.setMessageColor(color);
        }
        // Each button forwards a click to its own listener, if one was given, passing the dialog
        // and 0 as the which argument.
        dialog.setRightButton(rightButton, v -> {
            if (rightOnclickListener != null) {
                rightOnclickListener.onClick(dialog, 0);
            }
        });
        dialog.setLeftButton(leftButton, v -> {
            if (leftOnclikcListener != null) {
                leftOnclikcListener.onClick(dialog, 0);
            }
        });

        dialog.setTitleGravity(Gravity.CENTER);
        // Neither the back key nor an outside touch cancels the dialog, so closing it is left to
        // the buttons or to the caller holding the returned Dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }
}
