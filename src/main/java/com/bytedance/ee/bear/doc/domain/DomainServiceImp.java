/*
 * Implements DomainService by combining a DomainConfig, a DomainStrategy, a WhiteList and a
 * BearCookieManager. lazyInit builds these and then applies the logged-in user's domain; each
 * change of main domain or domain config goes through update(), which picks the strategy,
 * whitelists the domain, points NetService at the backend host, syncs cookies and notifies
 * listeners, in that order. Url calls such as rewrite, parse, full path and host lookup go to
 * whichever strategy update() chose last, so they need lazyInit to have run.
 */
package com.bytedance.ee.bear.doc.domain;

import android.annotation.SuppressLint;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ee.bear.binder.annotation.DependsOn;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.domain.AbsDomainService;
import com.bytedance.ee.bear.contract.domain.BearUrl;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.contract.domain.OnDomainChangedListener;
import com.bytedance.ee.bear.persistence.PersistenceSharedPreference;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Domain Service Implementation
 */
@DependsOn(services = {AccountService.class, NetConfigService.class})
public class DomainServiceImp extends AbsDomainService implements DomainConfig.OnDomainConfigChangedListener {

    // Set by setEnvironment and read only by getBackendHost; getMainHost uses NetService's own
    // environment index instead.
    private int environment;

    private boolean overseas;

    private BearCookieManager cookieManager;

    // Plain list: a listener added twice is notified twice; destroy() clears it.
    private List<OnDomainChangedListener> listeners = new ArrayList<>();

    private DomainStrategy strategy;

    private DomainConfig domainConfig;

    private WhiteList whiteList;

    /**
     * 主域名
     */
    private String mainDomain;

    @SuppressLint("CheckResult")
    @Override
    public void lazyInit(Application application) {
        whiteList = new WhiteList();
        // The config's first load runs inside its constructor, before this listener is attached,
        // so that load triggers no update().
        domainConfig = new DomainConfig(findService(NetConfigService.class));
        domainConfig.setChangeListener(this);
        whiteList.addPatterns(Arrays.asList(domainConfig.getPatterns()));
        cookieManager = new BearCookieManager(application);
        // Debug setting; when present it is whitelisted with the config's first path, which is
        // empty while multi-domain is off.
        final String defaultProxy = new PersistenceSharedPreference("debug_config").get("ip_proxy", "");
        if (!TextUtils.isEmpty(defaultProxy)) {
            // 默认使用域名的 第一个 path 的正则
            whiteList.addPattern(defaultProxy, domainConfig.getFirstPath());
        }
        // Default strategy until a logged-in user's domain arrives.
        strategy = new DomainStrategy.BytedanceDomain("");
        findService(AccountService.class).findLoginUser().subscribe(account -> {
            if (account != null && account.isLogin()) {
                updateDomain(account.domain);
            }
        }, e -> Log.logError("DomainServiceImp", "accept: find longin user", e));
    }

    @Override
    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    @Override
    public void updateDomain(String mainDomain) {
        Log.logInfo("DomainServiceImp", "updateDomain()... mMainDomain = " + this.mainDomain
                + ", domain = " + mainDomain);
        // A repeated or empty domain is ignored, so cookies and listeners are not triggered again
        // for the same value.
        if (TextUtils.equals(this.mainDomain, mainDomain) || TextUtils.isEmpty(mainDomain)) {
            return;
        }
        this.mainDomain = mainDomain;
        update();
    }

    private void update() {
        Log.logDebug("DomainServiceImp", "update() main domain = " + mainDomain + ",mIsOversea = " + overseas + ", enable = " + domainConfig.isEnabled());
        // mainDomain can still be empty here when update() comes from onDomainConfigChanged before
        // any login.
        if (TextUtils.isEmpty(mainDomain)) {
            strategy = new DomainStrategy.BytedanceDomain("");
        } else {
            // Overseas forces multi-domain on, overriding the remote switch until a later config
            // reload changes it.
            if (overseas) {
                domainConfig.setEnabled(true);
            }
            if (domainConfig.isEnabled()) {
                strategy = new DomainStrategy.FeishuDomain(domainConfig.getFirstPath(),
                        Arrays.asList(domainConfig.getPathList()), mainDomain);
            } else {
                strategy = new DomainStrategy.BytedanceDomain("");
            }
            // Runs on each update, and nothing here removes earlier main domains from the white
            // list.
            whiteList.addPattern(mainDomain, domainConfig.getFirstPath());
        }
        NetService net = findService(NetService.class);
        String apiHost = getBackendHost();
        Log.logInfo("DomainServiceImp", "update()...host = " + apiHost);
        // The backend host uses the environment field; with the default strategy, index 1 or 2
        // gives that strategy's fixed host for the index, anything else its static apiHost.
        net.setHost(apiHost);
        // With an empty mainDomain the list holds a single null entry: BearCookieManager skips it
        // but still writes the predefined domains.
        syncCookies(Arrays.asList(mainDomain));
        if (listeners != null && listeners.size() > 0) {
            for (OnDomainChangedListener listener : listeners) {
                if (listener != null) {
                    listener.onDomainChanged();
                }
            }
        }
    }

