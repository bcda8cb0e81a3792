/*
 * Declares the drive service's operations and the session-expiry reasons, mapped to and from their
 * numeric codes.
 */
package com.ss.android.lark.drive.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.MessageIdentity;

import java.util.List;

public interface IDriveService {

    void getNutStoreList(String path, IGetDataCallback<List<NutFileInfo>> callback);

    void saveToNutStore(MessageIdentity messageIdentity, IGetDataCallback<String> callback);

    void registerPushListeners();

    boolean isLoggedIn();

    /**
     * Each constant carries the number used on the wire. forNumber turns any code other than 1 to
     * 4 into UNKNOWN, so a reason added on the server never fails here.
     */
    enum SessionExpiredReason {
        SESSION_EXPIRED(1), //session到期
        MAC_ADDRESS_CONFLICT(2), //物理地址冲突
        RESIGNED(3), //离职
        PASSWORD_CHANGED(4), //改密码
        UNKNOWN(-1); //未知

        /**
         * The initial 0 is always replaced by the constructor argument.
         */
        private int value = 0;

        SessionExpiredReason(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * An int overload that sits beside the enum's built-in valueOf(String) and behaves exactly
         * like forNumber.
         */
        public static SessionExpiredReason valueOf(int value) {
            return forNumber(value);
        }

        public static SessionExpiredReason forNumber(int value) {
            switch (value) {
                case 1:
                    return SESSION_EXPIRED;
                case 2:
                    return MAC_ADDRESS_CONFLICT;
                case 3:
                    return RESIGNED;
                case 4:
                    return PASSWORD_CHANGED;
                default:
                    return UNKNOWN;
            }
        }
    }
}
