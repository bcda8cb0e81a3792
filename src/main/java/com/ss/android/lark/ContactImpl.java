/*
 * Process-wide IContact that hands out new contact controllers and forwards account changes to
 * every registered OnAccountChangeListener.
 */
package com.ss.android.lark;

import com.ss.android.lark.contact.IContact;
import com.ss.android.lark.contact.IContactHomeController;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.IContactsSelectorController;
import com.ss.android.lark.contact.IDepartmentDetailController;
import com.ss.android.lark.contact.service.impl.ContactHomeController;
import com.ss.android.lark.contact.service.impl.ContactsSelectorController;
import com.ss.android.lark.contact.service.impl.DepartmentDetailController;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContactImpl implements IContact {
    //管理登陆注销监听器
    Map<OnAccountChangeListener, Integer> listeners = new ConcurrentHashMap<>();
    IContactModule contactModule;

    private ContactImpl() {
        // The contact module is looked up once, when the single instance is first built.
        contactModule = LarkModuleManager.getModule(IContactModule.class);
    }

    public static ContactImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void notifyAccountChanged() {
        // Iterating a ConcurrentHashMap key set does not throw if listeners are added or removed
        // during the loop.
        for (OnAccountChangeListener listener : listeners.keySet()) {
            if (listener != null) {
                listener.onAccountChanged();
            }
        }
    }

    @Override
    public IContactHomeController getContactHomeController() {
        // Each call returns a fresh controller; none is cached.
        return new ContactHomeController();
    }

    @Override
    public IContactsSelectorController getContactsSelectorController() {
        return new ContactsSelectorController();
    }

    @Override
    public IDepartmentDetailController getDepartmentDetailController() {
        return new DepartmentDetailController();
    }

    /**
     * The instance is created when InstanceHolder is first touched, which happens on the first
     * getInstance call, and the JVM's class-initialisation locking makes that happen once.
     */
    static class InstanceHolder {
        static ContactImpl instance = new ContactImpl();

        private InstanceHolder() {
        }
    }

}
