/*
 * Declares the asynchronous urgent operations: registering for pushes, pulling unconfirmed
 * urgents, creating an urgent for chosen chatters, acknowledging one, and reading acknowledgement
 * status for one ID or many. Results come back through an IGetDataCallback, not a return value.
 */
package com.ss.android.lark.ding.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.ding.entity.DingStatus;

import java.util.List;
import java.util.Map;

public interface IDingService {
    void registerPush();

    void getUnConfirmedDings(IGetDataCallback<List<UnConfirmDingInfo>> callback);

    void createUrgent(String messageId,
										  List<String> ackIds,
										  int type,
										  IGetDataCallback<DingStatus> result);

	void getAckStatusList(List<String> urgent_ids, IGetDataCallback<Map<String, DingStatus>> callback);

	void ackUrgent(String messageId,
								 String urgnetId,
								 IGetDataCallback<String> result);

	void getAckStatus(String urgentId, IGetDataCallback<PullOutDingConfirmResult> result);
}
