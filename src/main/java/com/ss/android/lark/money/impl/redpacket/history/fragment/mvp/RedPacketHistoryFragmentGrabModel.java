/*
 * Received-history model. fetchPage forwards offset, cursor and count to the red packet service's
 * grab history query, in that service call's argument order.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.mvp;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryResponse;

public class RedPacketHistoryFragmentGrabModel extends RedPacketHistoryFragmentBaseModel {
    @Override
    protected void fetchPage(int offset, int count, String cursor, IGetDataCallback<RedPacketHistoryResponse> callback) {
        redPacketService.getGrabHistory(offset, cursor, count, callback);
    }
}
