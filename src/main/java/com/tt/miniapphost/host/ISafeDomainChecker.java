/*
 * Declares the per-app URL domain check; IHostDepend defaults it to true.
 */
package com.tt.miniapphost.host;

// 安全域名检查
public interface ISafeDomainChecker {

    boolean isCheckSafeDomain(String appId, String url);
}
