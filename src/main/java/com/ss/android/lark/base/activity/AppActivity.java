/*
 * Base activity that adds two hooks, preloadData and preloadUI, which do nothing here and may be
 * overridden.
 */
package com.ss.android.lark.base.activity;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;

public class AppActivity  extends BaseFragmentActivity {

    /**
     * 用来预加载该Activity的数据
     */
    public void preloadData() {

    }

    /**
     * 用来预加载该Activity的视图
     */
    public void preloadUI() {

    }
}
