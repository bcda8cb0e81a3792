package com.bytedance.ee.bear.service;

import com.bytedance.ee.bear.service.base.Service;

import java.util.List;

/**
 * Supplies the service implementations that Services.init registers.
 */
public interface ServiceImpProvider {
    List<Service> getServices();

    /**
     * The process a remote service is served from ("" for the main process); null when the provider
     * does not say.
     */
    <T extends Service> String getServiceName(Class<T> service);
}
