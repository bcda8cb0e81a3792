/*
 * Local-only feed contract that adds nothing beyond the methods of IFeedProtocol.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;
import com.bytedance.ee.bear.contract.feed.IFeedProtocol;

@LocalService
public interface FeedService extends IFeedProtocol {
}
