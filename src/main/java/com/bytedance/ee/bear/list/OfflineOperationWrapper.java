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

    /**
     * The list screen whose presenter hears of offline operations synced by this wrapper; held
     * weakly, so a closed screen is not kept.
     */
    private java.lang.ref.WeakReference<Object> presenterRef;
    private java.lang.ref.WeakReference<Object> pinPresenterRef;

    public void setPresenter(Object presenter) {
        this.presenterRef = new java.lang.ref.WeakReference<>(presenter);
    }

    public void attachPinPresenter(Object presenter) {
        this.pinPresenterRef = new java.lang.ref.WeakReference<>(presenter);
    }
}
