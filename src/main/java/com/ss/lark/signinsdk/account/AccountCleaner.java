/*
 * Prunes the app lists stored on device accounts and removes accounts left with no apps. Each
 * account keeps a JSON array of package names under KEY_APPSETS in its AccountManager user data.
 * clearAllUninstalledApps walks every account on an IO thread, drops names absent from the
 * installed-package map, can also drop the calling package, and rewrites the array. When an array
 * ends up empty the account is removed, and for names of the form base plus CP_TENANT_SEPERATOR
 * plus suffix the base account can go as well. removeAccount(UserAccount) prunes a single
 * signed-out user the same way, removing only the current package.
 */
package com.ss.lark.signinsdk.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ss.lark.signinsdk.account.AccountConstants.KEY_APPSETS;
import static com.ss.lark.signinsdk.account.AccountConstants.TAG;

public class AccountCleaner {

    /**
     * Supplies the account type, and the package name in removeAccount(UserAccount);
     * clearAllUninstalledApps uses the Context passed to it instead.
     */
    private Context mContext;
    /**
     * Source of the accounts, the AccountManager and the app-set helpers used throughout.
     */
    private SuiteAccountManager mManager;

    public AccountCleaner(Context context, SuiteAccountManager manager) {
        mContext = context;
        mManager = manager;
    }

    /**
     * Fire-and-forget: the work runs on Schedulers.io() and the emitter never emits or completes,
     * so the caller gets no result or error signal.
     */
    public void clearAllUninstalledApps(final Context context, final boolean clearSelf) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                Account[] accounts = mManager.getAccounts();
                Log.i(TAG, "clearAllUninstalledApps clearSelf:" + clearSelf);
                if (accounts == null || accounts.length <= 0) {
                    Log.i(TAG, "clearAllUninstalledApps accounts is empty");
                    return;
                }
                Log.i(TAG, "clearAllUninstalledApps accounts size:" + accounts.length);
                // Built once per run, after the empty check, and shared by all accounts, so no
                // package query happens when there are no accounts.
                Map<String, PackageInfo> appMap = getInstalledApps(context);
                for (Account ac : accounts) {
                    clearAccountApps(context, ac, appMap, clearSelf);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Returns the package names removed from this account, or null when the account was null or
     * was deleted outright for having no apps.
     */
    private List<String> clearAccountApps(Context context, Account ac, Map<String, PackageInfo> appMap, boolean clearSelf) {
        Log.i(TAG, "clearAccountApps account start");
        if (ac == null) {
            Log.i(TAG, "clearAccountApps account is empty");
            return null;
        }
        AccountManager manager = mManager.getAccountManager();
        String appsetsStr = manager.getUserData(ac, KEY_APPSETS);
        JSONArray apps = null;
        try {
            // A missing or empty value becomes an empty array, so an account without app data
            // parses to size 0; a malformed value leaves apps null and is only logged.
            appsetsStr = TextUtils.isEmpty(appsetsStr) ? "[]" : appsetsStr;
            apps = JSONArray.parseArray(appsetsStr);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "clearAccountApps failed");
        }
        Log.i(TAG, "clearAccountApps account apps size:" + (apps == null ? 0 : apps.size()));
        String[] uAry = ac.name.split(AccountConstants.CP_TENANT_SEPERATOR);
        // split takes a regex, but the separator has no special characters, so it splits
        // literally. The account is deleted at once only when it has no apps and its name has
        // exactly two parts, such as "a_=_=b"; a plain name like "a" gives one part and falls
        // through to the pruning below.
        if (((apps == null || apps.size() <= 0) && (uAry == null || uAry.length == 2))) {
            boolean removed = removeAccount(manager, ac);
            Log.e(TAG, "clearAccountApps removed:" + removed);
            return null;
        }
        // Null apps are treated as size 0 and yield an empty list.
        List<String> removedList = clearUninstalledApps(manager, ac, apps, appMap);

        // Runs after the uninstalled pass on the same, already pruned array, so the current
        // package is removed from what remains and the array is written back again.
        if (clearSelf && apps != null) {
            String currApp = context.getPackageName();
            List<String> removedApps = new ArrayList<>();
            removedApps.add(currApp);
            removedList.addAll(clearApps(manager, ac, apps, removedApps));
        }
        return removedList;
    }

