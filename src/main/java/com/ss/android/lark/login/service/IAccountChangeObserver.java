/*
 * Contract for subscribing to login-info changes. Each subscriber registers under a TYPE slot
 * constant and is removed by that slot alone, so the slot, not the listener, identifies a
 * registration.
 */
package com.ss.android.lark.login.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IAccountChangeObserver {
    interface AccountInfoChangeListener {
        void onAccountInfoChanged(LoginInfo loginInfo);
    }

    /**
     * 在Lark中一共订阅LoginInfo变化的地方
     **/
    @Retention(RetentionPolicy.SOURCE)
    @interface TYPE {
        int MAIN = 0;
        int FEED = 1;
        int APP_CENTER = 2;
        int LITTLE_APP = 3;
        int CONTACT = 4;
        int NOTIFICATION = 5;
        int DOC=6;
        int CALENDAR=7;
    }

    /**
     * LoginInfo发生变化的回调
     */
    void addObserver(@TYPE int type, AccountInfoChangeListener listener);

    /**
     * Takes only the slot, so whichever listener holds it is dropped.
     */
    void removeObserver(@TYPE int type);

}
