/*
 * Hosts a document share dialog on top of a translucent activity and turns each share action into
 * a result code, an analytics event and a finish. onCreate reads the share parameters from the
 * launching intent and shows the dialog the subclass supplies. It then loads the logged-in account
 * asynchronously, and only after that calls the subclass hooks initViews and onAccountLoaded. The
 * copy-link, shareToToutiao and shareToLark actions each set their own result (203, 202 and 201),
 * and export-image reloads the web service; each of these ends the activity. Subclasses provide
 * the dialog, extra intent parsing and view setup.
 */
package com.bytedance.ee.bear.share;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.doc.DocProtocol;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.facade.common.Activity;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.share.network.ChatIdResult;
import com.bytedance.ee.bear.share.widget.BaseShareDialog;
import com.bytedance.ee.bear.share.widget.ShareBottomView;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.widget.dialog.LoadingDialog;
import com.bytedance.ee.bear.widget.statusbar.StatusBarCompat;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ClipboardUtil;
import com.bytedance.ee.util.PackageUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * Registered on the share dialog as its item-click listener in onCreate; onCancel ends the
 * activity unless the loading indicator is showing.
 */
public abstract class BaseShareDialogActivity extends Activity
        implements DialogInterface.OnCancelListener, ShareBottomView.OnShareItemClickListener {
    private static final String TAG = "BaseShareDialogActivity";

    /**
     * Passed to every analytics report below; nothing in this class assigns it, so reports carry
     * whatever a subclass stores here.
     */
    protected DocInfo docInfo;
    /**
     * Its dismiss listener finishes the activity unless dialogDismissed is true, and onCancel
     * queries it to decide whether cancelling may finish.
     */
    LoadingDialog loadingDialog;

    protected AccountService.Account account;
    protected String accountName;
    protected String accountEmail;
    protected String accountId;
    protected String accountTenantName;
    protected String accountAvatar;
    /**
     * Comes from the "type" extra and defaults to 2 when that extra is absent; it stays 0 if the
     * activity has no intent.
     */
    protected int shareType;
    protected String shareContent;
    protected String shareTopic;
    protected String creatorTenantId;
    protected boolean isExternal;
    protected String permissionModule;
    protected String permissionSubModule;
    private String docContent;
    private String docUrl;
    private String nodeName;
    private String docTopic;
    /**
     * Assigned only inside shareToToutiao; until then shareToLark sees null here and goes straight
     * to starting its intent.
     */
    private ConnectionService connectionService;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract BaseShareDialog getShareDialog();

    protected abstract void handleIntent(Intent intent);

    protected abstract void initViews();

    protected abstract void onAccountLoaded();

    /**
     * Read by the loading dialog's dismiss listener; while false, the default, dismissing the
     * loading dialog finishes the activity.
     */
    boolean dialogDismissed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The loading dialog and intent fields are set up before the share dialog is shown, and
        // all three steps run before super.onCreate, so subclass getShareDialog and handleIntent
        // code runs first.
        initLoadingDialog();
        parseIntent();

        getShareDialog().show();

        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS | FLAG_TRANSLUCENT_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above, status and navigation bars are made translucent so the dialog
            // can draw behind them.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The getColor overload that takes a Theme exists only from API 23, so older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(com.bytedance.ee.bear.service.facade.R.color.facade_colorPrimary, getTheme()), true);
        } else {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(com.bytedance.ee.bear.service.facade.R.color.facade_colorPrimary), true);
        }

        // Views are not built here; initViews runs later, in the account callback delivered on the
        // main scheduler.
        loadLoginUser();

        getShareDialog().setOnShareItemClickListener(this);
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        // Dismissing the loading indicator closes the whole share screen unless a subclass has set
        // dialogDismissed.
        loadingDialog.setDismissListener(dialog -> {
            if (!dialogDismissed) {
                finish();
            }
        });
    }

    @SuppressLint({"CheckResult"})
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        shareType = intent.getIntExtra("type", 2);
        docContent = intent.getStringExtra("doc_content");
        docUrl = intent.getStringExtra("url");
        nodeName = intent.getStringExtra("node_name");
        docTopic = intent.getStringExtra("doc_topic");
        creatorTenantId = intent.getStringExtra("creator_tenant_id");
        isExternal = intent.getBooleanExtra("is_external", false);
        permissionModule = intent.getStringExtra("permission_module");
        permissionSubModule = intent.getStringExtra("permission_sub_module");

        // Called last, so subclass parsing can already read shareType, creatorTenantId and the
        // other base fields.
        handleIntent(intent);
    }

    @SuppressLint({"CheckResult"})
    private void loadLoginUser() {
        // Both the success and error paths call initViews, resetBottomView and onAccountLoaded, so
        // the UI is built even when the account lookup fails; on error the account fields stay
        // null.
        getService(AccountService.class).findLoginUser().observeOn(BearSchedulers.main()).subscribe(new Consumer<AccountService.Account>() {
            public void accept(AccountService.Account account) {
                if (account.isLoggedIn()) {
                    // accountEmail is filled from userId, the same value as accountId.
                    BaseShareDialogActivity.this.accountEmail = account.userId;
                    BaseShareDialogActivity.this.accountName = account.name;
                    BaseShareDialogActivity.this.accountId = account.userId;
                    BaseShareDialogActivity.this.accountTenantName = account.tenantName;
                    BaseShareDialogActivity.this.accountAvatar = account.avatarUrl;
                }
                BaseShareDialogActivity.this.initViews();
                BaseShareDialogActivity.this.getShareDialog().resetBottomView();
                BaseShareDialogActivity.this.onAccountLoaded();
                // Assigned after onAccountLoaded, so during initViews and onAccountLoaded this
                // field still holds its earlier value (null on first load), while the name and id
                // fields are already set.
                BaseShareDialogActivity.this.account = account;
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) {
                BaseShareDialogActivity.this.initViews();
                BaseShareDialogActivity.this.getShareDialog().resetBottomView();
                Log.e(BaseShareDialogActivity.TAG, throwable);
                BaseShareDialogActivity.this.onAccountLoaded();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel while loading is showing is ignored, which keeps the activity alive until the
        // pending request reports back.
        if (!this.loadingDialog.isLoadingShowing()) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.share_anim_right_slide_in, 0);
    }

    protected void shareToToutiao() {
        reportRequestPermission("toutiao_circle");
        // finish only schedules the activity's end, so the network check and intent launch below
        // still run.
        setResult(202);
        finish();
        connectionService = getService(ConnectionService.class);
        // Shows the no-network toast only when a ConnectionService exists and reports no
        // connection; a null service counts as online.
        if (!(this.connectionService == null || connectionService.getNetworkState().isConnected())) {
            Toast.showFailureText(this, getString(R.string.Doc_Share_FailNoNet), 0);
            return;
        } else if (this.docUrl == null) {
            return;
        }
        Intent intent = DocProtocol.createShareDocIntent(this.docUrl, this.docContent, this.docTopic);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e);
        }
    }

    protected boolean isLarkUninstalled() {
        // Returns false as soon as any of the four package names is installed; only when none is
        // found does it show the uninstall tip and return true.
        if (PackageUtil.isPackageInstalled(this, "com.ss.android.lark")
                || PackageUtil.isPackageInstalled(this, "com.ss.android.lark.debug")
                || PackageUtil.isPackageInstalled(this, "com.bytedance.lark")
                || PackageUtil.isPackageInstalled(this, "com.bytedance.lark.debug")) {
            return false;
        }
        Toast.showFailureText(this, getString(R.string.Doc_Share_UninstallLarkTip), 0);
        return true;
    }

    protected void shareToLark(boolean needToGetChatId) {
        reportRequestPermission("lark");
        setResult(201);
        finish();
        // Proceeds when no connection service is known or the network is connected; otherwise it
        // falls through to the no-network toast.
        if (this.connectionService == null || this.connectionService.getNetworkState().isConnected()) {
            // The third argument is the ConfigService enabled flag, passed through to the protocol
            // when it builds the send intent.
            Intent intent = DocProtocol.createSendIntent(this.nodeName, this.docUrl, getService(ConfigService.class).isEnabled());
            try {
                startActivity(intent);
                return;
            } catch (Exception e) {
                Log.e(TAG, "doShareToLark error", e);
                return;
            }
        }
        Toast.showFailureText(this, getString(R.string.Doc_Share_FailNoNet), 0);
    }

    final void onChatIdReceived(ChatIdResult chatIdResult) throws Exception {
        Intent intentChat;
        Log.d(TAG, "get chat id: " + chatIdResult.getChatId());
        if (this.loadingDialog != null) {
            // Hides loading first; hideLoading may dismiss the dialog and trigger the finishing
            // dismiss listener before the chat intent starts.
            this.loadingDialog.hideLoading();
        }
        intentChat = DocProtocol.createChatIntent(chatIdResult.getChatId());
        startActivity(intentChat);
        finish();
    }

    final void onChatIdError(Throwable throwable) throws Exception {
        // A server error whose code is exactly 1 shows the chat-creation failure text; any other
        // error, network or server, shows the generic open-error text.
        if ((throwable instanceof NetService.ServerErrorException) && ((NetService.ServerErrorException) throwable).getCode() == 1) {
            Toast.showFailureText(this, getString(R.string.Doc_Share_CreateChatIdFailed), 0);
        } else {
            Toast.showFailureText(this, getString(R.string.Doc_Share_OpenLarkError), 0);
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.hideLoading();
        }
        finish();
    }

    @Override
    public void onLinkClick() {
        copyLink(true);
    }

    protected void copyLink(boolean needToast) {
        // Result 203 is set even when copying fails. Copying happens only inside the needToast
        // branch, so copyLink(false) reports and finishes without touching the clipboard.
        setResult(203);
        if (needToast) {
            if (copyLinkToClipboard()) {
                Toast.showSuccessText(this, getString(R.string.Doc_Facade_CopyLinkSuccessfully), 0);
            } else {
                Toast.showFailureText(this, getString(R.string.Doc_Facade_CopyLinkFailed), 0);
            }
        }
        reportRequestPermission("copy");
        finish();
    }

    private boolean copyLinkToClipboard() {
        // Returns false for a null URL or when the clipboard call throws, which selects the
        // failure toast in copyLink.
        if (this.docUrl == null) {
            return false;
        }
        try {
            ClipboardUtil.copyText(this, this.docUrl);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e);
            return false;
        }
    }

    @Override
    public void onExportImageClick() {
        // Reloads the document web service, then closes the share screen.
        getService(DocWebService.class).reload();
        finish();
    }

    protected void reportPermLimitOperate(String platform, String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_platform", platform);
        map.put("perm_limit_action", action);
        // The account is null if this runs before the account callback has stored it.
        ShareAnalytic.Companion.reportEvent(getService(AnalyticService.class), this.account, this.docInfo, "share_perm_limit_operate", map);
    }

    protected void reportPermLimitPop(String platform) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_platform", platform);
        ShareAnalytic.Companion.reportEvent(getService(AnalyticService.class), this.account, this.docInfo, "share_perm_limit_pop", map);
    }

    protected void reportRequestPermission(String toPlatform) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_platform", toPlatform);
        // Called by each share action before it finishes, so an event is recorded even when the
        // later network check or intent launch fails.
        ShareAnalytic.Companion.reportEvent(getService(AnalyticService.class), this.account, this.docInfo, "requestPermission", map);
    }

    @Override
    public void onLarkClick() {
    }

    @Override
    public void onByteMomentClick() {
    }
}
