/*
 * Supplies the ding service, controller and address book through a ModuleApiFetcher, using the
 * requested interface class as the key. Each getter passes a factory whose create forwards the raw
 * class to a typed helper, and that helper ignores the class. The controller helper returns the
 * DingController singleton. The service and address-book helpers build a new DingService or
 * DingAddressBookImpl whenever they are invoked.
 */
package com.ss.android.lark.ding.service.impl;

import com.ss.android.lark.ding.DingController;
import com.ss.android.lark.ding.service.IDingAddressBook;
import com.ss.android.lark.ding.service.IDingController;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = IDingModule.class)
public class DingModule implements IDingModule {
    /**
     * Shared by all three getters, and each getter uses a different interface class as its key.
     */
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();
    @Override
    public IDingService getDingService() {
        return apiFetcher.getOrCreate(IDingService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class clazz) {
                return createDingService(clazz);
            }
            public IDingService createDingService(Class<IDingService> clazz) {
                return new DingService();
            }
        });
    }

    @Override
    public IDingController getDingController() {
        return apiFetcher.getOrCreate(IDingController.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class clazz) {
                return createDingController(clazz);
            }
            public IDingController createDingController(Class<IDingController> clazz) {
                return DingController.getInstance();
            }
        });
    }

    @Override
    public IDingAddressBook getDingAddressBook() {
        return apiFetcher.getOrCreate(IDingAddressBook.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class clazz) {
                return createDingAddressBook(clazz);
            }
            public IDingAddressBook createDingAddressBook(Class<IDingAddressBook> clazz) {
                return new DingAddressBookImpl();
            }
        });
    }
}
