/*
 * Local contract exposing app visibility as observable LiveData of Boolean.
 */
package com.bytedance.ee.bear.contract;

import android.arch.lifecycle.LiveData;

import com.bytedance.ee.bear.binder.annotation.LocalService;

@LocalService
public interface AppVisibleService {
    /**
     * check app visible.
     */
    LiveData<Boolean> getVisible();
}
