package com.bytedance.ee.bear.service.base;

import android.app.Application;

import com.bytedance.ee.bear.service.ServiceImpProvider;

/**
 * defines different type of service facades (local/remote)
 * provide `start`, `stop` and `get` method
 *
 * @param <I> interface.
 * @param <S> instance of Service.
 */
public interface ServiceFacade<I, S extends Service> {

    /**
     * Lets the owner run initialisation and ask whether it has finished.
     */
    interface InitCallback {
        void onInit();

        boolean isInitFinished();
    }

    void setApplication(Application application);

    void start();

    /**
     * init service
     *
     * @param service the service component need to initialize
     */
    void initService(Service service);

    void stop();

    /**
     * register a service into facade.
     *
     * @param service  the instance of service
     * @param provider the service impl provider
     */
    void register(S service, ServiceImpProvider provider);

    void setInitCallback(InitCallback cb);

    /**
     * find the service's implementation
     *
     * @param serviceClass the service class
     * @return the loaded service instance
     */
    I get(Class<I> serviceClass);

    boolean isLocalService(Service service);

    /**
     * serviceClass is the interface passed to get. LocalServiceFacade keys its map by the contract
     * interface, not by the implementation class.
     */
    boolean isRegistered(Class<?> serviceClass);
}
