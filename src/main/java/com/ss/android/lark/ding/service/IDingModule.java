/*
 * Module entry point that hands out the ding service, controller and address-book objects.
 */
package com.ss.android.lark.ding.service;

import com.ss.android.lark.module.api.IModule;

public interface IDingModule extends IModule {
    IDingService getDingService();
    IDingController getDingController();
    IDingAddressBook getDingAddressBook();
}
