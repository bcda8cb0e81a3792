package com.bytedance.ee.bear.search;

import io.reactivex.functions.Consumer;

/**
 * Clears the entire history table on the calling thread. repository must be set before accept is
 * called.
 */
class SearchRepository$3 implements Consumer<String> {
    SearchRepository repository;

    @Override
    public void accept(String str) throws Exception {
        clearHistory(str);
    }

    public void clearHistory(String str) throws Exception {
        this.repository.historyDao.deleteAll();
    }
}
