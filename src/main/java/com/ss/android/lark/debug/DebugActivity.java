/*
 * Builds a debug page at runtime by adding titled sections to one container and fills them with
 * the user id, device id, plugin config and device build details; tapping a value copies it to the
 * clipboard. The constructor looks up its services once, and then initData and the click handlers
 * use them. The log upload zips the journal on an IO thread, checks chat permission for the
 * current user and sends the zip as a file message to the chat that comes back. The video chat
 * state machine helper switch is saved in GlobalSP, so it keeps its state after a restart.
 */
package com.ss.android.lark.debug;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.service.dto.message.params.FileMessageParams;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.fastlogger.FastLogger;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.log.LogHelper;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.utils.JournalUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.videochat.service.IVideoChatDebugService;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.videochat.service.IVideoChatService;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Debug screen made of multiple sections of debug features.
 */
@Route(value = "/debug")
public class DebugActivity extends BaseFragmentActivity {

    private static final String TAG = "DebugActivity";
    // region 账号相关
    private TextView vTextUserId;

    // region 设备信息相关
    private TextView vTextDeviceId;
    private TextView vTextDeviceDetail;
    private TextView vTextPluginInfo;

    //UI
    private ViewGroup vLayoutContainer; // 所有控件的容器
    /**
     * Kept after initActionBar so the title and elevation are set on the same instance.
     */
    private ActionBar mActionBar;

    // region App调试相关
    private TextView vTextLogcatOnOff;
    private TextView vTextLogDiskOnOff;
    private TextView vTextLogLevel;
    /**
     * updateDingPlan writes to this view and does nothing while it holds no view.
     */
    private TextView vTextDingPlan;

    private TextView vTextVoipPlan;

    // region 其他业务相关
    protected CallbackManager mCallbackManager = new CallbackManager();
    private TextView vStateMachineSwitch;

    /**
     * Copy of the persisted state machine helper switch. initData loads it and
     * togggleStateMachineHelper flips it and writes it back.
     */
    private boolean mIsStatemachineHelperOn = false;

    /**
     * The upload callbacks use this captured reference to read string resources.
     */
    private Context context = this;
    private IVoIpCall mVoIpCall;

    IChatService mChatService;
    IAccountManager mAccountManager;
    IMessageService mMessageService;
    private IDeviceIdService mDeviceIdService;
    private IVideoChatService mVideoChatService;
    private IVideoChatDebugService mVideoChatDebugService;

    /**
     * Each service is resolved through LarkModuleManager while the activity object is built,
     * before onCreate, so initData and the handlers can use the fields directly.
     */
    public DebugActivity() {
        mVoIpCall = LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall();
        mChatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        mAccountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        mMessageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
        mDeviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
        mVideoChatService = LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService();
        mVideoChatDebugService = LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatDebugService();
    }

