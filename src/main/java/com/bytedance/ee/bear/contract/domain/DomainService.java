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

    /**
     * The kind and token of the document a docs url opens: https://host/doc/TOKEN gives type
     * "doc" and token "TOKEN".
     */
    BearUrl parseUrl(String url);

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
