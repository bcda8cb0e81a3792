/*
 * Declares the account contract that is served over binder, along with the Parcelable Account
 * record it passes around. Account changes reach BinderAccountChangeCallback objects given to
 * registerChangeCallback. AccountChangeUICallback is a base for such a callback that moves each
 * change onto the main thread. Account is written to a Parcel field by field and read back in the
 * same order, and its login checks all come down to having both a user id and a session.
 */
package com.bytedance.ee.bear.contract;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.ee.bear.binder.annotation.NoRegister;
import com.bytedance.ee.bear.binder.annotation.RemoteService;

import io.reactivex.Flowable;

/**
 * The signed-in docs account: looking it up, signing in with a token, signing out, and following
 * account changes.
 */
@RemoteService
public interface AccountService {

    /**
     * Emits the signed-in account once; fails when nobody is signed in.
     */
    Flowable<Account> findLoginUser();

    /**
     * The signed-in account, or null.
     */
    Account findLoginUserBlocked();

    /**
     * Signs in with the token (the host's app id); emits whether it succeeded.
     */
    Flowable<Boolean> checkAndLogin(String token);

    Flowable<Boolean> loginFlow();

    Flowable<Boolean> logoutFlow();

    /**
     * Reads the signed-in user's profile from the docs server and stores it; emits the account.
     */
    Flowable<Account> pullUserInfoFlow();

    /**
     * Takes the binder form of the callback, so the callback object may live in another process.
     */
    void registerChangeCallback(BinderAccountChangeCallback callback);

    void unregisterChangeCallback(BinderAccountChangeCallback callback);

    @NoRegister
    @RemoteService
    interface AccountChangeCallback {
        /**
         * Receives the new Account each time it changes.
         */
        void onChange(Account account);
    }

    /**
     * An account callback whose changes arrive on the main thread.
     */
    abstract class AccountChangeUICallback extends BinderAccountChangeCallback.Stub {
        /**
         * Bound to the main looper when the callback is created, whatever thread creates it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Final, so subclasses react only through onChangeInUi and always on the main thread.
         */
        @Override
        public final void onChange(final Account account) {
            // Already on the main thread: delivers at once instead of queuing behind other
            // messages.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onChangeInUi(account);
                return;
            }
            // From a binder thread or any other thread, the change is posted and this call returns
            // at once; onChangeInUi runs later, in the order the changes were posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onChangeInUi(account);
                }
            });
        }

        public abstract void onChangeInUi(Account account);
    }

    /**
     * Account record passed across processes; every field is public and may be null.
     */
    class Account implements Parcelable {
        public String userId;
        public String tenantId;
        public String tenantName;
        public String userName;
        public String name;
        public String avatarUrl;
        public String email;
        public String mobile;
        public String session;
        public String token;
        public String domain;
        public String deviceId;

        public Account() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; adding or moving a
         * field on one side only would shift every later field.
         */
        protected Account(Parcel in) {
            userId = in.readString();
            tenantId = in.readString();
            tenantName = in.readString();
            userName = in.readString();
            name = in.readString();
            avatarUrl = in.readString();
            email = in.readString();
            mobile = in.readString();
            session = in.readString();
            token = in.readString();
            domain = in.readString();
            deviceId = in.readString();
        }

        /**
         * Signed in: the account has a user and a session.
         */
        public boolean isLogin() {
            return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(session);
        }

        /**
         * isLoggedIn and isValid both reduce to isLogin, so an account with a user id and a
         * session counts as valid even when every other field is empty.
         */
        public boolean isLoggedIn() {
            return isLogin();
        }

        public boolean isValid() {
            return isLogin();
        }

        /**
         * Matches against userId, name or userName; null never matches. Example: userName "u1"
         * with user "u1" gives true even if userId is different.
         */
        public boolean isCurrentUser(String user) {
            return user != null && (user.equals(userId) || user.equals(name) || user.equals(userName));
        }

        /**
         * False whenever this account has no tenant, even if the other id is also null.
         */
        public boolean isSameTenant(String otherTenantId) {
            return tenantId != null && tenantId.equals(otherTenantId);
        }

        /**
         * The write order must stay the same as the read order in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(tenantId);
            dest.writeString(tenantName);
            dest.writeString(userName);
            dest.writeString(name);
            dest.writeString(avatarUrl);
            dest.writeString(email);
            dest.writeString(mobile);
            dest.writeString(session);
            dest.writeString(token);
            dest.writeString(domain);
            dest.writeString(deviceId);
        }

        /**
         * No file descriptors are written, so no content flags are set.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Account> CREATOR = new Creator<Account>() {
            @Override
            public Account createFromParcel(Parcel in) {
                return new Account(in);
            }

            @Override
            public Account[] newArray(int size) {
                return new Account[size];
            }
        };

        @Override
        public String toString() {
            // Prints only the ids and the login state; the name, contact details, session and
            // token are left out.
            return "Account{userId=" + userId + ", tenantId=" + tenantId + ", login=" + isLogin() + '}';
        }
    }
}