    /**
     * Order matters here: setContentView must come before initView, which looks up views by id.
     * initView must come before initData, which writes into the sections that createView builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        initView();
        initData();

        FastLogger.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy means an upload callback that arrives late goes
        // through a cancelled manager instead of toasting on a dead activity.
        mCallbackManager.cancel();
        super.onDestroy();
    }


    private void initView() {
        initActionBar();
        createView();
    }

    /**
     * Sections appear in the order they are added to vLayoutContainer. Moving a call moves its
     * section on screen.
     */
    private void createView() {
        vLayoutContainer = findViewById(R.id.layout_container);

        addTitle(this, R.string.Lark_Legacy_DebugTitleBasicInfo);
        vTextUserId = addButtonTextSection(this, R.string.Lark_Legacy_DebugUserId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button's label becomes the toast's type name, and the value text
                // beside it becomes the clipboard content.
                copy(((TextView) v).getText().toString(), vTextUserId.getText().toString());
            }
        });
        // 设备信息
        vTextDeviceId = addButtonTextSection(this, R.string.Lark_Legacy_DebugDeviceId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(((TextView) v).getText().toString(), vTextDeviceId.getText().toString());
            }
        });

        // 日志上传
        addTitle(this, R.string.Lark_Legacy_DebugTitleLogSetup);
        addButtonSection(this, R.string.Lark_Legacy_DebugUploadLog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadLogFile();
            }
        });

        addTitle(this, R.string.Lark_Legacy_DebugTitleVideochatConfig);
        // Returns the value text that sits beside the button. Tapping goes through
        // togggleStateMachineHelper, which may refuse and only show a toast.
        vStateMachineSwitch = addButtonTextSection(this, R.string.Lark_Legacy_DebugTitleVideochatStatemachineHelper,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togggleStateMachineHelper();
            }
        });

        addTitle(this, R.string.Lark_Legacy_DebugTitlePluginDetail);
        // addTextSection returns a single view that shows the section title at first.
        // updatePluginInfo then replaces that text with the config lines, so a tap copies the
        // current config under the section title.
        vTextPluginInfo =
                addTextSection(this, R.string.Lark_Legacy_DebugTitlePluginDetail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copy(getString(R.string.Lark_Legacy_DebugTitlePluginDetail),
                                ((TextView) v).getText().toString());
                    }
                });

        addTitle(this, R.string.Lark_Legacy_DebugTitleDeviceDetail);
        vTextDeviceDetail =
                addTextSection(this, R.string.Lark_Legacy_DebugTitleDeviceDetail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copy(getString(R.string.Lark_Legacy_DebugTitleDeviceDetail),
                                ((TextView) v).getText().toString());
                    }
                });
    }

    /**
     * Top padding is 30dp and the sides and bottom are 10dp, so each group title stands apart from
     * the section above it.
     */
    private void addTitle(Context context, @StringRes int stringId) {
        TextView textView = new TextView(context);
        textView.setText(stringId);
        int sizePx = UIUtils.dp2px(context, 10f);
        textView.setPadding(sizePx, UIUtils.dp2px(context, 30f), sizePx, sizePx);

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vLayoutContainer.addView(textView, params);
    }

    /**
     * Wraps a full-width button in a bordered frame and returns the Button, which is a TextView
     * subtype.
     */
    private TextView addButtonSection(Context context, @StringRes int stringId, View.OnClickListener listener) {
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundResource(R.drawable.bg_border_tb_line_c9);

        Button button = new Button(context);
        button.setBackgroundResource(R.drawable.white_button_selector);
        button.setText(stringId);
        button.setOnClickListener(listener);
        frame.addView(button, params);
        vLayoutContainer.addView(frame, params);
        return button;
    }

    /**
     * The button and the value text both fill the same FrameLayout. The button's label is aligned
     * left and the value is aligned right with 10dp of end padding, so they share one row. The
     * method returns the value TextView, not the button.
     */
    private TextView addButtonTextSection(Context context, @StringRes int stringId, View.OnClickListener listener) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        int sizePx = UIUtils.dp2px(context, 10f);

        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundResource(R.drawable.bg_border_tb_line_c9);

        Button button = new Button(context);
        button.setAllCaps(false);
        button.setBackgroundResource(R.drawable.white_button_selector);
        button.setText(stringId);
        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        button.setOnClickListener(listener);
        frame.addView(button, params);

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        textView.setPadding(0, 0, sizePx, 0);
        frame.addView(textView, params);

        vLayoutContainer.addView(frame, params);
        return textView;
    }

    /**
     * One TextView acts as both label and value. It starts with stringId, and callers later
     * overwrite it with multi-line text.
     */
    private TextView addTextSection(Context context, @StringRes int stringId, View.OnClickListener listener) {
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int sizePx = UIUtils.dp2px(context, 10f);

        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundResource(R.drawable.bg_border_tb_line_c9);

        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.white_button_selector);
        textView.setPadding(sizePx, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(stringId);
        textView.setOnClickListener(listener);

        frame.addView(textView, params);
        vLayoutContainer.addView(frame, params);
        return textView;
    }

    /**
     * Puts content on the system clipboard and shows a toast with key put into the "type"
     * placeholder of the copy-done string.
     */
    private void copy(String key, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(content);
        UIToast.showToast(this, UIHelper.mustacheFormat(R.string.Lark_Legacy_DebugCopyDone, "type", key));
    }

    /**
     * getSupportActionBar can return null, so title and up-navigation are set only when it exists.
     * Elevation is set only on API 21 and later.
     */
    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(R.string.Lark_Legacy_DebugActivityTitle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActionBar.setElevation(25f);
            }
        }
    }

    /**
     * Reads the user id and device id into their sections, then refreshes the rest of the rows.
     * The log and VoIP updaters return early when their view fields hold no view.
     */
    private void initData() {
        // 基本信息
        String userId = mAccountManager.getUserId();
        vTextUserId.setText(userId);
        String deviceId = mDeviceIdService.getDeviceId();
        vTextDeviceId.setText(deviceId);

        updateLogLevel(LogHelper.level);
        updatePluginInfo();
        updateDeviceInfo();

        updateOnOffView(vTextLogcatOnOff, Log.isLogcatOn);
        updateOnOffView(vTextLogDiskOnOff, Log.isLogDiskOn);

        updateVoipPlan(mVoIpCall.isEnabled());

        // Reads the same key and default that togggleStateMachineHelper writes, so the flag
        // matches the saved switch.
        mIsStatemachineHelperOn = GlobalSP.getInstance().getBoolean("vc.sp.key.switch.statemachine.helper", false);
    }

    /**
     * Shows a zipping toast, then zips the journal on an IO scheduler and passes the File to the
     * consumer. A null or missing file gives the zip-failed toast; otherwise the file goes to
     * uploadMessage.
     */
    private void uploadLogFile() {
        UIToast.showToastRes(this, R.string.Lark_Legacy_DebugZipLogIng);
        final DebugActivity activity = this;
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer() {
            @Override
            public Object produce() {
                return zipJournalLog();
            }

            public File zipJournalLog() {
                // Stays null when there is no profile, so the zip call then gets a null user name.
                String userName = null;
                Profile profile = LarkModuleManager.getModule(IProfileModule.class).getProfileService().getProfile();
                if (null != profile) {
                    userName = profile.getEmail();
                }

                return JournalUtils.zip(activity.getApplicationContext(), userName);
            }
        }, new RxScheduledExecutor.Consumer() {
            @Override
            public void consume(Object result) {

                handleZippedLog((File) result);
            }

            public void handleZippedLog(File zippedLog) {
                if (null == zippedLog || !zippedLog.exists()) {
                    UIToast.showToastRes(activity, R.string.Lark_Legacy_DebugZipLogFail);
                } else {
                    UIToast.showToastRes(activity, R.string.Lark_Legacy_AboutUploadLogIng);
                    uploadMessage(zippedLog);
                }
            }
        });
    }

    /**
     * Asks the chat service for a chat tied to the current user id. On success with a non-null
     * chat, the zip is sent as a file message to that chat's id with the file's path and name. A
     * null chat or an error leads to showUploadError.
     */
    private void uploadMessage(final File file) {
        mChatService.checkChatPermission(mAccountManager.getUserId(),
                mCallbackManager.createUiGetDataCallback(new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat chat) {
                        if (chat != null) {
                            mMessageService.sendMessageRequest(FileMessageParams.builder()
                                    .withChatId(chat.getId())
                                    .setFileType(0)
                                    .setFilePath(file.getPath())
                                    .setFileName(file.getName())
                                    .build());
                        } else {
                            showUploadError(context.getResources().getString(R.string.Lark_Legacy_LogErrorChatId));
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        showUploadError(errorResult.getErrorMsg());
                    }

                    @NonNull
                    private void showUploadError(String errorMsg) {
                        UIToast.showToast(DebugActivity.this,
                                context.getResources().getString(R.string.Lark_Legacy_LogErrorUploadFail));
                        Log.w(TAG, "ErrorMsg：" + errorMsg);
                    }
                }));
    }


    /**
     * Shows the level's toString text, and does nothing while vTextLogLevel holds no view.
     */
    private void updateLogLevel(LogHelper.LogLevel level) {
        if (null == vTextLogLevel) {
            return;
        }
        vTextLogLevel.setText(level.toString());
    }

    /**
     * Moves through levels 2 to 7. For example, 2 becomes (1 % 6) + 2 = 3, 6 becomes 7, and 7
     * becomes (6 % 6) + 2 = 2, so it wraps around.
     */
    private void changeLogLevel() {
        int level = (LogHelper.level.getNumber() - 1) % 6 + 2;
        LogHelper.level = LogHelper.LogLevel.forNumber(level);
        updateLogLevel(LogHelper.level);
    }

    /**
     * Flips the global logcat flag first, then refreshes the label and logger through toggleLog.
     */
    private void toggleLogcat() {
        boolean on = !Log.isLogcatOn;
        Log.isLogcatOn = on;
        toggleLog(on, vTextLogcatOnOff);
    }

    private void toggleLogDisk() {
        boolean on = !Log.isLogDiskOn;
        Log.isLogDiskOn = on;
        toggleLog(on, vTextLogDiskOnOff);
    }

    /**
     * When textView is null it returns before changeLoggerType. The caller has already flipped the
     * static flag, but the logger type is not rebuilt.
     */
    private void toggleLog(boolean isOn, TextView textView) {

        if (null == textView) {
            return;
        }
        updateOnOffView(textView, isOn);
        Log.changeLoggerType();
    }

    private void updateOnOffView(TextView textView, boolean isOn) {
        if (null == textView) {
            return;
        }
        textView.setText(isOn ? R.string.Lark_Legacy_DebugSwitchOn : R.string.Lark_Legacy_DebugSwitchOff);
    }


    /**
     * True shows the toast-plan string and false shows the window-plan string.
     */
    private void updateDingPlan(boolean isOn) {
        if (null == vTextDingPlan) {
            return;
        }
        vTextDingPlan.setText(isOn ? R.string.Lark_Legacy_DebugTitleAlertPlanToast : R.string.Lark_Legacy_DebugTitleAlertPlanWindow);
    }

    /**
     * Uses the VoIP call's own enabled state as the source of truth, flips it and then refreshes
     * the label.
     */
    private void toggleVoipPlan() {
        boolean bEnabled = !mVoIpCall.isEnabled();
        mVoIpCall.setEnabled(bEnabled);
        updateVoipPlan(bEnabled);
    }

    /**
     * Only works while video chat is minimized; otherwise it shows a not-initialised toast and
     * leaves the flag unchanged. Each branch updates the field and GlobalSP together, then calls
     * setStateMachineHelper(this) in the same way, so the debug service reads the new state.
     */
    private void togggleStateMachineHelper() {
        if (!mVideoChatService.isVideoChatMinimized()) {
            UIToast.showToastRes(this, R.string.Lark_Legacy_DebugVideochatNotInited);
            return;
        }

        if (mIsStatemachineHelperOn) {
            mIsStatemachineHelperOn = false;
            GlobalSP.getInstance().putBoolean("vc.sp.key.switch.statemachine.helper", false);
            mVideoChatDebugService.setStateMachineHelper(this);
            UIToast.showToastRes(this, R.string.Lark_Legacy_DebugVideochatStatemachineClosed);
        } else {
            mIsStatemachineHelperOn = true;
            GlobalSP.getInstance().putBoolean("vc.sp.key.switch.statemachine.helper", true);
            mVideoChatDebugService.setStateMachineHelper(this);
            UIToast.showToastRes(this, R.string.Lark_Legacy_DebugVideochatStatemachineOpened);
        }
    }

    /**
     * Uses the same toast and window strings as the alert plan: enabled shows the toast string.
     */
    private void updateVoipPlan(boolean isEnabled) {
        if (null == vTextVoipPlan) {
            return;
        }
        vTextVoipPlan.setText(isEnabled ? R.string.Lark_Legacy_DebugTitleAlertPlanToast : R.string.Lark_Legacy_DebugTitleAlertPlanWindow);
    }

    /**
     * Starts with a newline so the config lines begin below the first line. Adds one formatted
     * line per config entry in the map's key order, and adds only the newline when CollectionUtils
     * reports the map as empty.
     */
    private void updatePluginInfo() {
        String pluginInfo = "\n";
        Map<String, String> map = LarkModuleManager.getModule(ILittleAppModule.class).getService().getConfig();
        if (CollectionUtils.isNotEmpty(map)) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                pluginInfo += buildLine(key, map.get(key));
            }
        }
        vTextPluginInfo.setText(pluginInfo);
    }

    /**
     * Lists model, Android release with API level, and screen size as width x height, then a
     * separator line, then hardware and build fields, each through buildLine.
     */
    private void updateDeviceInfo() {
        String info = "\n";
        info = info + buildLine("MODEL", Build.MODEL);
        info = info + buildLine("ANDROID", Build.VERSION.RELEASE + " - API" + Build.VERSION.SDK_INT);
        info = info + buildLine("SCREEN", DeviceUtils.getScreenWidth(this) + " x " + DeviceUtils.getScreenHeight(this));
        info = info + "====================\n";
        info = info + buildLine("MANUFACTURER", Build.MANUFACTURER);
        info = info + buildLine("BRAND", Build.BRAND);
        info = info + buildLine("DEVICE", Build.DEVICE);
        info = info + buildLine("PRODUCT", Build.PRODUCT);
        info = info + buildLine("BOARD", Build.BOARD);
        info = info + buildLine("BOOTLOADER", Build.BOOTLOADER);
        info = info + buildLine("ROM_VERSION", Build.VERSION.INCREMENTAL);
        vTextDeviceDetail.setText(info);
    }

    /**
     * Turns an int value into a string so it uses the same formatted line.
     */
    private String buildLine(String key, int value) {
        return buildLine(key, String.valueOf(value));
    }

    /**
     * Puts key and value into the build_key and build_value placeholders of the build-line string
     * through mustacheFormat.
     */
    private String buildLine(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("build_key", key);
        map.put("build_value", value);

        return UIHelper.mustacheFormat(R.string.Lark_Legacy_DebugBuildLine, map);
    }

    /**
     * The home item is the up arrow turned on in initActionBar. It is handled as Back, and the
     * method returns true so the event goes no further.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void toggleDingPlan() {
    }
}
