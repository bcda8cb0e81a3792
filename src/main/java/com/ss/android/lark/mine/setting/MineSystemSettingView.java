package com.ss.android.lark.mine.setting;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.widget.switch_button.SwitchButton;

/**
 * The system settings page: the three switches (saving the numbers of ding calls to the address book,
 * letting people of other companies ask to be a contact, updating the work status from leave), the
 * cache size and its clearing, the pages of the other settings, and signing out.
 * The presenter's delegate names follow the model's (see MineSystemSettingModel): onLanguageClick
 * signs out, onDeviceClick clears the cache, onNotifyToggled is the address book switch,
 * onTranslateToggled the contact request switch and onAtToggled the work status one; likewise
 * setNotifyChecked, setAtChecked and setTranslateChecked set those switches, showVersion tells a
 * success and showLanguage a failure. After signing out, showFailure closes the floating dialogs and
 * showLoading hands the user to signing in again.
 */
public class MineSystemSettingView implements IMineSystemSettingContract.IView {

    View mLogoutBtn;
    SwitchButton mSaveDingNumberSwitch;
    SwitchButton mAllowExternalFriendRequestSwitch;
    SwitchButton mAutoUpdateWorkStatusSwitch;
    TextView mAllowOtherRequestTV;
    CommonTitleBar mTitleBar;
    View mClearCacheLayout;
    TextView mCacheSizeTV;
    View mAccountAndSecurityLayout;
    View mSettingWrittenLanguageLayout;
    View mSettingTranslateLayout;
    View mSettingTranslateContainer;
    View mSettingNotification;
    View mSettingCalendar;
    View mInternalSettings;
    LinearLayout mWorkStatusContainer;

    private final Activity activity;
    private ViewDependency dependency;
    private Delegate delegate;

    /**
     * What the screen does for the page (it needs the screen as context).
     */
    public interface ViewDependency {
        void bindView(MineSystemSettingView target);

        void showToast(boolean isSuccess, String msg);

        void requestPermission(IGetPermissionCallback callback);

        void logout();

        void openAccountSecurity();

        void openLanguageSetting();

        void openTranslateSetting();

        void openInternalSetting();

        void dismissFloatDialog();

        void finishActivity();

        void openNotificationSetting();

        void openCalendarSetting();
    }

    public MineSystemSettingView(Activity activity, ViewDependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        dependency.bindView(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.finishActivity();
            }
        });
        mLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutBtn.setEnabled(false);
                delegate.onLanguageClick(activity);
            }
        });
        mClearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDeviceClick(activity);
            }
        });
        // The switches answer taps only (a click toggles them first), not the values the presenter sets.
        mSaveDingNumberSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSaveDingNumberSwitch.isChecked()) {
                    delegate.onNotifyToggled(false);
                    return;
                }
                // Saving numbers to the address book needs the contacts permission first.
                dependency.requestPermission(new IGetPermissionCallback() {
                    @Override
                    public void onGranted() {
                        delegate.onNotifyToggled(true);
                    }

                    @Override
                    public void onDenied() {
                        mSaveDingNumberSwitch.setChecked(false);
                    }
                });
            }
        });
        mAllowExternalFriendRequestSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onTranslateToggled(mAllowExternalFriendRequestSwitch.isChecked());
            }
        });
        mAutoUpdateWorkStatusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onAtToggled(mAutoUpdateWorkStatusSwitch.isChecked());
            }
        });
        mAccountAndSecurityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.openAccountSecurity();
            }
        });
        mSettingWrittenLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.openLanguageSetting();
            }
        });
        mSettingTranslateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.openTranslateSetting();
            }
        });
        mSettingNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.openNotificationSetting();
            }
        });
        mSettingCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.openCalendarSetting();
            }
        });
        mInternalSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.openInternalSetting();
            }
        });
    }

    @Override
    public void destroy() {
        delegate = null;
    }

    /** The size of the cache, shown by its row. */
    @Override
    public void showSubtitle(String msg) {
        mCacheSizeTV.setText(msg);
    }

    /** Signed out: the user is handed to signing in again. */
    @Override
    public void showLoading() {
        dependency.logout();
    }

    @Override
    public void hideLoading() {
        mLogoutBtn.setEnabled(true);
    }

    /** Signed out: no floating dialog stays over the sign-in. */
    @Override
    public void showFailure() {
        dependency.dismissFloatDialog();
    }

    @Override
    public void setInternalVisible(boolean visibility) {
        mInternalSettings.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishView() {
        dependency.finishActivity();
    }

    /** A failure, told as a plain toast. */
    @Override
    public void showLanguage(String language) {
        dependency.showToast(false, language);
    }

    @Override
    public void setNotifyChecked(boolean isChecked) {
        mSaveDingNumberSwitch.setChecked(isChecked);
    }

    /** A success, told with the done icon. */
    @Override
    public void showVersion(String version) {
        dependency.showToast(true, version);
    }

    @Override
    public void setTranslateChecked(boolean isChecked) {
        mAutoUpdateWorkStatusSwitch.setChecked(isChecked);
    }

    @Override
    public void setAtChecked(boolean checked) {
        mAllowExternalFriendRequestSwitch.setChecked(checked);
    }
}
