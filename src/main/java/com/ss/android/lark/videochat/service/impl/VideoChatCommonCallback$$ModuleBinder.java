/*
 * Fills the four @BindModule service fields of a VideoChatCommonCallback, looking each service up
 * from its owning module through LarkModuleManager. Those fields are package-private, so this
 * binder in the same package can assign them directly.
 */
package com.ss.android.lark.videochat.service.impl;

import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.ISettingModule;

public final class VideoChatCommonCallback$$ModuleBinder {
  public static void bind(VideoChatCommonCallback client) {
    client.ntpService = LarkModuleManager.getModule(ISettingModule.class).getNtpService();
    client.featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
    client.deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
    client.appStateService = LarkModuleManager.getModule(IAppStateModule.class).getAppStateService();
  }
}
