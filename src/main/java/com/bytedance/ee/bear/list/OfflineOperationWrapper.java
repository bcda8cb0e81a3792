package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocsDataService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetService;

/**
 * The services that operations on documents made while offline (create, delete, rename...) go
 * through, as one screen holds them. OfflineOperationProxy keeps the one of the screen in front.
 */
public class OfflineOperationWrapper {

    private final NetService netService;
    private final AccountService accountService;
    private final ConnectionService connectionService;
    private final DocsDataService docsDataService;
    private final ListDataService listDataService;

    public OfflineOperationWrapper(NetService netService, AccountService accountService,
                                   ConnectionService connectionService, DocsDataService docsDataService,
                                   ListDataService listDataService) {
        this.netService = netService;
        this.accountService = accountService;
        this.connectionService = connectionService;
        this.docsDataService = docsDataService;
        this.listDataService = listDataService;
    }
}
