package com.ss.android.lark.chat.service;

import com.ss.android.lark.chat.service.dto.card.PutVoteActionResult;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 卡片Service类
 */
public interface ICardService {

    /**
     * 发投票动作
     */
    Observable<PutVoteActionResult> putVoteAction(String method, String app_id,
                                                  Map<String, String> data);
}
