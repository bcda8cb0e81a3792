/*
 * Copies four services into a VideoChatInitor's package-visible fields, looking up each owning
 * module through LarkModuleManager and asking it for that service. Each field matches the module
 * named in its @BindModule annotation. The fields must be set before any setup method in
 * VideoChatInitor dereferences them.
 */
package com.ss.android.lark.videochat.service.impl;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.resource.service.IResourceModule;
import com.ss.android.lark.setting.service.ISettingModule;

public final class VideoChatInitor$$ModuleBinder {
  public static void bind(VideoChatInitor contextObject) {
    contextObject.ntpService = LarkModuleManager.getModule(ISettingModule.class).getNtpService();
    contextObject.chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    contextObject.resourceService = LarkModuleManager.getModule(IResourceModule.class).getResourceService();
    contextObject.languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
  }
}
