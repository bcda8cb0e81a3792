/*
 * Hosts the system settings screen at the route "/mine/setting". onCreate sets the layout, then
 * builds the view with a ViewDependency, a model from the login and setting services, and a
 * presenter that receives both and is started with create. onDestroy destroys the presenter. The
 * ViewDependency is how the view reaches everything tied to this activity: Butter Knife binding,
 * toasts, the contacts permission request, logout and sign-in, and opening other settings screens.
 */
package com.ss.android.lark.mine.setting;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.ding.helper.FloatDialogHelper;
import com.ss.android.lark.login.SigninListener;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.permission.PermissionsUtils;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.notification.NotificationUtil;
import com.ss.lark.signinsdk.SigninManager;

@Route("/mine/setting")
public class LarkMineSystemSettingActivity extends BaseFragmentActivity {

    public static final String TAG = "LarkMineSystemSettingActivity";

    /**
     * Both services come from the module manager at construction, before onCreate, and are handed
     * to the model in initMVP.
     */
    private ILoginService mLoginService = LarkModuleManager.getModule(ILoginModule.class).getLoginService();
    private ISettingService mSettingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
    private MineSystemSettingPresenter mPresenter;

    private MineSystemSettingView.ViewDependency mViewDependency = new MineSystemSettingView.ViewDependency() {

        @Override
        public void bindView(MineSystemSettingView target) {
            // Binds the view's annotated fields against this activity's content, so it works only
            // after setContentView has run, which onCreate does before initMVP.
            ButterKnife.bind(target, LarkMineSystemSettingActivity.this);
        }

        @Override
        public void showToast(boolean isSuccess, String msg) {
            // A success shows an icon toast with the message; a failure shows a plain text toast.
            if (isSuccess) {
                UIToast.showIconToast(LarkMineSystemSettingActivity.this, R.drawable.saving_pictures, msg);
            } else {
                UIToast.showToast(LarkMineSystemSettingActivity.this, msg);
            }
        }

        @Override
        public void requestPermission(final IGetPermissionCallback callback) {
            // The callback receives the outcome of the contacts permission request made on this
            // activity.
            PermissionsUtils.requestContactsPermission(LarkMineSystemSettingActivity.this, callback);
        }

        @Override
        public void logout() {
            // Logs out first, then starts sign-in with a listener tied to this activity.
            LarkModuleManager.getModule(ILoginModule.class).getLogin().logout(LarkMineSystemSettingActivity.this);
            SigninManager.getInstance().signIn(LarkMineSystemSettingActivity.this, new SigninListener(LarkMineSystemSettingActivity.this));
            //将通知栏中的通知清除
            NotificationUtil.inst(LarkMineSystemSettingActivity.this.getApplicationContext()).cancelAll();

        }

        @Override
        public void openAccountSecurity() {
            LarkModuleManager.getModule(ISettingModule.class).openAccountSecurity(LarkMineSystemSettingActivity.this);
        }

        @Override
        public void openLanguageSetting() {
            // Language, translate, internal and notification screens open through the router by
            // path; calendar and account security go through their modules instead.
            EasyRouter.build("/mine/setting/language").open(LarkMineSystemSettingActivity.this);
        }

        @Override
        public void openTranslateSetting() {
            EasyRouter.build("/mine/setting/translate").open(LarkMineSystemSettingActivity.this);
        }

        @Override
        public void openInternalSetting() {
            EasyRouter.build("/mine/setting/internal").open(LarkMineSystemSettingActivity.this);
        }

        @Override
        public void dismissFloatDialog() {
            // Closes every floating dialog the helper tracks.
            FloatDialogHelper.getInstance().dismissAll();
        }

        @Override
        public void finishActivity() {
            finish();
        }

        @Override
        public void openNotificationSetting() {
            EasyRouter.build("/mine/setting/notification").open(LarkMineSystemSettingActivity.this);
        }

        @Override
        public void openCalendarSetting() {
            LarkModuleManager.getModule(ICalendarModule.class).openCalendarSetting(LarkMineSystemSettingActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initMVP, because binding and the view's lookups by id read
        // this content.
        setContentView(R.layout.activity_mine_systemsetting);
        initMVP();
    }

    private void initMVP() {
        MineSystemSettingView view = new MineSystemSettingView(this, mViewDependency);
        MineSystemSettingModel model = new MineSystemSettingModel(mSettingService, mLoginService);
        mPresenter = new MineSystemSettingPresenter(model, view);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the presenter after the activity's own teardown.
        mPresenter.destroy();
    }

    @Override
    protected void onResume() {
        // Only defers to the superclass; nothing is refreshed on resume.
        super.onResume();
    }


}
