/*
 * Registers the service implementations used by this SDK build, with one getter per service
 * contract, each overriding AbsServiceImpProvider. Most getters build a new instance on every
 * call, so callers must keep the returned object if they need its state to persist. The network
 * and remote network config services are built once in the constructor, each with its own
 * SdkFlavorChecker, and the same objects are returned each time. The locale service can be
 * injected through a static setter shared by all instances. The Context passed to the constructor
 * is kept only to build the route service's intent providers.
 */
package com.bytedance.ee.bear.editor.config;

import android.content.Context;

import com.bytedance.ee.bear.commonservices.config.MonitorConfig;
import com.bytedance.ee.bear.commonservices.services.AppVisibleServiceImpl;
import com.bytedance.ee.bear.commonservices.services.ConnectionServiceImp;
import com.bytedance.ee.bear.commonservices.services.ModuleSingleTonServiceImp;
import com.bytedance.ee.bear.commonservices.services.MonitorServiceImpl;
import com.bytedance.ee.bear.commonservices.services.NetConfigServiceImp;
import com.bytedance.ee.bear.commonservices.services.NetServiceImp;
import com.bytedance.ee.bear.commonservices.services.RemoteNetConfigServiceImpl;
import com.bytedance.ee.bear.commonservices.services.RouteServiceImp;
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
import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.docpermission.AbsDocPermissionService;
import com.bytedance.ee.bear.contract.domain.AbsDomainService;
import com.bytedance.ee.bear.contract.permission.AbsPermissionCheckService;
import com.bytedance.ee.bear.contract.res.AbsResUpdateService;
import com.bytedance.ee.bear.doc.DocWebServiceImp;
import com.bytedance.ee.bear.doc.DocsDataServiceImpl;
import com.bytedance.ee.bear.doc.domain.DomainServiceImp;
import com.bytedance.ee.bear.doc.preload.PreloadManagerServiceImp;
import com.bytedance.ee.bear.doc.resupdate.ResUpdateServiceImp;
import com.bytedance.ee.bear.docpermission.DocPermissionServiceImp;
import com.bytedance.ee.bear.editor.services.SdkAccountService;
import com.bytedance.ee.bear.editor.services.SdkAnalyticServiceImp;
import com.bytedance.ee.bear.editor.services.SdkConfigServicesImp;
import com.bytedance.ee.bear.editor.services.SdkEmptyDocDebugServiceImp;
import com.bytedance.ee.bear.editor.services.SdkEmptyFeedServiceImpl;
import com.bytedance.ee.bear.editor.services.SdkExceptionServiceImpl;
import com.bytedance.ee.bear.editor.services.SdkFrontierServiceImpl;
import com.bytedance.ee.bear.editor.services.SdkHostServiceImp;
import com.bytedance.ee.bear.editor.services.SdkInfoProvideServiceImp;
import com.bytedance.ee.bear.editor.services.SdkLocaleService;
import com.bytedance.ee.bear.editor.services.SdkNetServiceImp;
import com.bytedance.ee.bear.editor.services.SdkParamServiceImp;
import com.bytedance.ee.bear.editor.services.SdkPermissionCheckServiceImpl;
import com.bytedance.ee.bear.editor.services.SdkUpdateServiceImp;
import com.bytedance.ee.bear.list.ListDataServiceImpl;
import com.bytedance.ee.bear.main.services.MainTabServiceImpl;
import com.bytedance.ee.bear.service.AbsServiceImpProvider;
import com.bytedance.ee.bear.service.base.Service;

public class ServicesProvider extends AbsServiceImpProvider {

    /**
     * Kept from the constructor and read on each getRouteService call, so it must outlive this
     * provider's use.
     */
    private Context context;
    private RemoteNetConfigServiceImpl remoteNetConfigService;
    /**
     * Static, so one injected locale service is shared by every ServicesProvider; it must be set
     * before getLocaleService is called to take effect.
     */
    private static AbsLocaleService localeService;

    public ServicesProvider(Context context) {
        this.context = context;
        // Created once here, so every getRemoteNetConfigService call returns this same object.
        remoteNetConfigService = new RemoteNetConfigServiceImpl(new SdkFlavorChecker());
        // Assigned to a field declared below the constructor; that field has no initializer, so
        // its declaration does not overwrite this value.
        netService = new SdkNetServiceImp(new SdkFlavorChecker());
    }

    /**
     * Holds the single net service returned by getNetService, whose return type is the contract,
     * not this concrete type.
     */
    private NetServiceImp netService;

    /**
     * Affects every provider instance, including ones already built, because getLocaleService
     * reads the field on each call.
     */
    public static void setLocaleService(AbsLocaleService localeService) {
        ServicesProvider.localeService = localeService;
    }

