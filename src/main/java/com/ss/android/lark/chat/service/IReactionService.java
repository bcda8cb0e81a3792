/*
 * Declares adding and removing a reaction, by key, on a message, each as an Observable of Integer.
 */
package com.ss.android.lark.chat.service;

import io.reactivex.Observable;

/**
 * Adds and takes back reactions on messages.
 */
public interface IReactionService {
    Observable<Integer> createReaction(String messageId, String reactionKey);

    Observable<Integer> deleteReaction(String messageId, String reactionKey);

    /**
     * addReaction and removeReaction only forward to createReaction and deleteReaction.
     */
    default Observable<Integer> addReaction(String messageId, String reactionKey) {
        return createReaction(messageId, reactionKey);
    }

    default Observable<Integer> removeReaction(String messageId, String reactionKey) {
        return deleteReaction(messageId, reactionKey);
    }
}
