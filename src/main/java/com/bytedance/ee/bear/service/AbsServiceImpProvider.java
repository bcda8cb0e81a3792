/*
 * Collects an app's service implementations into one list for registration. Subclasses supply each
 * service through an abstract getter; getServices calls every getter once per call in a fixed
 * order, skips those that return null, and appends the rest. getServiceName gives no name for any
 * service class.
 */
package com.bytedance.ee.bear.service;

import com.bytedance.ee.bear.contract.AbsAccountService;
import com.bytedance.ee.bear.contract.AbsAnalyticService;
import com.bytedance.ee.bear.contract.AbsAppVisibleService;
import com.bytedance.ee.bear.contract.AbsConfigService;
import com.bytedance.ee.bear.contract.AbsConnectionService;
import com.bytedance.ee.bear.contract.AbsDocDebugService;
import com.bytedance.ee.bear.contract.AbsDocWebService;
import com.bytedance.ee.bear.contract.AbsDocsDataService;
import com.bytedance.ee.bear.contract.AbsExceptionService;
import com.bytedance.ee.bear.contract.AbsFeedService;
import com.bytedance.ee.bear.contract.AbsFrontierService;
import com.bytedance.ee.bear.contract.AbsHostService;
import com.bytedance.ee.bear.contract.AbsInfoProvideService;
import com.bytedance.ee.bear.contract.AbsLarkParamService;
import com.bytedance.ee.bear.contract.AbsListDataService;
import com.bytedance.ee.bear.contract.AbsLocaleService;
import com.bytedance.ee.bear.contract.AbsMainTabService;
import com.bytedance.ee.bear.contract.AbsModuleSingletonService;
import com.bytedance.ee.bear.contract.AbsMonitorService;
import com.bytedance.ee.bear.contract.AbsNetConfigService;
import com.bytedance.ee.bear.contract.AbsNetService;
import com.bytedance.ee.bear.contract.AbsPreloadManagerService;
import com.bytedance.ee.bear.contract.AbsRemoteNetConfigService;
import com.bytedance.ee.bear.contract.AbsRouteService;
import com.bytedance.ee.bear.contract.AbsUpdateService;
import com.bytedance.ee.bear.contract.docpermission.AbsDocPermissionService;
import com.bytedance.ee.bear.contract.domain.AbsDomainService;
import com.bytedance.ee.bear.contract.permission.AbsPermissionCheckService;
import com.bytedance.ee.bear.contract.res.AbsResUpdateService;
import com.bytedance.ee.bear.service.base.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses choose which services exist by returning an instance or null from each getter;
 * nothing here caches or checks the results.
 */
public abstract class AbsServiceImpProvider implements ServiceImpProvider {