    /**
     * 清除未安装的Apps
     */
    private List<String> clearUninstalledApps(AccountManager manager, Account ac, JSONArray appSet, Map<String, PackageInfo> appMap) {

        int size = appSet == null ? 0 : appSet.size();
        // Indices are gathered first and removed afterwards, so the scan is not disturbed by the
        // array shrinking.
        List<Integer> uninstalledIndex = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            try {
                if (!appMap.containsKey(appSet.getString(i))) {
                    uninstalledIndex.add(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<String> removedApps = new ArrayList<>();
        if (!uninstalledIndex.isEmpty()) {
            // Removal goes from the highest index down so earlier positions stay valid: for
            // indices [1, 3] in five elements, removing 3 then 1 deletes the intended two, while
            // removing 1 first would shift the old index 3 to 2.
            for (int i = uninstalledIndex.size() - 1; i >= 0; i--) {
                // The (int) cast selects remove(int index); passing the Integer would call
                // remove(Object) and search for an equal element instead.
                String app = (String) appSet.remove((int) uninstalledIndex.get(i));
                if (!TextUtils.isEmpty(app)) {
                    removedApps.add(app);
                }
            }

            // Written back only when at least one entry was removed.
            manager.setUserData(ac, KEY_APPSETS, appSet.toString());
            // When nothing is left the account goes, and for a two-part name the base account
            // named by the first part is removed too, built directly from that name and the
            // account type rather than looked up.
            if (appSet == null || appSet.size() <= 0) {
                boolean removed = removeAccount(manager, ac);
                Log.i(TAG, "clearUninstalledApps internal removed:" + removed + ",which was account");
                String[] uAry = ac.name.split(AccountConstants.CP_TENANT_SEPERATOR);
                if (uAry != null && uAry.length == 2) {
                    Account baseAc = new Account(uAry[0], AccountConstants.getAccountType(mContext));
                    removed = removeAccount(manager, baseAc);
                    Log.i(TAG, "clearUninstalledApps internal removed:" + removed + ",which was baseaccount");
                }
            }
        }
        return removedApps;
    }

    /**
     * Removes the first occurrence of each name in removeApp, case-sensitively, and persists the
     * array only when at least one name was found.
     */
    private List<String> clearApps(AccountManager manager, Account ac, JSONArray appSet, List<String> removeApp) {

        List<String> removedApps = new ArrayList<>();
        for (String s : removeApp) {
            int size = appSet.size();
            for (int i = 0; i < size; i++) {
                try {
                    if (s.equals(appSet.getString(i))) {
                        appSet.remove(i);
                        removedApps.add(s);
                        // Leaving the loop right after the removal matters: size was read before
                        // it, so continuing would read past the end of the shrunken array.
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "clearApps removedApps size:" + removedApps.size());
        if (!removedApps.isEmpty()) {
            manager.setUserData(ac, KEY_APPSETS, appSet.toString());
            // Once the list is empty the account is removed, and the base account of a two-part
            // name is removed only if that removal reports success.
            if (appSet != null && appSet.size() <= 0) {
                // Name kept before removal for the base-account lookup.
                String name = ac.name;
                boolean removed = removeAccount(manager, ac);
                Log.i(TAG, "clearApps removed:" + removed);
                if (removed && (appSet == null || appSet.size() == 0)) {
                    removeBaseAccount(manager, name);
                }
            }
        }
        return removedApps;
    }

    /**
     * Looks up the account named by the part before CP_TENANT_SEPERATOR and removes it; for
     * example "a_=_=b" removes account "a". Returns false for a null name, a name without exactly
     * two parts, or a base account that is not found.
     */
    public boolean removeBaseAccount(final AccountManager manager, String acName) {
        if (acName == null) {
            return false;
        }
        Log.i(TAG, "AccountTask removeBaseAccount account");
        String[] uAry = acName.split(AccountConstants.CP_TENANT_SEPERATOR);
        if (uAry != null && uAry.length == 2) {
            Account baseAc = mManager.getAccountByName(uAry[0]);
            if (baseAc != null) {
                boolean removed = removeAccount(manager, baseAc);
                Log.i(TAG, "AccountTask removeBaseAccount account removed:" + removed);
                return removed;
            } else {
                Log.i(TAG, "AccountTask removeBaseAccount ac is empty");
            }
        }
        return false;
    }

    private Map<String, PackageInfo> getInstalledApps(Context context) {

        PackageManager packageManager = context.getPackageManager();
        // Keyed by package name for the containsKey checks in clearUninstalledApps.
        // GET_UNINSTALLED_PACKAGES also lists packages uninstalled with their data kept, so those
        // count as installed. A null or empty list gives an empty map, which makes every stored
        // name look uninstalled.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return new HashMap<>();
        }

        Map<String, PackageInfo> appMap = new HashMap<>();
        for (PackageInfo packageInfo : packageInfoList) {
            appMap.put(packageInfo.packageName, packageInfo);
        }

        return appMap;
    }

    /**
     * Removes the first element equal to app ignoring case and returns its former index, or -1
     * when appSet is null, app is empty or nothing matches.
     */
    private int removeApp(JSONArray appSet, String app) {

        if (appSet == null || TextUtils.isEmpty(app)) {
            return -1;
        }

        int size = appSet.size();
        for (int i = 0; i < size; i++) {
            try {
                if (app.equalsIgnoreCase(appSet.getString(i))) {
                    appSet.remove(i);
                    return i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Returns true without doing anything for a null manager or account. From API 22 the account
     * is removed synchronously and that result is returned; below that, removal is started without
     * a callback and true is returned before it finishes.
     */
    public static boolean removeAccount(AccountManager accountManager, Account account) {
        if (accountManager == null || account == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return accountManager.removeAccountExplicitly(account);
        } else {
            accountManager.removeAccount(account, null, null);
            return true;
        }
    }

    /**
     * Does nothing unless contact point and session are both non-empty. Without a user object, the
     * account named by the contact point is removed directly. With one, the tenant-scoped account
     * is found, the current package is dropped from its app set ignoring case, and if the set is
     * then empty both that account and the contact-point account are removed.
     */
    public void removeAccount(UserAccount account) {
        if (account == null || TextUtils.isEmpty(account.getContactPoint()) || TextUtils.isEmpty(account.getSession())) {
            return;
        }
        AccountManager accountManager = mManager.getAccountManager();
        if (account.getUser() == null) {
            Account ac = mManager.getAccountByName(account.getContactPoint());
            if (ac != null) {
                boolean removed = removeAccount(accountManager, ac);
                Log.i(AccountConstants.getAccountType(mContext),
                        "SuiteAccountManager removeAccount remove account success:" + removed);
            }
        } else {
            // The tenant-scoped name is built by SuiteAccountManager.getAccountName from the
            // contact point and the tenant id.
            String acName = SuiteAccountManager.getAccountName(account.getContactPoint(), account.getUser().getTenantId());
            Account ac = mManager.getAccountByName(acName);
            if (ac == null) {
                return;
            }
            JSONArray appSets = mManager.getAppSetsArray(ac);
            Log.i(TAG, "SuiteAccountManager removeAccount origin appSet size: " + (appSets == null ? "0" : appSets.size()));
            removeApp(appSets, mContext.getPackageName());
            // The set is passed back even when no entry matched.
            mManager.updateAppSet(ac, appSets);
            Log.i(TAG, "SuiteAccountManager removeAccount removed appSet size:" + (appSets == null ? "0" : appSets.size()));
            if (appSets == null || appSets.size() <= 0) {
                boolean removed = false;
                if (ac != null) {
                    removed = removeAccount(accountManager, ac);
                    Log.i(TAG, "SuiteAccountManager removeAccount remove login account success:" + removed);
                }
                // The second account is looked up by the bare contact point.
                ac = mManager.getAccountByName(account.getContactPoint());
                if (ac != null) {
                    removed = removeAccount(accountManager, ac);
                    Log.i(TAG, "SuiteAccountManager removeAccount remove verify account success:" + removed);
                }
            }
        }

    }
}
