package com.bytedance.ee.bear.list.homepage;

import com.bytedance.ee.bear.contract.ConnectionService;

/**
 * The home page's header: updated after a pull and when the network changes.
 */
public interface IHomeTitle {

    void pullToUpdateHomeHeader();

    void checkConnection(ConnectionService.NetworkState state);
}
