/*
 * Bundles the services the comment views use into one object, so they are passed along as a single
 * argument. All eleven are public final fields, set once in the constructor and stored as given,
 * null included. Within the cards pop-up, the feed list gets the host, analytic and account
 * services, and the feed view gets the net and connection services.
 */
package com.bytedance.ee.bear.doc.comment;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ExceptionService;
import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.domain.DomainService;

/**
 * The services the comment views work with, handed over by the document fragment. The host service
 * opens a user's profile.
 */
public class CommentServiceContext {

    public final AccountService accountService;
    public final AnalyticService analyticService;
    public final NetService netService;
    public final ConnectionService connectionService;
    public final ExceptionService exceptionService;
    public final LocaleService localeService;
    /**
     * Typed as HostService although named for profiles; the feed's adapter receives it to open a
     * user's profile.
     */
    public final HostService profileService;
    public final RouteService routeService;
    public final NetConfigService netConfigService;
    public final ConfigService configService;
    public final DomainService domainService;

    /**
     * There are no null checks, so each consumer must handle a missing service itself.
     */
    public CommentServiceContext(AccountService accountService, AnalyticService analyticService,
            NetService netService, ConnectionService connectionService, ExceptionService exceptionService,
            LocaleService localeService, HostService profileService, RouteService routeService,
            NetConfigService netConfigService, ConfigService configService, DomainService domainService) {
        this.accountService = accountService;
        this.analyticService = analyticService;
        this.netService = netService;
        this.connectionService = connectionService;
        this.exceptionService = exceptionService;
        this.localeService = localeService;
        this.profileService = profileService;
        this.routeService = routeService;
        this.netConfigService = netConfigService;
        this.configService = configService;
        this.domainService = domainService;
    }
}
