/*
 * Hosts the notification settings screen. onCreate sets the layout, builds the presenter with a
 * model, a view that binds itself to this activity through viewDependency and a shared callback
 * manager, then starts it. The dependency turns the presenter's requests into system settings
 * pages or into a help URL opened by the app's navigator. onResume refreshes the shown status each
 * time the screen comes back, and onDestroy cancels the callback manager before destroying the
 * presenter.
 */
package com.ss.android.lark.mine.setting.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import butterknife.ButterKnife;

import com.ss.android.callback.CallbackManager;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;

/**
 * The Me tab's notification settings: all notifications on or off, message details shown or not,
 * and the ways into the system's settings of the app's notifications (the whole app, or one kind of
 * message: its notification channel) and into the ROM's help page.
 */
@Route("/mine/setting/notification")
public class MineNotificationSettingsActivity extends BaseFragmentActivity {

    /**
     * Handed to the presenter and cancelled in onDestroy.
     */
    private final CallbackManager callbackManager = new CallbackManager();
    private MineNotificationSettingsPresenter presenter;

    private final MineNotificationSettingsPresenter.ViewDependency viewDependency =
            new MineNotificationSettingsPresenter.ViewDependency() {
                @Override
                public void attachView(IMineNotificationSettingsContract.IView view) {
                    // ButterKnife looks the fields up in this activity's content view, so it only
                    // finds them after setContentView, which onCreate runs before building the
                    // view.
                    ButterKnife.bind(view, MineNotificationSettingsActivity.this);
                }

                /** The row of one kind of message ("normal", "at", "ding", "meeting": its channel) was tapped. */
                @Override
                public void showError(String channelId) {
                    Intent intent;
                    // Per-channel settings exist from Android 8.0 (API 26) on. Earlier versions
                    // get the app-wide page instead, and the channel id is not used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
                    } else {
                        intent = appNotificationSettings();
                    }
                    startActivity(intent);
                }

                @Override
                public void openHelpUrl(String url) {
                    LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator()
                            .navigate(MineNotificationSettingsActivity.this, url);
                }

                @Override
                public void onNotificationSettingChanged() {
                    // Opens the app-wide page: the notification page from Android 8.0 on, the app
                    // details page before that.
                    startActivity(appNotificationSettings());
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_notification_settings);
        presenter = new MineNotificationSettingsPresenter(this, new MineNotificationSettingsModel(),
                new MineNotificationSettingsView(this, viewDependency), callbackManager);
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the user may have changed the system's setting meanwhile
        presenter.refreshNotificationStatus();
    }

    @Override
    protected void onDestroy() {
        callbackManager.cancel();
        presenter.destroy();
        super.onDestroy();
    }

    private Intent appNotificationSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before API 26 there is no app notification page, so the app's details page is
            // opened, addressed by a package URI built from the package name.
            return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
        }
        return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
    }
}
