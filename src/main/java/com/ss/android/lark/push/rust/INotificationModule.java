/*
 * Registers the notification feature as an init module with nothing added.
 */
package com.ss.android.lark.push.rust;

import com.ss.android.lark.module.api.IInitModule;

public interface INotificationModule extends IInitModule {
}
