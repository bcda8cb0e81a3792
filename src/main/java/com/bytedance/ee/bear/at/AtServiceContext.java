/*
 * Bundles the eight services the @ components need into one holder, so they travel as a single
 * argument. AtBottomBar.setup() takes it, and each search reads its netService.
 */
package com.bytedance.ee.bear.at;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ExceptionService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.domain.DomainService;

/**
 * The services the @ finder works with: the mention search goes through the net service.
 */
public class AtServiceContext {

    /**
     * Every field is public and final: callers read them directly, and they are set only in the
     * constructor.
     */
    public final AnalyticService analyticService;
    public final NetService netService;
    public final ConnectionService connectionService;
    public final ExceptionService exceptionService;
    public final LocaleService localeService;
    public final AccountService accountService;
    public final NetConfigService netConfigService;
    public final DomainService domainService;

    /**
     * Stores each argument as given with no null checks, so a field is null whenever the caller
     * passes null for it.
     */
    public AtServiceContext(AnalyticService analyticService, NetService netService,
            ConnectionService connectionService, ExceptionService exceptionService, LocaleService localeService,
            AccountService accountService, NetConfigService netConfigService, DomainService domainService) {
        this.analyticService = analyticService;
        this.netService = netService;
        this.connectionService = connectionService;
        this.exceptionService = exceptionService;
        this.localeService = localeService;
        this.accountService = accountService;
        this.netConfigService = netConfigService;
        this.domainService = domainService;
    }
}
