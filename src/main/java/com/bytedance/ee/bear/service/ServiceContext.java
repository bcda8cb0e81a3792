package com.bytedance.ee.bear.service;

/**
 * The services a component reaches, through the Services it was made with.
 */
public class ServiceContext {
    private final Services services;

    public ServiceContext(Services services) {
        this.services = services;
    }

    public <T> T getService(Class<T> clazz) {
        return services.getService(clazz);
    }
}
