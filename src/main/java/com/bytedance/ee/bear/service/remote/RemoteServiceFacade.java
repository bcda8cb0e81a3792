/*
 * Registers services annotated with @RemoteServiceImp and hands them out as binder-backed proxies.
 * register reads the annotation to build a linker for the implementation. It also records, per
 * contract class, the proxy creator class and, when a provider is given, the process name. get
 * takes the linker's binder and turns it into the contract through a fresh proxy creator.
 * setApplication must come before register, because each linker is constructed with the
 * application held at that moment.
 */
package com.bytedance.ee.bear.service.remote;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.ServiceImpProvider;
import com.bytedance.ee.bear.service.base.Service;
import com.bytedance.ee.bear.service.base.ServiceFacade;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves remote services: each implementation is wrapped in the linker its @RemoteServiceImp names,
 * whose binder is what callers get, turned back into the contract by the named proxy creator. A
 * caller in the serving process gets the binder's local stub; any other gets a binder proxy.
 */
public class RemoteServiceFacade implements ServiceFacade {
    /**
     * Keyed by the annotation's contract class; the LinkedHashMap keeps registration order, which
     * stop follows when destroying linkers.
     */
    private final Map<Class<?>, RemoteService> linkers = new LinkedHashMap<>();
    private final Map<Class<?>, Class<?>> proxies = new LinkedHashMap<>();
    private final Map<Class<?>, String> processNames = new LinkedHashMap<>();
    private Application application;
    private InitCallback initCallback;

    @Override
    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public void start() {
        if (initCallback != null) {
            initCallback.onInit();
        }
    }

    @Override
    public void initService(Service service) {
        RemoteService linker = linkers.get(contractOf(service));
        if (linker != null) {
            // A service with no annotation, or one whose contract was never registered, is skipped
            // silently.
            linker.init(application);
        }
    }

    @Override
    public void stop() {
        for (RemoteService linker : linkers.values()) {
            linker.destroy();
        }
    }

    @Override
    public void register(Service service, ServiceImpProvider provider) {
        RemoteServiceImp imp = service.getClass().getAnnotation(RemoteServiceImp.class);
        if (imp == null) {
            throw new IllegalArgumentException(service.getClass().getName() + " has no @RemoteServiceImp");
        }
        // Registering a second implementation for the same contract replaces the earlier linker
        // and proxy class.
        linkers.put(imp.contract(), createLinker(imp.linker(), service));
        proxies.put(imp.contract(), imp.proxy());
        if (provider != null) {
            processNames.put(imp.contract(), provider.getServiceName(service.getClass()));
        }
    }

    private RemoteService createLinker(Class<?> linkerClass, Service service) {
        for (Constructor<?> c : linkerClass.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            // The first public constructor whose first parameter accepts the service and whose
            // second accepts an Application is used; for example, an (Object, Application)
            // constructor matches any service.
            if (types.length == 2 && types[0].isInstance(service) && types[1].isAssignableFrom(Application.class)) {
                try {
                    return (RemoteService) c.newInstance(service, application);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot link " + service.getClass().getName(), e);
                }
            }
        }
        throw new IllegalStateException(linkerClass.getName() + " has no (service, Application) constructor");
    }

    private static Class<?> contractOf(Service service) {
        RemoteServiceImp imp = service.getClass().getAnnotation(RemoteServiceImp.class);
        return imp == null ? null : imp.contract();
    }

    @Override
    public void setInitCallback(InitCallback cb) {
        this.initCallback = cb;
    }

    /**
     * The binder the service is served by, as handed to other processes.
     */
    public IBinder getBinder(Class<?> serviceClass) {
        RemoteService linker = linkers.get(serviceClass);
        // Only a linker that is also an IInterface has a binder; any other linker, or an
        // unregistered class, yields null.
        return linker instanceof IInterface ? ((IInterface) linker).asBinder() : null;
    }

    public String getProcessName(Class<?> serviceClass) {
        return processNames.get(serviceClass);
    }

    @Override
    public Object get(Class serviceClass) {
        IBinder binder = getBinder(serviceClass);
        if (binder == null) {
            return null;
        }
        try {
            // A new creator is made on each call through its public no-argument constructor;
            // createProxy and create fall back to each other, so a creator class must override one
            // of them.
            ProxyCreator creator = (ProxyCreator) proxies.get(serviceClass).newInstance();
            return creator.createProxy(binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create proxy of " + serviceClass.getName(), e);
        }
    }

    @Override
    public boolean isLocalService(Service service) {
        return false;
    }

    @Override
    public boolean isRegistered(Class serviceClass) {
        return linkers.containsKey(serviceClass);
    }
}