    @Override
    public AbsAnalyticService getAnalyticService() {
        // A new analytics object per call; its event agent is static, so all instances still
        // report to the same agent.
        return new SdkAnalyticServiceImp();
    }

    @Override
    public AbsConnectionService getConnectionService() {
        return new ConnectionServiceImp();
    }

    @Override
    public AbsResUpdateService getResUpdateService() {
        return new ResUpdateServiceImp();
    }

    @Override
    public AbsAccountService getAccountService() {
        return new SdkAccountService();
    }

    @Override
    public AbsMonitorService getMonitorService() {
        // Each call builds a fresh MonitorConfig as well as a fresh monitor service.
        return new MonitorServiceImpl(new MonitorConfig(true));
    }

    @Override
    public AbsAppVisibleService getAppVisibleService() {
        return new AppVisibleServiceImpl();
    }

    @Override
    public AbsListDataService getListDataService() {
        return new ListDataServiceImpl();
    }

    @Override
    public AbsDocsDataService getDocsDataService() {
        return new DocsDataServiceImpl();
    }

    @Override
    public AbsPreloadManagerService getPreloadManagerService() {
        return new PreloadManagerServiceImp();
    }

    @Override
    public AbsNetService getNetService() {
        // The same instance on every call, unlike most getters here.
        return netService;
    }

    @Override
    public AbsDocPermissionService getDocPermissionService() {
        return new DocPermissionServiceImp();
    }

    @Override
    public AbsDocWebService getDocWebService() {
        return new DocWebServiceImp();
    }

    @Override
    public AbsHostService getHostService() {
        return new SdkHostServiceImp();
    }

    @Override
    public AbsLarkParamService getLarkParamService() {
        // The fully qualified name points to the same class as the import.
        return new com.bytedance.ee.bear.editor.services.SdkParamServiceImp();
    }

    @Override
    public AbsInfoProvideService getInfoProvideService() {
        return new SdkInfoProvideServiceImp();
    }

    @Override
    public AbsRouteService getRouteService() {
        // Builds a new IntentProviders from the stored context on every call, so each route
        // service gets a freshly built provider list.
        return new com.bytedance.ee.bear.commonservices.services.RouteServiceImp(new IntentProviders(context).getProviders());
    }

    @Override
    public AbsUpdateService getUpdateService() {
        // Returns the nested Empty variant of the update service.
        return new SdkUpdateServiceImp.Empty();
    }

    @Override
    public AbsConfigService getConfigService() {
        return new SdkConfigServicesImp();
    }

    @Override
    public AbsNetConfigService getNetConfigService() {
        return new NetConfigServiceImp();
    }

    @Override
    public AbsExceptionService getExceptionService() {
        return new SdkExceptionServiceImpl();
    }

    @Override
    public AbsPermissionCheckService getPermissionCheckService() {
        return new SdkPermissionCheckServiceImpl();
    }

    @Override
    public AbsLocaleService getLocaleService() {
        // Falls back to a new device-locale service on each call until one is injected with
        // setLocaleService.
        return localeService == null ? new SdkLocaleService() : localeService;
    }

    @Override
    public AbsFrontierService getFrontierService() {
        return new SdkFrontierServiceImpl();
    }

    @Override
    public AbsRemoteNetConfigService getRemoteNetConfigService() {
        // The instance created in the constructor, shared across calls.
        return remoteNetConfigService;
    }

    @Override
    public AbsDomainService getDomainService() {
        return new DomainServiceImp();
    }

    @Override
    public AbsDocDebugService getDocDebugService() {
        // A debug service whose methods do nothing.
        return new SdkEmptyDocDebugServiceImp();
    }

    @Override
    public AbsMainTabService getMainTabService() {
        return new MainTabServiceImpl();
    }

    @Override
    public AbsModuleSingletonService getModuleSingletonService() {
        return new ModuleSingleTonServiceImp();
    }

    @Override
    public AbsFeedService getFeedService() {
        // A feed service whose methods do nothing.
        return new SdkEmptyFeedServiceImpl();
    }

    @Override
    public <T extends Service> String getServiceName(Class<T> c) {
        // Every class gets this default name unless one of the checks below matches.
        String serviceName = "p0";
        // isAssignableFrom also matches subtypes and implementations, not only the interface
        // itself; ListDataService is checked first, so a class that is assignable to both
        // interfaces takes this branch.
        if(ListDataService.class.isAssignableFrom(c)){
            serviceName = "";
        }else if(HostService.class.isAssignableFrom(c)){
            // The same empty name as the ListDataService branch.
            serviceName = "";
        }
        return serviceName;
    }
}
