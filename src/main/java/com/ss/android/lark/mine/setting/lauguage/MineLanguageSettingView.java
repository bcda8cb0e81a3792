/*
 * Runs the language-picker screen as the passive view of an MVP contract. init attaches it to its
 * ViewDependency and builds the title bar, the language list and a loading dialog. User actions go
 * out through the delegate: a list tap reports the chosen locale, or null to follow the system;
 * the title-bar action calls onLoad; the confirm dialog calls onConfirm. The presenter calls back
 * in to fill the list, enable the done action, show loading, toast the result and ask for a
 * restart. setDelegate must run before the user can act, and release clears both collaborators.
 */
package com.ss.android.lark.mine.setting.lauguage;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.mine.data.bean.LanguagePickBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.widget.dialog.loadingdialog.LoadingDialog;
import com.ss.android.util.UIUtils;

import java.util.List;

public class MineLanguageSettingView implements IMineLanguageSettingContract.IView {

    /* 加载对话框的参数 */
    private final int loadingDotSize = 28;
    private final int loadingBoxSize = 120;
    private final int loadingTextSize = 14;
    private final int loadingCornerRadius = 5;
    private final int loadingStrokeWidth = 2;
    private final float loadingAlpha = 0.0f;

    @BindView(R.id.titlebar)
    CommonTitleBar mTitlebar;
    @BindView(R.id.language_list_rv)
    RecyclerView mLanguageRV;

    /**
     * Gets attachView during init and onLanguageChanged from showRestartPrompt. release sets it to
     * null.
     */
    private ViewDependency dependency;
    private LanguageSelectAdapter languageAdapter;
    private Activity activity;
    private CommonDialog confirmDialog;
    private TextView rightTextView;
    /**
     * Set by setDelegate. Every user-action callback in this class dereferences it, so it must be
     * set before the screen takes input.
     */
    private IMineLanguageSettingContract.IView.Delegate delegate;
    private ILanguageSettingService languageSettingService;

    private LoadingDialog loadingDialog;

    /**
     * The constructor only stores references and fetches the language service. The bound views are
     * first used in init, so the view binding must fill mTitlebar and mLanguageRV before init
     * runs.
     */
    public MineLanguageSettingView(Activity activity, ViewDependency dependency) {
        languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void init() {
        // The dependency is attached before any view is built.
        dependency.attachView(this);
        initViews();
    }

    private void initViews() {
        setupTitleBar();
        setupLanguageList();
        createLoadingDialog();
    }

    /**
     * Creates the confirm dialog on the first call and reuses it afterwards. It does not show the
     * dialog; showLanguageName sets the message and shows it. Confirm forwards to
     * delegate.onConfirm, and cancel only dismisses.
     */
    private void showExitConfirmDialog() {
        if (null == confirmDialog) {
            // Title and message start empty. The message is filled in on each showLanguageName
            // call.
            confirmDialog = DialogUtils.generateWhiteNormalDialog(activity, "", "", UIUtils.getString(activity, R.string.Lark_Legacy_ConfirmTip),
                    UIUtils.getString(activity, R.string.Lark_Legacy_Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delegate.onConfirm();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmDialog.dismiss();
                        }
                    });
        }
    }

    private void createLoadingDialog() {
        loadingDialog = LoadingDialog.create(activity)
                .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                .setIndicatorSize(loadingDotSize, loadingDotSize)
                .setLabel(activity.getString(R.string.Lark_Legacy_LanguageChangeLoadingTip))
                .setLabelTextSize(loadingTextSize)
                .setSize(loadingBoxSize, loadingBoxSize)
                .setCornerRadius(loadingCornerRadius)
                .setStrokeWidth(loadingStrokeWidth)
                .setBackgroundColor(UIUtils.getColor(activity, R.color.loading_dialog_background_color))
                .setDimAmount(loadingAlpha);
    }

    private void setupTitleBar() {
        // This action's bindView callback is what calls delegate.onLoad.
        mTitlebar.createView(new IActionTitlebar.TextAction(UIHelper.getString(R.string.Lark_Legacy_Completed)) {
            @Override
            public void bindView(View view) {
                delegate.onLoad();
            }
        });

        // The right-hand text view is kept so setConfirmEnabled can toggle it. It starts disabled
        // until the presenter enables it.
        rightTextView = mTitlebar.getRightText();
        rightTextView.setEnabled(false);
        rightTextView.setTextColor(activity.getResources().getColor(R.color.lkui_blue_6));
    }

    private void setupLanguageList() {
        LinearLayoutManager manager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        mLanguageRV.setLayoutManager(manager);
        languageAdapter = new LanguageSelectAdapter();
        languageAdapter.setOnLanguageSelectListener(new LanguageSelectAdapter.OnLanguageSelectListener() {
            @Override
            public void onLanguageSelected(LanguagePickBean languagePickBean) {
                // A null bean means "follow system" and is reported as a null locale.
                if (null == languagePickBean) {
                    // follow system
                    delegate.onLocaleSelected(null);
                } else {
                    delegate.onLocaleSelected((languagePickBean).getLocale());
                }
            }
        });
        mLanguageRV.setAdapter(languageAdapter);
    }

    @Override
    public void release() {
        // Once both references are dropped, this view no longer calls back into the presenter or
        // the host.
        dependency = null;
        delegate = null;
    }

    @Override
    public void setDelegate(IMineLanguageSettingContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showLanguageList(List<LanguagePickBean> languageList) {
        languageAdapter.setData(languageList);
    }

    @Override
    public void showLoading() {
        // The isShowing checks mean a repeated showLoading or hideLoading call does nothing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showRestartPrompt() {
        // Asks the language service whether the stored language setting differs from the app
        // context's current language. Only then is the dependency told to handle the change.
        boolean abroad = languageSettingService.isLanguageChanged(
                CommonConstants.getAppContext(), languageSettingService.getLanguageSetting());
        if (abroad) {
            dependency.onLanguageChanged();
        }
    }

    @Override
    public void showChangeResult(boolean success) {
        if (success) {
            UIToast.showIconToastRes(activity, R.drawable.saving_pictures,
                    R.string.Lark_Legacy_LanguageChangeSucceeded);
        } else {
            UIToast.showToastRes(activity, R.string.Lark_Legacy_LanguageChangeFailed);
        }
    }

    @Override
    public void showLanguageName(String languageName) {
        // Makes sure the dialog exists before its message is set. A non-null name is substituted
        // for the "language" placeholder in the notice template; null selects the follow-system
        // text.
        showExitConfirmDialog();
        if (null != languageName) {
            confirmDialog.setMessageText(UIHelper.mustacheFormat(R.string.Lark_Legacy_MineLanguageChangeAndroidNotice,
                    "language", languageName));
        } else {
            confirmDialog.setMessageText(UIUtils.getString(activity, R.string.Lark_Legacy_LanguageChangeFollowSys));
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void setConfirmEnabled(boolean confirmEnabled) {
        if (confirmEnabled) {
            rightTextView.setTextColor(activity.getResources().getColor(R.color.lkui_blue_6));
            rightTextView.setEnabled(true);
        } else {
            rightTextView.setTextColor(activity.getResources().getColor(R.color.lkui_blue_6));
            rightTextView.setEnabled(false);
        }
    }

    /**
     * Host-side callbacks: attachView runs during init, and onLanguageChanged runs from
     * showRestartPrompt when the language really changed.
     */
    interface ViewDependency {

        void attachView(MineLanguageSettingView view);

        // 切换语言
        void onLanguageChanged();
    }

}
