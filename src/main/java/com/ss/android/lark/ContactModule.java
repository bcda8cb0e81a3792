/*
 * Contact module that registers itself for IContactModule and gives out its services through a
 * ModuleApiFetcher. Each getter passes the interface class and a fetcher whose create routes to a
 * typed createApi building the concrete class. init registers an account-change listener that
 * forwards to ContactImpl's notifyAccountChanged, and afterInit removes it again under the same
 * key 4.
 */
package com.ss.android.lark;

import com.ss.android.lark.contact.IContact;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.IContractManager;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.contact.service.IDepartmentService;
import com.ss.android.lark.contact.service.impl.ContactDataManager;
import com.ss.android.lark.contact.service.impl.ContactService;
import com.ss.android.lark.contact.service.impl.DepartmentService;
import com.ss.android.lark.login.service.IAccountChangeObserver;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.module.manager.LarkModuleManager;

@ImplementModule(module = IContactModule.class)
public class ContactModule implements IContactModule {
    /**
     * Each getter hands its interface class to this fetcher together with a fetcher that builds
     * the concrete service.
     */
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();
    IAccountChangeObserver accountObserver;

    public ContactModule() {
        // The login module must be reachable when this module is constructed, since its account
        // observer is taken here.
        accountObserver = LarkModuleManager.getModule(ILoginModule.class).getAccountChangeObserver();
    }

    @Override
    public void init() {
        // Key 4 names this registration, and afterInit removes it by the same key.
        accountObserver.addObserver(4, new IAccountChangeObserver.AccountInfoChangeListener() {
            @Override
            public void onAccountInfoChanged(LoginInfo info) {
                getContact().notifyAccountChanged();
            }
        });
    }

    @Override
    public void afterInit() {
        // Removing key 4 here means account changes reach contacts only between init and
        // afterInit.
        accountObserver.removeObserver(4);
    }

    @Override
    public IContactService getContactService() {
        // create only delegates to the typed createApi, which returns the concrete service for this
        // interface.
        return apiFetcher.getOrCreate(IContactService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class clz) {
                return createApi(clz);
            }

            // The raw Class argument from create is passed through; it is not used to choose the
            // type.
            public IContactService createApi(Class<IContactService> clz) {
                return new ContactService();
            }
        });
    }

    @Override
    public IDepartmentService getDepartmentService() {
        return apiFetcher.getOrCreate(IDepartmentService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class clz) {
                return createApi(clz);
            }

            public IDepartmentService createApi(Class<IDepartmentService> clz) {
                return new DepartmentService();
            }
        });
    }

    @Override
    public IContact getContact() {
        return apiFetcher.getOrCreate(IContact.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class clz) {
                return createApi(clz);
            }

            public IContact createApi(Class<IContact> clz) {
                // Unlike the other getters, this returns the shared singleton, so listeners
                // registered on it survive across calls.
                return ContactImpl.getInstance();
            }
        });
    }

    @Override
    public IContractManager getContractManager() {
        return apiFetcher.getOrCreate(IContractManager.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class clz) {
                return createApi(clz);
            }

            public IContractManager createApi(Class<IContractManager> clz) {
                // IContractManager is served by ContactDataManager.
                return new ContactDataManager();
            }
        });
    }

}