    /**
     * Builds a fresh list on every call, so a subclass that creates instances inside its getters
     * hands out new objects each time.
     */
    @Override
    public List<Service> getServices() {
        // A new mutable ArrayList; if every getter returns null, an empty list is returned.
        List<Service> services = new ArrayList<>();

        // The resource update service is always checked first, so when present it heads the list;
        // the order below follows these calls, not the order in which the getters are declared.
        AbsResUpdateService abstractResUpdateService = getResUpdateService();
        if (abstractResUpdateService != null) {
            services.add(abstractResUpdateService);
        }

        // Null checks keep absent services out of the list; no check prevents the same instance
        // returned by two getters from being added twice.
        AbsAccountService abstractAccountService = getAccountService();
        if (abstractAccountService != null) {
            services.add(abstractAccountService);
        }
        AbsListDataService abstractListInfoService = getListDataService();
        if (abstractListInfoService != null) {
            services.add(abstractListInfoService);
        }
        // The host service comes before the docs data and preload services in the list.
        AbsHostService service = getHostService();
        if (service != null) {
            services.add(service);
        }
        AbsDocsDataService docsDataService = getDocsDataService();
        if (docsDataService != null) {
            services.add(docsDataService);
        }

        AbsPreloadManagerService preloadManagerService = getPreloadManagerService();
        if (preloadManagerService != null) {
            services.add(preloadManagerService);
        }

        AbsAnalyticService analyticService = getAnalyticService();
        if (analyticService != null) {
            services.add(analyticService);
        }

        // The frontier and remote net config services are added before the connection and monitor
        // services.
        AbsFrontierService frontierService = getFrontierService();
        if (frontierService != null) {
            services.add(frontierService);
        }

        AbsRemoteNetConfigService remoteNetConfigService = getRemoteNetConfigService();
        if (remoteNetConfigService != null) {
            services.add(remoteNetConfigService);
        }

        AbsConnectionService connectionService = getConnectionService();
        if (connectionService != null) {
            services.add(connectionService);
        }

        AbsMonitorService monitorService = getMonitorService();
        if (monitorService != null) {
            services.add(monitorService);
        }

        AbsAppVisibleService absAppVisibleService = getAppVisibleService();
        if (absAppVisibleService != null) {
            services.add(absAppVisibleService);
        }

        // The net service comes after the app visibility service and before the doc permission
        // service.
        AbsNetService netService = getNetService();
        if (netService != null) {
            services.add(netService);
        }

        AbsDocPermissionService absDocPermissionService = getDocPermissionService();
        if (absDocPermissionService != null) {
            services.add(absDocPermissionService);
        }

        AbsLarkParamService absLarkParamService = getLarkParamService();
        if (absLarkParamService != null) {
            services.add(absLarkParamService);
        }

        AbsDocWebService docWebService = getDocWebService();
        if (docWebService != null) {
            services.add(docWebService);
        }

        AbsInfoProvideService infoProvideService = getInfoProvideService();
        if (infoProvideService != null) {
            services.add(infoProvideService);
        }

        // The route, update, config and net config services follow in that order.
        AbsRouteService routeService = getRouteService();
        if (routeService != null) {
            services.add(routeService);
        }

        AbsUpdateService updateService = getUpdateService();
        if (updateService != null) {
            services.add(updateService);
        }
        AbsConfigService configService = getConfigService();
        if (configService != null) {
            services.add(configService);
        }

        AbsNetConfigService netConfigService = getNetConfigService();
        if (netConfigService != null) {
            services.add(netConfigService);
        }

        AbsExceptionService absExceptionService = getExceptionService();
        if (absExceptionService != null) {
            services.add(absExceptionService);
        }

        // The debug service is added between the exception and permission check services whenever
        // its getter returns non-null.
        AbsDocDebugService docDebugService = getDocDebugService();
        if (docDebugService != null) {
            services.add(docDebugService);
        }

        AbsPermissionCheckService permissionCheckService = getPermissionCheckService();
        if (permissionCheckService != null) {
            services.add(permissionCheckService);
        }

        AbsDomainService domainService = getDomainService();
        if (domainService != null) {
            services.add(domainService);
        }

        AbsMainTabService mainTabService = getMainTabService();
        if (mainTabService != null) {
            services.add(mainTabService);
        }

        AbsModuleSingletonService moduleSingletonService = getModuleSingletonService();
        if (moduleSingletonService != null) {
            services.add(moduleSingletonService);
        }

        AbsLocaleService localeService = getLocaleService();
        if (localeService != null) {
            services.add(localeService);
        }

        // The feed service is appended last whenever it is present.
        AbsFeedService feedService = getFeedService();
        if (feedService != null) {
            services.add(feedService);
        }

        return services;
    }

    /**
     * Returns null for every class it is given, whether or not that service is in the list.
     */
    @Override
    public <T extends Service> String getServiceName(Class<T> service) {
        return null;
    }

    /**
     * Each getter may return null to leave its service out of getServices; twenty-nine getters are
     * declared, and getServices calls each of them.
     */
    public abstract AbsConnectionService getConnectionService();

    public abstract AbsAccountService getAccountService();

    /**
     * Its result is the first entry in getServices when non-null.
     */
    public abstract AbsResUpdateService getResUpdateService();

    public abstract AbsMonitorService getMonitorService();

    public abstract AbsAppVisibleService getAppVisibleService();

    public abstract AbsListDataService getListDataService();

    public abstract AbsDocsDataService getDocsDataService();

    public abstract AbsPreloadManagerService getPreloadManagerService();

    public abstract AbsAnalyticService getAnalyticService();

    public abstract AbsNetService getNetService();

    public abstract AbsDocPermissionService getDocPermissionService();

    public abstract AbsHostService getHostService();

    public abstract AbsDocWebService getDocWebService();

    public abstract AbsLarkParamService getLarkParamService();

    public abstract AbsInfoProvideService getInfoProvideService();

    public abstract AbsRouteService getRouteService();

    public abstract AbsUpdateService getUpdateService();

    public abstract AbsConfigService getConfigService();

    public abstract AbsNetConfigService getNetConfigService();

    public abstract AbsExceptionService getExceptionService();

    public abstract AbsPermissionCheckService getPermissionCheckService();

    public abstract AbsLocaleService getLocaleService();

    public abstract AbsFrontierService getFrontierService();

    public abstract AbsRemoteNetConfigService getRemoteNetConfigService();

    public abstract AbsDocDebugService getDocDebugService();

    public abstract AbsDomainService getDomainService();

    public abstract AbsMainTabService getMainTabService();

    public abstract AbsModuleSingletonService getModuleSingletonService();

    /**
     * Its result is the last entry in getServices when non-null.
     */
    public abstract AbsFeedService getFeedService();
}
