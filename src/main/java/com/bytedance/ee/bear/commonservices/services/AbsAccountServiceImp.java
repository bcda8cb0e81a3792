/*
 * Keeps the signed-in user in a local database and passes every change to listeners that may live
 * in other processes. lazyInit must run first, because each read, save and clear goes through the
 * database manager it creates. checkAndLogin and pullUserInfoFlow both go through request, which
 * calls NetService synchronously on an io thread, parses the JSON answer, saves the user and
 * broadcasts the converted Account. logoutFlow clears the database and broadcasts null instead.
 * Readers get the stored user through findLoginUser as a flow, or through findLoginUserBlocked on
 * the calling thread.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Application;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.account.AccountDbManager;
import com.bytedance.ee.bear.account.NotLoginException;
import com.bytedance.ee.bear.account.User;
import com.bytedance.ee.bear.contract.AbsAccountService;
import com.bytedance.ee.bear.contract.BinderAccountChangeCallback;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.thread.BearSchedulers;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * The signed-in docs account: signing in sends the host's token to the docs server, whose answer is
 * kept in the account database; every change is told to the registered callbacks.
 */
public abstract class AbsAccountServiceImp extends AbsAccountService {
    /**
     * The login path is posted (method 1) with the token as a form field. The info path is fetched
     * (method 0) with no parameters.
     */
    static final String PATH_LOGIN = "/api/user/login/";
    static final String PATH_USER_INFO = "/api/user/info/";

    /**
     * RemoteCallbackList holds the registered binders and drops those whose process dies. kill in
     * destroy unregisters all of them at once.
     */
    private final RemoteCallbackList<BinderAccountChangeCallback> callbacks = new RemoteCallbackList<>();
    /**
     * Null until lazyInit, so any database call made before it throws NullPointerException.
     */
    private AccountDbManager dbManager;

    @Override
    public void lazyInit(Application application) {
        dbManager = new AccountDbManager(application);
    }

    @Override
    public void destroy() {
        callbacks.kill();
    }

    @Override
    public Flowable<Account> findLoginUser() {
        // Room fails the Single with EmptyResultSetException when the table is empty. That case
        // becomes NotLoginException, so subscribers can tell "nobody signed in" from a real error;
        // every other error passes through unchanged.
        return dbManager.queryUser()
                .map(AbsAccountServiceImp::toAccount)
                .onErrorResumeNext(e -> io.reactivex.Single.error(e instanceof android.arch.persistence.room.EmptyResultSetException ? new NotLoginException() : e))
                .toFlowable()
                .subscribeOn(BearSchedulers.io());
    }

    @Override
    public Account findLoginUserBlocked() {
        User user = dbManager.queryUserBlocking();
        // nobody signed in: an account that is not logged in (callers map it in Rx chains and read its fields)
        return user == null ? new Account() : toAccount(user);
    }

    /**
     * Signs in with the token; emits whether the server accepted it.
     */
    @Override
    public Flowable<Boolean> checkAndLogin(String token) {
        Map<String, String> params = new HashMap<>();
        // The user in the answer is dropped, so the flow only ever emits true. A server code other
        // than 0, or an answer without user_id, ends the flow with an error rather than emitting
        // false.
        params.put("token", token == null ? "" : token);
        return request(PATH_LOGIN, 1, params).map(user -> true);
    }

    @Override
    public Flowable<Boolean> logoutFlow() {
        return Flowable.fromCallable(() -> {
            // The user is cleared before the callbacks run, so a callback that reads the database
            // after receiving null finds nobody signed in.
            dbManager.clearUser();
            notifyChange(null);
            return true;
        }).subscribeOn(BearSchedulers.io());
    }

    @Override
    public Flowable<Account> pullUserInfoFlow() {
        // findLoginUser acts only as a gate: with nobody signed in, its NotLoginException ends the
        // flow before any request is sent. The Account that is emitted is built from the server's
        // answer, not from the stored one.
        return findLoginUser().flatMap(account -> request(PATH_USER_INFO, 0, new HashMap<String, String>()).map(AbsAccountServiceImp::toAccount));
    }