    @Override
    public boolean isInWhiteList(String url) {
        return whiteList.isWhiteListed(url);
    }

    @Override
    public String replaceHost(String url) {
        return strategy.rewriteHost(url);
    }

    @Override
    public BearUrl parseBearUrl(String url) {
        IBearUrl iBearUrl = strategy.parseUrl(url);
        return new BearUrl(iBearUrl.getHost(),
                iBearUrl.getStaticHost(),
                iBearUrl.getCdnHost(),
                iBearUrl.getImageHost(),
                iBearUrl.getBaseUrl(),
                iBearUrl.getApiHost(),
                iBearUrl.getAssetHost(),
                iBearUrl.getExtraParams());
    }

    @Override
    public String getMainHost() {
        // The default strategy resolves the host from NetService's environment index; the
        // path-prefix strategy returns the stored main domain.
        if (this.strategy instanceof DomainStrategy.BytedanceDomain) {
            NetService netService = findService(NetService.class);
            int apiEnv = netService.getEnvironment();
            return strategy.getHostByIndex(apiEnv);
        }
        return mainDomain;
    }

    @Override
    public String getDomainPath() {
        return strategy.getDomain();
    }

    @Override
    public String getBackendHost() {
        return strategy.getApiHost(environment);
    }

    @Override
    public String getFullPath(String url) {
        return strategy.toFullPath(url);
    }

    @Override
    public String applyIpProxy(String url) {
        // Looked up through the service registry rather than called on this instance, so the white
        // list of whichever DomainService is registered decides.
        DomainService domainService = findService(DomainService.class);
        if (domainService.isInWhiteList(url)) {
            // Read from preferences on every call, so a changed proxy applies to the next url
            // without a restart.
            final String defaultProxy = new PersistenceSharedPreference("debug_config")
                    .get("ip_proxy", "");
            String[] netInfo = parseNetInfo(defaultProxy);
            if (netInfo != null) {
                String protocol = netInfo[0];
                String host = netInfo[1];
                String port = netInfo[2];
                String ipProxy = protocol + "://" + host + (TextUtils.isEmpty(port) ? "" : (":" + port));
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    String uriHost = uri.getHost();
                    if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(uriHost)) {
                        String replaceStr = scheme + "://" + uriHost;
                        url = url.replaceFirst(replaceStr, ipProxy);
                    }
                }
            }
        }
        return url;
    }

    @Override
    public boolean isMultiDomainEnabled() {
        // True only after update() has stored a non-empty domain while the switch is on.
        return domainConfig.isEnabled() && !TextUtils.isEmpty(mainDomain);
    }

    @Override
    public boolean isOversea() {
        return overseas;
    }

    @Override
    public void setOversea(boolean overseas) {
        this.overseas = overseas;
    }

    @Override
    public void addDomains(List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return;
        }
        for (String domain : domains) {
            whiteList.addPattern(domain, domainConfig.getFirstPath());
        }
        // Cookies go to the new domains and, through BearCookieManager, to all predefined ones as
        // well.
        syncCookies(domains);
    }

    private void syncCookies(List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            Log.logInfo("DomainServiceImp", "syncCookies()... domains is empty");
            return;
        }

        AccountService account = findService(AccountService.class);
        if (account == null) {
            Log.logInfo("DomainServiceImp", "syncCookies()... not login");
            return;
        }
        // The language is captured before subscribing, so the value at call time is used even if
        // the user is emitted later.
        String languageTag = findService(LocaleService.class).getLanguageTag();
        account.findLoginUser().subscribe(loginUser -> {
            if (loginUser != null && loginUser.isLogin()) {
                cookieManager.syncCookies(domains, loginUser.session, languageTag);
            } else {
                //无法同步Cookie，可能是当前未登录
                Log.logInfo("account is null");
            }
        }, e -> {
            Log.logError("DomainServiceImp", e);
        });
    }

    // Example: a proxy with scheme http, host h and port 8080 gives {http, h, 8080}; without an
    // explicit port the third entry stays null, and an empty proxy gives null.
    public String[] parseNetInfo(String proxy) {
        String[] netInfo = null;
        if (!TextUtils.isEmpty(proxy)) {
            Uri uri = Uri.parse(proxy);
            netInfo = new String[3];
            if (uri != null) {
                // scheme: netInfo[0]
                netInfo[0] = uri.getScheme();
                // host: netInfo[1]
                netInfo[1] = uri.getHost();
                if (uri.getPort() != -1) {
                    // port: netInfo[2]
                    netInfo[2] = String.valueOf(uri.getPort());
                }
            }
            Log.logDebug("DomainServiceImp", "parseNetInfo: scheme = " + netInfo[0] + ", host = " + netInfo[1] + ", port = " + netInfo[2]);
        }
        return netInfo;
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void destroy() {
        listeners.clear();
    }

    @Override
    public void addOnDomainChangedListener(OnDomainChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onDomainConfigChanged() {
        update();
    }
}
