/*
 * Builds and shows the mini app's bottom-sheet title menu, with rows taken from the host's menu
 * items followed by fixed rows for settings, an optional back-to-home, a debug toggle in local
 * test mode, about and cancel. One static call inflates the container and appends each row as a
 * 44dp centered TextView with 0.5dp dividers between rows. It wires click handlers that close the
 * dialog and act, then configures the window and shows it. Every closing path reaches the
 * IDismissCallback exactly once, directly or through the cancel listener, except the debug toggle,
 * which kills the process instead. The instance side only stores and returns a ReLaunchListener,
 * which the static builder never reads.
 */
package com.tt.miniapp.titlemenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.R;
import com.tt.miniapp.TTAppbrandTabUI;
import com.tt.miniapp.VConsoleManager;
import com.tt.miniapp.about.AboutActivity;
import com.tt.miniapp.msg.ApiShareMessageDirectlyCtrl;
import com.tt.miniapp.permission.PermissionSettingActivity;
import com.tt.miniapp.util.DevicesUtil;
import com.tt.miniapp.util.JsonBuilder;
import com.tt.miniapp.util.NativeDimenUtil;
import com.tt.miniapp.util.ToolUtils;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.IActivityProxy;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.titlemenu.ITitleMenuItem;

import java.util.List;

import org.json.JSONObject;

public class AppbrandTitleMenuDialog {
    private static final String TAG = "tma_AppbrandTitleMenuDialog";
    /**
     * Holder for the relaunch listener, read and written only through the accessor pair at the end
     * of the class.
     */
    private ReLaunchListener mReLaunchListener;

    /**
     * Rows that close with dialog.dismiss() call this themselves, because dismiss does not fire
     * the cancel listener. Rows that use dialog.cancel(), and back or outside touches, reach it
     * through the cancel listener instead.
     */
    public interface IDismissCallback {
        void onDismiss();
    }

    /**
     * Same menu without the back-to-home row.
     */
    public static void showTitleMenuDialog(final Context context, final IDismissCallback callback) {
        showTitleMenuDialog(context, callback, false);
    }

    /**
     * The context is used both to build views and to start activities. Settings, about and
     * back-to-home act only when it is an Activity, and back-to-home also needs a MiniappHostBase.
     */
    public static void showTitleMenuDialog(final Context context, final IDismissCallback callback, boolean showBackHome) {
        View view = View.inflate(context, R.layout.appbrand_title_menu, null);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.appbrand_menu_container);

        // A null list adds no host rows, so the menu starts directly with the settings row.
        final List<ITitleMenuItem> titleMenuItemList = AppbrandContext.getInst().getTitleMenuItems();

        final Dialog dialog = new Dialog(context, R.style.appbrandtitlemenudialog);

        // One params object is shared by every row, so all rows get the same 44dp height converted
        // to pixels for this device.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, NativeDimenUtil.dip2px(context, 44.0F));

        if (titleMenuItemList != null) {
            for (final ITitleMenuItem iTitleMenuItem : titleMenuItemList) {

                // These four share-like keys are hidden in two cases: when the app's shareLevel is
                // 3, or when the current page is marked to hide its share menu. All other keys are
                // always shown.
                if (TextUtils.equals(iTitleMenuItem.getKey(), "share")
                        || TextUtils.equals(iTitleMenuItem.getKey(), "video")
                        || TextUtils.equals(iTitleMenuItem.getKey(), "fancyCodeShare")
                        || TextUtils.equals(iTitleMenuItem.getKey(), "article")) {
                    AppbrandApplicationImpl inst = AppbrandApplicationImpl.getInst();
                    AppInfo appInfo = inst.getAppInfo();
                    if (appInfo != null && appInfo.shareLevel == 3) {
                        continue;
                    }
                    String currentPage = inst.getCurrentPage();
                    AppBrandLogger.d(TAG, "currentPage " + currentPage);
                    ArrayMap<String, Boolean> pageHideShareMenu = inst.getCurrentPageHideShareMenuArrayMap();
                    // For example, with the map holding {"pages/index": true} and the current page
                    // "pages/index", the row is skipped. If the value is false or the page is
                    // absent, the row is shown.
                    if (pageHideShareMenu.containsKey(currentPage) && pageHideShareMenu.get(currentPage)) {
                        AppBrandLogger.d(TAG, "not show share menu");
                        continue;
                    }
                }

                TextView textView = new TextView(context);
                textView.setText(iTitleMenuItem.getName());
                textView.setTextSize(16);
                textView.setTextColor(context.getResources().getColor(R.color.tma_ssxinzi1));
                textView.setGravity(Gravity.CENTER);
                llContainer.addView(textView, layoutParams);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means the menu is already closing before the share
                        // message or the host action runs.
                        dialog.dismiss();

                        // The share row is handled here rather than by the item itself. It records
                        // click position 1 and sends onShareAppMessage to the JS core with the
                        // current tab page as "path". The path stays null when the current
                        // activity is not a tab-UI host.
                        if (TextUtils.equals(iTitleMenuItem.getKey(), "share")) {
                            ApiShareMessageDirectlyCtrl.setClickPosition(1);
                            String path = null;
                            final Activity curActivity = AppbrandContext.getInst().getCurrentActivity();
                            if (curActivity instanceof MiniappHostBase) {
                                IActivityProxy proxy = ((MiniappHostBase) curActivity).getActivityProxy();
                                if (proxy instanceof TTAppbrandTabUI) {
                                    path = ((TTAppbrandTabUI) proxy).getCurrentPage();
                                }
                            }
                            JSONObject extraData = new JsonBuilder().put("path", path).build();
                            AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onShareAppMessage", extraData.toString());
                        } else {
                            // Every non-share key, including video, article and fancyCodeShare,
                            // delegates to the host item's own handler.
                            iTitleMenuItem.onItemClick();
                        }
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                });