    /**
     * Sends a request whose answer carries the user, stores the user and tells the callbacks. The
     * account's own requests go straight to the server: they are what a login check itself asks.
     */
    private Flowable<User> request(String path, int method, Map<String, String> params) {
        final NetService.SimpleRequest<Object> request = new NetService.SimpleRequest<>(path);
        // NetServiceImp.execute sends method 1 as a form POST; any other value is sent as a GET
        // with the parameters in the query.
        request.setMethod(method);
        request.setParams(params);
        return Flowable.fromCallable(() -> {
            String body;
            // try-with-resources closes the response and its body even when reading the body
            // fails.
            try (okhttp3.Response response = getService(NetService.class).execute(request)) {
                body = response.body() == null ? "" : response.body().string();
            }
            JSONObject json = JSON.parseObject(body);
            // An answer that does not parse to an object gets code -1, and its raw body becomes
            // the error message. For example, {"code":4,"msg":"expired"} leads to
            // ServerErrorException(4, "expired").
            int code = json == null ? -1 : json.getIntValue("code");
            if (code != 0) {
                throw new NetService.ServerErrorException(code, json == null ? body : json.getString("msg"));
            }
            JSONObject data = json.getJSONObject("data");
            // Only user_id is required. Every other field may be absent and is then stored as
            // null.
            if (data == null || data.getString("user_id") == null) {
                throw new NetService.ParseException("no user in answer");
            }
            User user = new User();
            user.setUserId(data.getString("user_id"));
            user.setTenantId(data.getString("tenant_id"));
            user.setTenantName(data.getString("tenant_name"));
            user.setName(data.getString("name"));
            user.setAvatarUrl(data.getString("avatar_url"));
            user.setEmail(data.getString("email"));
            user.setMobile(data.getString("mobile"));
            // The server's session is kept as the token, and toAccount later copies it into both
            // session and token.
            user.setToken(data.getString("session"));
            user.setDomain(data.getString("domain"));
            // The user is saved before the broadcast, so a callback that queries the database sees
            // the new user.
            dbManager.saveUser(user);
            notifyChange(toAccount(user));
            return user;
        }).subscribeOn(BearSchedulers.io());
    }

    /**
     * One broadcast at a time: the requests that sign in run on several threads at once.
     */
    private synchronized void notifyChange(Account account) {
        // finishBroadcast sits in finally because a broadcast left open would make the next
        // beginBroadcast throw IllegalStateException. The count is a snapshot, so callbacks
        // registered during the loop wait for the next change.
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    callbacks.getBroadcastItem(i).onChange(account);
                } catch (RuntimeException e) {
                    // a callback whose process is gone
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Override
    public void registerChangeCallback(BinderAccountChangeCallback callback) {
        // Null callbacks are ignored. Registering the same binder again does not add a second
        // entry, because RemoteCallbackList keys its entries by binder.
        if (callback != null) {
            callbacks.register(callback);
        }
    }

    @Override
    public void unregisterChangeCallback(BinderAccountChangeCallback callback) {
        if (callback != null) {
            callbacks.unregister(callback);
        }
    }

    /**
     * The name fills both name and userName, and the stored token fills both session and token, so
     * readers of either field get the same value.
     */
    static Account toAccount(User user) {
        Account account = new Account();
        account.userId = user.getUserId();
        account.tenantId = user.getTenantId();
        account.tenantName = user.getTenantName();
        account.name = user.getName();
        account.userName = user.getName();
        account.avatarUrl = user.getAvatarUrl();
        account.email = user.getEmail();
        account.mobile = user.getMobile();
        account.session = user.getToken();
        account.token = user.getToken();
        account.domain = user.getDomain();
        return account;
    }
}
