package com.ss.android.lark.chat.service;

import io.reactivex.Observable;

/**
 * Adds and takes back reactions on messages.
 */
public interface IReactionService {
    Observable<Integer> createReaction(String messageId, String reactionKey);

    Observable<Integer> deleteReaction(String messageId, String reactionKey);
}
