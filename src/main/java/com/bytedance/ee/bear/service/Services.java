/*
 * Sets up the app's services once and lets instances look them up. init takes the provider's
 * implementations and registers each with the local facade if that facade takes it, else with the
 * remote one. It then orders them so dependencies come first, calls initService on each through
 * its facade and starts both facades. Lookups check this instance's cache, then the local facade,
 * then the remote one, and keep any hit until release.
 */
package com.bytedance.ee.bear.service;

import android.app.Application;

import com.bytedance.ee.bear.binder.annotation.DependsOn;
import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.binder.annotation.RemoteServiceImp;
import com.bytedance.ee.bear.service.base.Service;
import com.bytedance.ee.bear.service.base.ServiceFacade;
import com.bytedance.ee.bear.service.local.LocalServiceFacade;
import com.bytedance.ee.bear.service.remote.RemoteServiceFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry to the services: init registers the provider's services with the local or the remote
 * facade (by their @LocalServiceImp / @RemoteServiceImp) and initialises them, each after the
 * services its @DependsOn names. An instance looks services up by contract and keeps what it found
 * until release.
 */
public class Services {
    private static Application sApplication;
    private static LocalServiceFacade sLocalFacade;
    private static RemoteServiceFacade sRemoteFacade;
    /**
     * Process-wide list; each init replaces its contents.
     */
    private static final List<Service> sServices = new ArrayList<>();

    private final Map<Class<?>, Object> found = new HashMap<>();

    public static synchronized void init(Application application, ServiceImpProvider provider) {
        sApplication = application;
        LocalServiceFacade localFacade = new LocalServiceFacade();
        localFacade.setApplication(application);
        RemoteServiceFacade remoteFacade = new RemoteServiceFacade();
        remoteFacade.setApplication(application);

        List<Service> services = provider.getServices();
        // Maps each service's contract to it, because @DependsOn names contracts; a later service
        // with the same contract replaces an earlier one here.
        Map<Class<?>, Service> byContract = new HashMap<>();
        for (Service service : services) {
            if (localFacade.isLocalService(service)) {
                localFacade.register(service, provider);
            } else {
                remoteFacade.register(service, provider);
            }
            byContract.put(contractOf(service), service);
        }
        // Assigned before the init loop because facadeOf reads these fields.
        sLocalFacade = localFacade;
        sRemoteFacade = remoteFacade;
        sServices.clear();
        sServices.addAll(services);

        Set<Service> ordered = new LinkedHashSet<>();
        for (Service service : services) {
            // A fresh visiting set for each root, while ordered is shared, so each service is
            // initialised once.
            addInOrder(service, byContract, ordered, new LinkedHashSet<Service>());
        }
        for (Service service : ordered) {
            facadeOf(service).initService(service);
        }
        localFacade.start();
        remoteFacade.start();
    }

    private static void addInOrder(Service service, Map<Class<?>, Service> byContract, Set<Service> ordered, Set<Service> visiting) {
        // Stops at a service already placed or already on the current path, which cuts a
        // dependency cycle. Example: A depends on B and B on A; from A, B is visited, A is found
        // visiting, so B is placed first, then A.
        if (ordered.contains(service) || !visiting.add(service)) {
            return;
        }
        DependsOn dependsOn = service.getClass().getAnnotation(DependsOn.class);
        if (dependsOn != null) {
            for (Class<?> contract : dependsOn.services()) {
                Service dependency = byContract.get(contract);
                // A contract with no registered implementation is ignored.
                if (dependency != null) {
                    addInOrder(dependency, byContract, ordered, visiting);
                }
            }
        }
        ordered.add(service);
    }

    private static ServiceFacade facadeOf(Service service) {
        return sLocalFacade.isLocalService(service) ? sLocalFacade : sRemoteFacade;
    }

    static Class<?> contractOf(Service service) {
        LocalServiceImp local = service.getClass().getAnnotation(LocalServiceImp.class);
        if (local != null) {
            return local.contract();
        }
        RemoteServiceImp remote = service.getClass().getAnnotation(RemoteServiceImp.class);
        // Without either annotation, the implementation's own class serves as its contract.
        return remote != null ? remote.contract() : service.getClass();
    }

    /**
     * The service answering the contract, or null when no registered service does.
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        // The lock covers only the cache read and write, not the facade lookup, so two threads can
        // resolve the same contract at once and the later put is kept.
        synchronized (found) {
            Object service = found.get(clazz);
            if (service != null) {
                return (T) service;
            }
        }
        Object service = null;
        LocalServiceFacade localFacade = sLocalFacade;
        RemoteServiceFacade remoteFacade = sRemoteFacade;
        // The local facade is asked first, so a contract registered with both facades resolves
        // locally.
        if (localFacade != null && localFacade.isRegistered(clazz)) {
            service = localFacade.get(clazz);
        } else if (remoteFacade != null && remoteFacade.isRegistered(clazz)) {
            service = remoteFacade.get(clazz);
        }
        if (service != null) {
            synchronized (found) {
                found.put(clazz, service);
            }
        }
        return (T) service;
    }

    /**
     * Forgets the services this instance looked up.
     */
    public void release() {
        synchronized (found) {
            found.clear();
        }
    }
}