                // Each host row is followed by a divider, so the settings row after the loop is
                // separated from the last host row.
                View itemDivider = new View(context);
                itemDivider.setBackgroundColor(context.getResources().getColor(R.color.tma_menu_divder_color));
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, NativeDimenUtil.dip2px(context, 0.5f));
                itemDivider.setLayoutParams(dividerParams);
                llContainer.addView(itemDivider);
            }
        }

        // The settings row is always present.
        TextView settingView = new TextView(context);
        settingView.setText(R.string.tma_menu_setting);
        settingView.setTextSize(16);
        settingView.setTextColor(context.getResources().getColor(R.color.tma_ssxinzi1));
        settingView.setGravity(Gravity.CENTER);
        llContainer.addView(settingView, layoutParams);

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the cancel listener notifies the callback.
                // Request code 5 identifies the result when the settings screen returns.
                dialog.cancel();
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(
                            PermissionSettingActivity.genIntent(context),
                            5);
                    ((Activity) context).overridePendingTransition(
                            R.anim.littleapp_slide_in_right,
                            R.anim.littleapp_stay_out);
                }
            }
        });

        // The divider comes before the row here, unlike host rows, because the row above already
        // ends without one.
        if (showBackHome) {
            View backHomeDivider = new View(context);
            backHomeDivider.setBackgroundColor(context.getResources().getColor(R.color.tma_menu_divder_color));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, NativeDimenUtil.dip2px(context, 0.5f));
            backHomeDivider.setLayoutParams(dividerParams);
            llContainer.addView(backHomeDivider);

            TextView backHomeView = new TextView(context);
            backHomeView.setText(R.string.tma_back_home);
            backHomeView.setTextSize(16);
            backHomeView.setTextColor(context.getResources().getColor(R.color.tma_ssxinzi1));
            backHomeView.setGravity(Gravity.CENTER);
            llContainer.addView(backHomeView, layoutParams);

            backHomeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onDismiss();
                    }

                    // Back-to-home works only inside a tab-UI host with a non-empty entry path;
                    // otherwise the tap just closes the menu. The callback has already fired by
                    // then, so an early return does not skip it.
                    if (context instanceof MiniappHostBase) {
                        IActivityProxy proxy = ((MiniappHostBase) context).getActivityProxy();
                        if (proxy instanceof TTAppbrandTabUI) {
                            TTAppbrandTabUI tabUI = (TTAppbrandTabUI) proxy;
                            AppConfig cfg = AppbrandApplicationImpl.getInst().getAppConfig();
                            if(cfg == null || TextUtils.isEmpty(cfg.mEntryPath) || TextUtils.isEmpty(cfg.mEntryPath)){
                                return ;
                            }
                            // The stored entry path is URL-decoded before relaunch, so
                            // "pages%2Findex" becomes "pages/index". It is then wrapped as {"url":
                            // ...} for reLaunch.
                            String url = Uri.decode(cfg.mEntryPath);
                            try {
                                JSONObject params = new JSONObject();
                                params.put("url", url);
                                tabUI.reLaunch(params.toString(), true);
                            } catch (Exception e) {
                                // Failures from building the JSON or from reLaunch are logged, and
                                // the menu stays closed.
                                AppBrandLogger.e(TAG, "onNewIntent", e);
                            }
                        }
                    }
                }
            });
        }

        // The debug row exists only for local test builds.
        boolean isLocalTest = AppbrandApplicationImpl.getInst().getAppInfo().isLocalTest;
        if(isLocalTest) {
            View debugDivider = new View(context);
            debugDivider.setBackgroundColor(context.getResources().getColor(R.color.tma_menu_divder_color));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, NativeDimenUtil.dip2px(context, 0.5f));
            debugDivider.setLayoutParams(dividerParams);
            llContainer.addView(debugDivider);

            final String appId = AppbrandApplicationImpl.getInst().getAppInfo().appId;
            TextView debugView = new TextView(context);
            // The label and the later toggle both use the switch state read once when the menu is
            // built. The tap therefore flips it relative to what the label showed.
            final boolean currentVConsoleSwitchOn = VConsoleManager.isVConsoleSwitchOn(context, appId, isLocalTest);
            if (currentVConsoleSwitchOn) {
                debugView.setText(R.string.tma_close_debug);
            } else {
                debugView.setText(R.string.tma_open_debug);
            }
            debugView.setTextSize(16);
            debugView.setTextColor(context.getResources().getColor(R.color.tma_ssxinzi1));
            debugView.setGravity(Gravity.CENTER);
            llContainer.addView(debugView, layoutParams);

            debugView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new value is stored per appId before the process is ended.
                    if (currentVConsoleSwitchOn) {
                        VConsoleManager.setVConsoleSwitchOn(context, appId, false);
                    } else {
                        VConsoleManager.setVConsoleSwitchOn(context, appId, true);
                    }
                    // The dialog is neither dismissed nor reported to the callback here, because
                    // the current process is killed right after the switch is stored.
                    ToolUtils.killProcess(context, ToolUtils.getCurProcessName(context));
                }
            });
        }

        View aboutDivider = new View(context);
        aboutDivider.setBackgroundColor(context.getResources().getColor(R.color.tma_menu_divder_color));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, NativeDimenUtil.dip2px(context, 0.5f));
        aboutDivider.setLayoutParams(dividerParams);
        llContainer.addView(aboutDivider);

        TextView aboutView = new TextView(context);
        aboutView.setText(R.string.tma_about);
        aboutView.setTextSize(16);
        aboutView.setTextColor(context.getResources().getColor(R.color.tma_ssxinzi1));
        aboutView.setGravity(Gravity.CENTER);
        llContainer.addView(aboutView, layoutParams);

        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with settings, cancel() lets the cancel listener notify the callback.
                dialog.cancel();
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, AboutActivity.class);
                    // App details are attached only when app info exists. Without it, the about
                    // screen is started with no extras.
                    if (AppbrandApplication.getInst().getAppInfo() != null) {
                        intent.putExtra("appid", AppbrandApplication.getInst().getAppInfo().appId);
                        intent.putExtra("appName", AppbrandApplication.getInst().getAppInfo().appName);
                        intent.putExtra("appIcon", AppbrandApplication.getInst().getAppInfo().icon);
                        intent.putExtra("appVersion", AppbrandApplication.getInst().getAppInfo().version);
                    }
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.littleapp_slide_in_right, R.anim.littleapp_stay_out);
                }
            }
        });

        // The cancel row always comes last and uses the normal text color instead of the menu item
        // color.
        View cancelDivider = new View(context);
        cancelDivider.setBackgroundColor(context.getResources().getColor(R.color.tma_menu_divder_color));
        dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, NativeDimenUtil.dip2px(context, 0.5f));
        cancelDivider.setLayoutParams(dividerParams);
        llContainer.addView(cancelDivider);

        TextView cancelView = new TextView(context);
        cancelView.setText(R.string.tma_map_dialog_cancel);
        cancelView.setTextSize(16);
        cancelView.setTextColor(context.getResources().getColor(R.color.tma_text_normal));
        cancelView.setGravity(Gravity.CENTER);
        llContainer.addView(cancelView, layoutParams);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an explicit dismiss, so the callback is called here rather than by the
                // cancel listener.
                dialog.dismiss();
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        // Back presses and touches outside both cancel the dialog, which reaches the callback
        // through the cancel listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Window setup needs the window, so it is skipped when getWindow() returns null; the
        // dialog is still shown.
        if (dialogWindow != null) {
            // Huawei devices running a game keep the menu full screen
            if (TextUtils.equals(DevicesUtil.getBrand().toLowerCase(), "huawei") && (AppbrandContext.getInst().isGame())) {
                dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialogWindow.getDecorView().setSystemUiVisibility(2822);
            }
            // Full width, content height and bottom gravity make the dialog a sheet anchored to
            // the screen bottom.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.BottomDialogAnimation);
            // This runs after the Huawei branch, so these flags become the decor view's system UI
            // visibility; the window's FLAG_FULLSCREEN from that branch is kept.
            dialogWindow.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        // Registered before show(), so every cancel, including the settings and about rows,
        // reaches the callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns whatever listener was last set on this instance, or null if none was set.
     */
    public ReLaunchListener getReLaunchListener() {
        return mReLaunchListener;
    }

    public void setReLaunchListener(ReLaunchListener reLaunchListener) {
        mReLaunchListener = reLaunchListener;
    }

    /**
     * Callback carrying a relaunch URL, stored by the accessors above.
     */
    public interface ReLaunchListener {
        void onReLaunch(String url);
    }
}
