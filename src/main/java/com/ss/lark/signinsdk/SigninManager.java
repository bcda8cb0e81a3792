package com.ss.lark.signinsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.feature.SetPersonalIdentityActivity;
import com.ss.lark.signinsdk.feature.SuiteLoginActivity;
import com.ss.lark.signinsdk.feature.SuiteLoginClearTaskActivity;
import com.ss.lark.signinsdk.feature.component.personal_identity.SetPersonalIdentityComponent;
import com.ss.lark.signinsdk.http.logout.LogoutResponse;
import com.ss.lark.signinsdk.http.logout.LogoutService;
import com.ss.lark.signinsdk.util.rxjava.SignInSdkRxExecutors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sign-in SDK's entry: the host initialises it with its config, then asks it to sign a user
 * in (opening the sign-in screen), out, or to switch accounts. Signed-in users are reported to
 * the listener of the current sign-in and to every registered listener.
 */
public class SigninManager {
    private static final String TAG = "SigninManager";

    private static volatile SigninManager sInstance;

    private Context mContext;
    private ISigninConfig mSignInConfig;
    private ISignInManager.ISigninListener mSigninListener;
    private ISignInManager.IIdentityCompleteListener mIdentityListener;
    private final List<ISignInManager.ISigninListener> mRegisteredListeners = new CopyOnWriteArrayList<>();

    private SigninManager() {
    }

    public static SigninManager getInstance() {
        if (sInstance == null) {
            synchronized (SigninManager.class) {
                if (sInstance == null) {
                    sInstance = new SigninManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the application context and the host's config, sets up the SDK's schedulers and
     * carries over an account the host still holds.
     */
    public void init(Context context, ISigninConfig config) {
        mContext = context.getApplicationContext();
        mSignInConfig = config;
        if (config.getThreadPoolProvider() != null) {
            SignInSdkRxExecutors.init(config.getThreadPoolProvider());
        }
        UserAccount restore = config.getRestoreUserAccount();
        if (restore != null) {
            Log.i(TAG, "recover user account");
            new SuiteAccountManager(mContext).recoverUserData(restore);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public ISigninConfig getSignInConfig() {
        return mSignInConfig;
    }

    /**
     * Opens the sign-in screen; listener hears of the user who signs in there.
     */
    public void signIn(Context context, ISignInManager.ISigninListener listener) {
        mSigninListener = listener;
        startLogin(context, SuiteLoginActivity.class);
    }

    /**
     * Forgets the current account, then opens the sign-in screen in a new task.
     */
    public void resetAndLogin(Context context, ISignInManager.ISigninListener listener) {
        new SuiteAccountManager(getContext() != null ? getContext() : context).clearAccount();
        mSigninListener = listener;
        startLogin(context, SuiteLoginClearTaskActivity.class);
    }

    /**
     * Signs the current account out at the server; once the server has answered, the account is
     * forgotten here and the sign-in screen opens. A failed sign-out keeps the account.
     */
    public void reSignin(final Context context, final ISignInManager.ISignoutListener signoutListener,
                         final ISignInManager.ISigninListener signinListener) {
        String session = AccountDataHelper.getToken();
        new LogoutService().signOut(session, new BaseRequestCallback<LogoutResponse>() {
            @Override
            public void onSuccess(LogoutResponse response) {
                new SuiteAccountManager(getContext()).logout();
                if (signoutListener != null) {
                    signoutListener.onSuccess(response);
                }
                mSigninListener = signinListener;
                startLogin(context, SuiteLoginClearTaskActivity.class);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(TAG, "logout error: " + errorResult.getErrorMessage());
                if (signoutListener != null) {
                    signoutListener.onError(errorResult);
                }
            }
        });
    }

    /**
     * The host switched to another user of the account (another tenant).
     */
    public UserAccount updateAccount(UserAccount userAccount) {
        return new SuiteAccountManager(getContext()).updateAccount(userAccount);
    }

    /**
     * Opens the personal identity screen for the user; listener hears of the identity set there.
     */
    public void identityCustomerAccount(UserAccount userAccount, String userId,
                                        ISignInManager.IIdentityCompleteListener listener) {
        mIdentityListener = listener;
        Intent intent = new Intent(getContext(), SetPersonalIdentityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (userAccount != null) {
            intent.putExtra(SetPersonalIdentityComponent.EXTRA_KEY_SESSION, userAccount.getSession());
            intent.putExtra(SetPersonalIdentityComponent.EXTRA_KEY_CONTACT_POINT, userAccount.getContactPoint());
        }
        intent.putExtra(SetPersonalIdentityComponent.EXTRA_KEY_USER_ID, userId);
        getContext().startActivity(intent);
    }

    public ISignInManager.IIdentityCompleteListener getIdentityListener() {
        return mIdentityListener;
    }

    /**
     * Adds a listener told of every later sign-in.
     */
    public void registerSigninListener(ISignInManager.ISigninListener listener) {
        if (listener != null && !mRegisteredListeners.contains(listener)) {
            mRegisteredListeners.add(listener);
        }
    }

    public void unregisterSigninListener(ISignInManager.ISigninListener listener) {
        mRegisteredListeners.remove(listener);
    }

    /**
     * A user signed in on the given sign-in screen.
     */
    public void notifySigninSuccess(Activity activity, UserAccount account) {
        Log.i(TAG, "signin success");
        if (mSigninListener != null) {
            mSigninListener.onSuccess(activity, account);
        }
        for (ISignInManager.ISigninListener listener : mRegisteredListeners) {
            listener.onSuccess(activity, account);
        }
    }

    private void startLogin(Context context, Class<? extends Activity> screen) {
        Context launchContext = context != null ? context : getContext();
        Intent intent = new Intent(launchContext, screen);
        if (!(launchContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (screen == SuiteLoginClearTaskActivity.class) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        launchContext.startActivity(intent);
    }
}
