/*
 * Reads and changes the signed-in account for the drawer through services fetched from
 * LarkModuleManager. switchTenant hands a tenant switch to the login service. The guide methods
 * read and set the sidebar guide flag. buildUserAccount copies the current login info into the
 * sign-in SDK's account types.
 */
package com.ss.android.lark.feed.app.drawer;

import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.feed.app.model.SwitchSignListener;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.tenant.service.ITenantModule;
import com.ss.android.lark.tenant.service.ITenantService;
import com.ss.android.mvp.BaseModel;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;

public class FeedDrawerModel extends BaseModel implements
        IFeedDrawerContract.IModel {

    private IAccountManager accountManager;
    private ILoginService loginService;
    private ITenantService tenantService;
    private IGuideModule iGuideModule;

    /**
     * Each module lookup happens once here, so later calls use the services held since
     * construction.
     */
    public FeedDrawerModel() {
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        loginService = LarkModuleManager.getModule(ILoginModule.class).getLoginService();
        tenantService = LarkModuleManager.getModule(ITenantModule.class).getTenantService();
        iGuideModule = LarkModuleManager.getModule(IGuideModule.class);
    }

    /**
     * Switching to the account that is already signed in returns at once, without calling the
     * listener.
     */
    @Override
    public void switchTenant(TenantPreview tenantPreview, SwitchSignListener switchSignListener) {
        LoginInfo loginInfo = accountManager.getLoginInfo();
        if (loginInfo.getUserId().equals(tenantPreview.getUserId())){
            return;
        }
        // Only the first six characters of the session are written, so the full session does not
        // reach this log line.
        try {
            Log.i("FeedModule_FeedDrawerModel", "switch tenant user = " + tenantPreview.getUserId() + " session = "
                    + loginInfo.getSession().substring(0,6));
        }catch (Exception e){
            // logging only; a missing or short session is ignored
        }
        Log.d("SwitchSignListener", "on switch start time = " + System.currentTimeMillis());
        // The switch is asked by the account's tenant and user; the listener gets the new session.
        loginService.switchUser(tenantPreview.getTenantId(), tenantPreview.getUserId(),
                switchSignListener);
    }

    /**
     * Returns true until the "mobile_setting_sidebar" guide has been marked read, which
     * setSidebarGuideShown does.
     */
    @Override
    public boolean isSidebarGuideNeeded() {
        return !iGuideModule.isGuideRead("mobile_setting_sidebar");
    }

    @Override
    public void setSidebarGuideShown(boolean shown) {
        iGuideModule.updateGuide("mobile_setting_sidebar", true);
    }

    /**
     * Builds a fresh snapshot on each call from the current login info. The contact point and
     * session go on the account; the ids, names, tenant name and avatar go on the nested User. The
     * presenter calls this on a pool thread.
     */
    @Override
    public UserAccount buildUserAccount() {
        LoginInfo loginInfo = accountManager.getLoginInfo();
        UserAccount userAccount = new UserAccount();
        userAccount.setContactPoint(loginInfo.getContactPoint());
        userAccount.setSession(loginInfo.getSession());
        User user = new User();
        user.setUserId(loginInfo.getUserId());
        user.setTenantId(loginInfo.getTenantId());
        user.setUserName(loginInfo.getUserName());
        user.setUserNameEn(loginInfo.getUserNameEn());
        user.setTenantName(loginInfo.getTenantName());
        user.setAvatarUrl(loginInfo.getAvatarUrl());
        userAccount.setUser(user);
        return userAccount;
    }
}
