/*
 * Contract for the app center as the host sees it: building its tab page, reporting a recently
 * used app, naming its tab, releasing it and passing on account changes.
 */
package com.ss.android.lark.appcenter.wrapper;

import android.content.Context;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;

public interface IAppCenter {
    /**
     * Told of account changes before the app center library itself.
     */
    interface OnAccountChangeListener {
        void onAccountChanged();
    }

    TabPageSpec createTabPageSpec(Context context, IMenuController menuController);

    void fetchRecentApps(String predictNumber, int compatibility, IGetDataCallback<String> callback);

    String getTabName();

    void release();

    void onAccountInfoChanged(LoginInfo loginInfo);
}
