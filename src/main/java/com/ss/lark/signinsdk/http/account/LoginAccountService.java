/*
 * Drives the account steps that follow sign-in, using one session string across several requests.
 * fetchUser passes a FetchUserRequest result straight through. fetchLoginUser chains the user
 * request and the user-list request with RxJava. It finds the logged-in user in the list, adds
 * tenant data and delivers it on the main thread. signin fetches the list and routes to one of
 * four outcomes. Every login overload ends in a ChooseLoginUserRequest, which builds a UserAccount
 * and stores it through AccountDataHelper and SuiteAccountManager before reporting success.
 */
package com.ss.lark.signinsdk.http.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拉取账号下所有用户
 */
public class LoginAccountService {

    /**
     * The holder class is loaded only when getInstance first reads INSTANCE, so the single
     * instance is created lazily by the JVM's class initialization.
     */
    static class HOLDER {
        private static LoginAccountService INSTANCE = new LoginAccountService();
    }

    public static LoginAccountService getInstance() {
        return HOLDER.INSTANCE;
    }
    /**
     * Private so that the holder is the only place an instance is made.
     */
    private LoginAccountService() {
    }

    /**
     * 根据session，拉取账户
     *
     * @param session session
     */
    public void fetchUser(@NonNull final String session, final IFetchUserCallback callback) {
        FetchUserRequest request = new FetchUserRequest(session);

        request.request(new BaseRequestCallback<FetchUserResponse>() {

            @Override
            public void onError(ErrorResult error) {
                // A null callback is allowed here: both outcomes are then dropped after the
                // request runs.
                if (callback == null) {
                    return;
                }

                // The network error is repackaged into the SDK's ErrorResult with the same code
                // and message.
                callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(error.getErrorCode(), error.getErrorMessage()));
            }

            @Override
            public void onSuccess(FetchUserResponse response) {
                if (callback == null) {
                    return;
                }

                callback.onSuccess(response);
            }
        });

    }


    /**
     * 根据session，拉取登录账户
     *
     * @param session session
     */
    public void fetchLoginUser(@NonNull final String session, final IFetchLoginUserCallback callback) {
        // The first stage turns the FetchUserRequest callback into a stream. On failure it reports
        // to the callback directly and completes without an item, so the flatMap stage and
        // onLoginUser never run.
        Observable.create(new ObservableOnSubscribe<FetchUserResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<FetchUserResponse> e) throws Exception {
                FetchUserRequest request = new FetchUserRequest(session);

                request.request(new BaseRequestCallback<FetchUserResponse>() {

                    @Override
                    public void onError(ErrorResult error) {
                        callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(error.getErrorCode(),
                                error.getErrorMessage()));
                        e.onComplete();
                    }

                    @Override
                    public void onSuccess(FetchUserResponse response) {
                        e.onNext(response);
                        e.onComplete();
                    }

                });
            }
        }).flatMap(new Function<FetchUserResponse, ObservableSource<User>>() {
            // Runs once for the fetched FetchUserResponse and issues a user-list request with the
            // same session. It keeps the first response in userResponse so the logged-in id can be
            // matched against the list.
            @Override
            public ObservableSource<User> apply(final FetchUserResponse userResponse) throws Exception {
                // The one-argument create resolves to the inherited Observable.create, so the list
                // request is issued when flatMap subscribes.
                return PublishSubject.create(new ObservableOnSubscribe<User>() {
                    @Override
                    public void subscribe(final ObservableEmitter<User> e) throws Exception {
                        FetchUserListRequest request = new FetchUserListRequest(session);
                        request.request(new BaseRequestCallback<FetchUserListResponse>() {
                            @Override
                            public void onError(ErrorResult error) {
                                // A failed list request reports its own code and message straight
                                // to the callback, bypassing the subscriber's generic onError.
                                callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(error.getErrorCode(),
                                        error.getErrorMessage()));
                                e.onComplete();
                            }

                            @Override
                            public void onSuccess(FetchUserListResponse response) {
                                List<UserModel> userModels = response.getUsers();
                                // An empty list, a response that is not logged in, and an id
                                // absent from the list each end the stream through the
                                // subscriber's onError, which reports a generic ErrorResult.
                                if (userModels == null || userModels.isEmpty()) {
                                    e.onError(null);
                                    e.onComplete();
                                    return;
                                }
                                if (userResponse == null || !userResponse.isIs_logged() || userResponse.getUser() == null) {
                                    e.onError(null);
                                    e.onComplete();
                                    return;
                                }
                                String userId = userResponse.getUser().getId();
                                UserModel userModel = null;
                                for (UserModel iterable : userModels) {
                                    // The first list entry whose user id equals the logged-in id
                                    // is used.
                                    if (userId.equals(iterable.getUser_id())) {
                                        userModel = iterable;
                                        break;
                                    }
                                }
                                if (userModel == null) {
                                    e.onError(null);
                                    e.onComplete();
                                    return;
                                }
                                User user = userModelToUser(userModel);
                                // When the user's tenant id has no map entry, only the default
                                // tenant code is set, and the tenant name and icon stay unset.
                                TenantModel tenantModel = response.getTenants().get(userModel.getTenant_id());
                                if (tenantModel != null) {
                                    user.setTenantName(tenantModel.getName());
                                    user.setTenantIconUrl(tenantModel.getIcon_url());
                                    user.setTenantCode(tenantModel.getTenant_code());
                                } else {
                                    user.setTenantCode(response.getDefault_tenant_code());
                                }
                                e.onNext(user);
                                e.onComplete();
                            }

                        });
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<User>() {
            // The chain is subscribed on the io scheduler and observed on the Android main thread,
            // so onLoginUser and the generic onError below run on the main thread; the Disposable
            // is ignored.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(User user) {
                callback.onLoginUser(user);
            }

            @Override
            public void onError(Throwable e) {
                // Built with the no-argument constructor, so it carries no server code or message.
                callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 登录环节，根据session拉取用户账号，之后路由
     *
     * @param session  session
     * @param callback 点击结果回调
     */
    public void signin(@NonNull final String session, final ILoginAccountCallback callback) {
        // Success continues in router through fetchUserList; a failed list request goes straight
        // to callback.onError.
        fetchUserList(session, callback);
    }

    private void fetchUserList(final String session, final ILoginAccountCallback callback) {
        FetchUserListRequest request = new FetchUserListRequest(session);

        request.request(new BaseRequestCallback<FetchUserListResponse>() {

            @Override
            public void onError(ErrorResult error) {
                com.ss.lark.signinsdk.base.callback.ErrorResult error1 = new
                        com.ss.lark.signinsdk.base.callback.ErrorResult(error.getErrorCode(), error.getErrorMessage());
                callback.onError(error1);
            }

            //路由环节
            @Override
            public void onSuccess(FetchUserListResponse response) {
                router(response, session, callback);
            }
        });
    }

    /**
     * Routing order, given defUser from getFirstUnfrozenUser. No unfrozen user leads to
     * onAllUserFrozen with the full converted list. Otherwise, when the select-user config is on,
     * onSelectUser gets the unfrozen users only. Otherwise an active user, or one whose tenant id
     * is not "0", is logged in directly, and the rest go to onActiveUser. Example: an inactive
     * user with tenant id "0" goes to onActiveUser, while the same user with tenant "5" is logged
     * in.
     */
    private void router(final FetchUserListResponse response, final String session, final ILoginAccountCallback callback) {
        UserModel defUser = response.getFirstUnfrozenUser();
        RegisterUsers registerUsers = convertToRegisterUsers(response);
        if (defUser == null) {
            callback.onAllUserFrozen(registerUsers);
        } else {
            if (SigninManager.getInstance().getSignInConfig().getCommonEnv().isSelectUserEnable()) {
                callback.onSelectUser(getUnfrozenUsers(registerUsers));
            } else if (defUser.isIs_active() || !"0".equals(defUser.getTenant_id())) {
                login(registerUsers, session, defUser.getUser_id(), new IGetDataCallback<UserAccount>() {
                    @Override
                    public void onSuccess(UserAccount userAccount) {
                        callback.onSuccess(userAccount);
                    }

                    @Override
                    public void onError(com.ss.lark.signinsdk.base.callback.ErrorResult errorResult) {
                        callback.onError(errorResult);
                    }
                });
            } else {
                callback.onActiveUser(defUser);
            }
        }
    }

    /**
     * Reuses an already fetched list, so no extra list request is made before the login request.
     */
    public void login(FetchUserListResponse userList, String session, String userId, IGetDataCallback<UserAccount> callback) {
        RegisterUsers registerUsers = convertToRegisterUsers(userList);
        login(registerUsers, session, userId, callback);
    }

    /**
     * Fetches a fresh list first so the chosen user can be found in it, then logs in; a failure of
     * either request reaches callback.onError.
     */
    public void login(String session, String userId, IGetDataCallback<UserAccount> callback) {
        FetchUserListRequest request = new FetchUserListRequest(session);

        request.request(new BaseRequestCallback<FetchUserListResponse>() {

            @Override
            public void onError(ErrorResult error) {
                com.ss.lark.signinsdk.base.callback.ErrorResult error1 =
                        new com.ss.lark.signinsdk.base.callback.ErrorResult(error.getErrorCode(), error.getErrorMessage());
                callback.onError(error1);
            }

            @Override
            public void onSuccess(FetchUserListResponse response) {
                RegisterUsers registerUsers = convertToRegisterUsers(response);
                login(registerUsers, session, userId, callback);
            }

        });
    }

    /**
     * 选择登录账户之后，根据指定的user id，登录
     *
     * @param registerUsers 用户信息列表
     * @param session       session
     * @param userId        选中的用户
     * @param callback      点击结果回调
     */
    public void login(RegisterUsers registerUsers, String session, String userId, IGetDataCallback<UserAccount> callback) {
        // This path always sends sso as false.
        ChooseLoginUserRequest chooseLoginUserRequest = new ChooseLoginUserRequest(session, false, userId);
        chooseLoginUserRequest.request(new BaseRequestCallback<ChooseLoginUserResponse>() {

            @Override
            public void onError(ErrorResult error) {
                com.ss.lark.signinsdk.base.callback.ErrorResult error1 =
                        new com.ss.lark.signinsdk.base.callback.ErrorResult(error.getErrorCode(), error.getErrorMessage());
                callback.onError(error1);
            }

            @Override
            public void onSuccess(ChooseLoginUserResponse response) {
                User user = null;
                // The chosen id must be in registerUsers even after the server accepted the login.
                // A null list or a missing id ends in error -1 "user is null", and nothing is
                // stored.
                List<User> listData = registerUsers == null ? null : registerUsers.getUserList();
                if (listData != null) {
                    for (User iterable : listData) {
                        if (iterable.getUserId().equals(userId)) {
                            user = iterable;
                            break;
                        }
                    }
                }
                if (user == null) {
                    callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(-1, "user is null"));
                    return;
                }

                // The stored account name serves both as the account name and as the contact
                // point, and the session key comes from the reply. The account is saved and added
                // to SuiteAccountManager before onSuccess, so the callback sees it stored.
                UserAccount data = new UserAccount(AccountDataHelper.getAccountName(), response.getSuite_session_key());
                data.setUser(user);
                data.setContactPoint(AccountDataHelper.getAccountName());
                AccountDataHelper.setUserAccount(data);
                SuiteAccountManager suiteAccountManager = new SuiteAccountManager(SigninManager.getInstance().getContext());
                suiteAccountManager.addLarkAccount(data);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Returns a new RegisterUsers holding only the unfrozen users, or null when the input is null
     * or empty or every user is frozen. Example: [A frozen, B] gives [B].
     */
    private RegisterUsers getUnfrozenUsers(RegisterUsers registerUsers) {
        List<User> listData = registerUsers == null ? null : registerUsers.getUserList();
        if (listData == null || listData.isEmpty()) {
            return null;
        }
        List<User> tmpDataList = new ArrayList<>();
        for (User item : listData) {
            if (!item.isFrozen()) {
                tmpDataList.add(item);
            }
        }
        if (tmpDataList.size() == 0) {
            return null;
        }
        registerUsers = new RegisterUsers();
        registerUsers.setUserList(tmpDataList);
        return registerUsers;
    }

    /**
     * Returns null for a null response or a null or empty user list. Users with an empty id are
     * skipped, so a list of only such users yields an empty, non-null RegisterUsers.
     */
    private RegisterUsers convertToRegisterUsers(FetchUserListResponse response) {
        if (response == null || response.getUsers() == null) {
            return null;
        }
        List<UserModel> userModels = response.getUsers();
        if (userModels.isEmpty()) {
            return null;
        }

        List<User> registerUserList = new ArrayList<>();
        Map<String, TenantModel> tenantMap = response.getTenants();
        for (UserModel userModel : userModels) {
            if (TextUtils.isEmpty(userModel.getUser_id())) {
                continue;
            }
            User registerUser = userModelToUser(userModel);
            TenantModel tenantModel = tenantMap.get(userModel.getTenant_id());
            // Tenant data is copied only when the map entry's own tenant id equals the user's
            // tenant id; otherwise only the default tenant code is set.
            if (tenantModel != null && userModel.getTenant_id().equals(tenantModel.getTenant_id())) {
                registerUser.setTenantName(tenantModel.getName());
                registerUser.setTenantIconUrl(tenantModel.getIcon_url());
                registerUser.setTenantCode(tenantModel.getTenant_code());
            } else {
                registerUser.setTenantCode(response.getDefault_tenant_code());
            }
            registerUserList.add(registerUser);
        }
        RegisterUsers registeredUsers = new RegisterUsers();
        registeredUsers.setUserList(registerUserList);
        return registeredUsers;
    }

    /**
     * Copies identity, avatar, tenant id and the active and frozen flags; tenant name, icon and
     * code are left for the caller to set.
     */
    private User userModelToUser(UserModel userModel) {
        if (userModel == null) {
            return null;
        }
        User user = new User();
        user.setUserId(userModel.getUser_id());
        user.setUserName(userModel.getName());
        user.setUserNameEn(userModel.getEn_name());
        user.setAvatarKey(userModel.getAvatar_key());
        user.setAvatarUrl(userModel.getAvatar_url());
        user.setTenantId(userModel.getTenant_id());
        user.setActive(userModel.isIs_active());
        user.setFrozen(userModel.isIs_frozen());
        return user;
    }

    /**
     * Receives signin's outcome: router calls exactly one of the first four methods, and a failed
     * request or login calls onError.
     */
    public interface ILoginAccountCallback {
        void onAllUserFrozen(RegisterUsers registerUsers);

        void onActiveUser(UserModel defUser);

        void onSuccess(UserAccount data);

        void onSelectUser(RegisterUsers registerUsers);

        void onError(com.ss.lark.signinsdk.base.callback.ErrorResult error);
    }

    /**
     * Receives the raw FetchUserResponse from fetchUser, or the repackaged request error.
     */
    public interface IFetchUserCallback {

        void onSuccess(FetchUserResponse response);

        void onError(com.ss.lark.signinsdk.base.callback.ErrorResult error);
    }

    /**
     * Receives fetchLoginUser's matched user with tenant data, or an error from either request or
     * a failed match.
     */
    public interface IFetchLoginUserCallback {
        void onLoginUser(User user);

        void onError(com.ss.lark.signinsdk.base.callback.ErrorResult error);
    }
}
