/*
 * Keeps in-process service implementations keyed by the contract interface named in their
 * LocalServiceImp annotation, and hands callers a proxy over them. Each service is lazily
 * initialised on its first lookup, always on the main thread. A caller on another thread posts
 * that work to the main looper and blocks until it is done. setApplication must run before any
 * lookup, because it supplies the application passed to lazyInit and creates the proxy factory.
 */
package com.bytedance.ee.bear.service.local;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceImpProvider;
import com.bytedance.ee.bear.service.base.Service;
import com.bytedance.ee.bear.service.base.ServiceFacade;
import com.bytedance.ee.log.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalServiceFacade implements ServiceFacade {
    /**
     * Insertion-ordered map from contract interface to implementation, filled by registerService.
     */
    private final Map<Class<?>, LocalService> services = new LinkedHashMap();
    /**
     * A concurrent map, because the main thread marks services ready while other threads read the
     * flags.
     */
    private final Map<LocalService, Boolean> readyServices = new ConcurrentHashMap();
    private Application application;

    private ServiceFacade.InitCallback initCallback;

    private LocalProxyFactory proxyFactory;

    public LocalServiceFacade() {
    }

    public void start() {
    }

    public void initService(Service service) {
        service.init(this.application);
    }

    public void stop() {
    }

    public void register(Service service, ServiceImpProvider provider) {
        this.registerService((LocalService) service, provider);
    }

    public Object get(Class serviceClass) {
        return this.getService(serviceClass);
    }

    public void setApplication(Application application) {
        this.application = application;
        this.proxyFactory = new LocalProxyFactory();
    }

    public boolean isLocalService(Service service) {
        Class clazz = service.getClass();
        return clazz.isAnnotationPresent(LocalServiceImp.class);
    }

    public boolean isRegistered(Class serviceClass) {
        return this.services.containsKey(serviceClass);
    }

    public LocalService getService(final Class<LocalService> serviceClass) {
        final LocalService service = this.services.get(serviceClass);
        if (!isReady(service)) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                service.lazyInit(this.application);
                this.readyServices.put(service, true);
            } else {
                // lazy init must run on the main thread; wait until it is done
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public void run() {
                        synchronized (service) {
                            // Checked again under the lock so that a service already initialised
                            // by an earlier posted task is not initialised twice.
                            if (!isReady(service)) {
                                service.lazyInit(LocalServiceFacade.this.application);
                                LocalServiceFacade.this.readyServices.put(service, true);
                            }
                            service.notify();
                        }
                    }
                });
                synchronized (service) {
                    // Checking again under the same lock covers the case where the posted task
                    // finished before this thread got here; without it the wait would miss the
                    // notify and never return.
                    if (!isReady(service)) {
                        try {
                            service.wait();
                        } catch (InterruptedException e) {
                            // On interruption the wait ends early and the proxy is still returned,
                            // possibly over a service not yet initialised.
                            Log.e("LocalServiceFacade", "proxy: ", e);
                        }
                    }
                }
            }
        }

        return this.proxyFactory.createProxy(serviceClass, service);
    }

    public void registerService(LocalService localService, ServiceImpProvider provider) {
        Class serviceImpClazz = localService.getClass();
        LocalServiceImp localServiceImp = (LocalServiceImp) serviceImpClazz.getAnnotation(LocalServiceImp.class);
        // The annotation's contract, not the implementation class, becomes the lookup key, so
        // getService and isRegistered expect the interface class.
        Class interfaceClazz = localServiceImp.contract();
        this.services.put(interfaceClazz, localService);
    }

    public void setInitCallback(ServiceFacade.InitCallback cb) {
        this.initCallback = cb;
    }

    private boolean isReady(LocalService service) {
        Boolean flag = (Boolean) this.readyServices.get(service);
        return flag != null && flag;
    }
}
