package com.bytedance.ee.bear.contract.domain;

import com.bytedance.ee.bear.binder.annotation.LocalService;

import java.util.List;

/**
 * The docs domains: which hosts belong to docs and where requests go.
 */
@LocalService
public interface DomainService {
    void setEnvironment(int environment);

    void updateDomain(String mainDomain);

    boolean isInWhiteList(String url);

    String replaceHost(String url);

    BearUrl parseBearUrl(String url);

    String getMainHost();

    String getDomainPath();

    String getBackendHost();

    String getFullPath(String url);

    String applyIpProxy(String url);

    boolean isMultiDomainEnabled();

    boolean isOversea();

    void setOversea(boolean overseas);

    void addDomains(List<String> domains);

    void addOnDomainChangedListener(OnDomainChangedListener listener);
}
