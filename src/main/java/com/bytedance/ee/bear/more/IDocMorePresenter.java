/*
 * Actions the "more" sheet asks of its presenter: opening screens, changing list data for a
 * document token, and reporting clicks.
 */
package com.bytedance.ee.bear.more;

import com.bytedance.ee.bear.contract.BinderIDeleteDocCallback;

public interface IDocMorePresenter {

    void showHistory();

    void showPermission(DocInfoData data);

    void addDoc(String token);

    /**
     * The callback receives the start and the outcome of the delete.
     */
    void deleteDoc(String token, int type, BinderIDeleteDocCallback callbackWrapper);

    void pinDoc(String token, String type);

    void contactService();

    void reportClick(String event);

    void unpinDoc(String token, String type);

    void starDoc(String token, String type);

    void unstarDoc(String token, String type);

    void renameDoc(String token, String text);
}
