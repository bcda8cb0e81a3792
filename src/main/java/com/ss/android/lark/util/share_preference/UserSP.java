/*
 * Keeps one preferences store for the signed-in user, built through SpManager in a per-user
 * directory chosen by ProcessPolicy. The user id comes from the login module's account manager,
 * with "unlogin" used when none is set. Outside debug mode an AES key set is loaded or created and
 * wrapped in a SecurePolicy. getInstance keeps the first store it builds, so reset must be called
 * to build one for the current user id.
 */
package com.ss.android.lark.util.share_preference;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.SpInit;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.api.ModuleManager;
import com.ss.android.lark.policy.ProcessPolicy;
import com.ss.android.lark.policy.SecurePolicy;
import com.ss.android.lark.secure.AesCbcWithIntegrityUtils;
import com.ss.android.lark.secure.AesKeyPreferenceHelper;
import com.ss.android.lark.sp.AbstractSharedPreferences;
import com.ss.android.lark.sp.ISharedPreferences;
import com.ss.android.lark.sp.SpManager;
import com.ss.android.lark.utils.DevEnvUtil;

import java.security.GeneralSecurityException;

public class UserSP extends AbstractSharedPreferences {

    private static volatile UserSP instance;

    private UserSP() {
        super();
        this.setSharedPreferences(createPreferences());
    }

    public static synchronized UserSP getInstance() {
        if (instance == null) {
            instance = new UserSP();
        }

        return instance;
    }

    /**
     * Replaces the singleton unconditionally; references obtained from earlier getInstance calls
     * still point at the old user's store.
     */
    public static synchronized void reset() {
        instance = new UserSP();
    }

    private ISharedPreferences createPreferences() {
        return createPreferences(getCurrentUserId());
    }

    private ISharedPreferences createPreferences(String currentUserId) {
        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        Context context = SpInit.getContext();
        ProcessPolicy prefencesPolicy = new ProcessPolicy(context);
        String dir = prefencesPolicy.getDirectory(currentUserId);
        SecurePolicy securePolicy = null;
        if (!DevEnvUtil.isDebugMode(context)) {
            AesKeyPreferenceHelper mHelper = new AesKeyPreferenceHelper(context);
            AesCbcWithIntegrityUtils.SecretKeys mKeys = null;
            try {
                mKeys = mHelper.loadOrCreateKeys();
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            securePolicy = new SecurePolicy(context, mKeys,null, dir);
        }
        return SpManager.getSharedPreferences(context, currentUserId, securePolicy,prefencesPolicy);
    }

    public String getCurrentUserId() {
        // Read fresh on every call, so it reflects the account at the moment of the call.
        String currentUserId = new ModuleManager().getModule(ILoginModule.class).getAccountManager().getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = "unlogin";
        }
        return currentUserId;

    }

}
