/*
 * Renders the translation target-language page: a title bar whose Completed action acts as the
 * save button, a vertical list of language rows, and a spinning loading dialog. create must run
 * first, because it asks the hosting activity to bind mTitlebar and mLanguageRV before the views
 * are set up. Row taps and the title action are forwarded to the presenter's delegate, and closing
 * the page goes back through ViewDependency. destroy drops both references, so finishPage does
 * nothing afterwards.
 */
package com.ss.android.lark.mine.setting.translate;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.mine.data.bean.LanguagePickBean;
import com.ss.android.lark.mine.setting.lauguage.LanguageSelectAdapter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.dialog.loadingdialog.LoadingDialog;
import com.ss.android.util.UIUtils;

import java.util.List;

public class TranslateSettingView implements ITranslateSettingContract.IView {

    @BindView(R.id.titlebar)
    CommonTitleBar mTitlebar;
    @BindView(R.id.language_list_rv)
    RecyclerView mLanguageRV;

    /**
     * Dialog dimensions passed unchanged to the LoadingDialog builder. The width is used for both
     * sides, so the dialog is square.
     */
    private final int dialogIconSize = 28;
    private final int dialogWidth = 120;
    private final int dialogTextSize = 14;
    private final int dialogCornerRadius = 5;
    private final int dialogPadding = 2;
    /**
     * Passed to setDimAmount as zero, for the area behind the dialog.
     */
    private final float dialogAlpha = 0;

    private Context context;
    private ViewDependency dependency;

    private TextView rightTitleText;
    private LoadingDialog loadingDialog;

    private ITranslateSettingContract.IView.Delegate delegate;

    private LanguageSelectAdapter languageAdapter;

    public TranslateSettingView(Context context, ViewDependency viewDependency) {
        this.context = context;
        this.dependency = viewDependency;
    }

    @Override
    public void create() {
        // Binding comes first because initTitleBar and initLanguageList use the bound mTitlebar
        // and mLanguageRV.
        this.dependency.bindView(this);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        initLanguageList();
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialog.create(context).setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                .setIconSize(dialogIconSize, dialogIconSize)
                .setLabel(context.getString(R.string.Lark_Legacy_LanguageChangeLoadingTip))
                .setLabelTextSize(dialogTextSize)
                .setSize(dialogWidth, dialogWidth)
                .setCornerRadius((float) dialogCornerRadius)
                .setPadding(dialogPadding)
                .setBackgroundColor(UIUtils.getColor(this.context, R.color.loading_dialog_background_color))
                .setDimAmount(dialogAlpha);
    }

    private void initTitleBar() {
        // The action's bindView callback is what forwards to onSaveClicked, so this action works
        // as the save button.
        mTitlebar.createView(new IActionTitlebar.TextAction(UIHelper.getString(R.string.Lark_Legacy_Completed)) {
            @Override
            public void bindView(View view) {
                delegate.onSaveClicked();
            }
        });
        rightTitleText = mTitlebar.getRightText();
        // Save starts disabled. The presenter enables it only after a tap on a language other than
        // the saved target.
        rightTitleText.setEnabled(false);
        rightTitleText.setTextColor(context.getResources().getColor(R.color.lkui_blue_6));
    }

    private void initLanguageList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mLanguageRV.setLayoutManager(layoutManager);
        RecyclerViewUtil.setup(mLanguageRV);

        languageAdapter = new LanguageSelectAdapter();
        languageAdapter.setOnLanguageSelectListener(new LanguageSelectAdapter.OnLanguageSelectListener() {
            @Override
            public void onLanguageSelected(LanguagePickBean pickbean) {
                // A null bean from the adapter is ignored, so no selection is recorded.
                if (pickbean != null) {
                    delegate.onLanguageSelected(pickbean.getKey());
                }
            }
        });
        mLanguageRV.setAdapter(languageAdapter);
    }

    @Override
    public void destroy() {
        // With dependency cleared, a delayed finishPage posted by the presenter does nothing.
        dependency = null;
        delegate = null;
        // A dialog that is still open is dismissed here, so it does not outlive the page.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setViewDelegate(ITranslateSettingContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showLanguages(List<LanguagePickBean> languages) {
        // Replaces the adapter's rows. Each row's attribute, 1 for the current target and 2
        // otherwise, comes from the model.
        languageAdapter.setData(languages);
    }

    @Override
    public void showLoading() {
        // The isShowing checks keep repeated calls from showing or dismissing the dialog twice.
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
    public void showLoadError() {
        UIToast.showToastRes(context, R.string.Lark_Legacy_MineSettingTranslateError);
    }

    @Override
    public void finishPage() {
        if (dependency != null) {
            dependency.onFinish();
        }
    }

    @Override
    public void showSaveResult(boolean success) {
        if (success) {
            UIToast.showIconToastRes(context, R.drawable.saving_pictures, R.string.Lark_Legacy_LanguageChangeSucceeded);
        } else {
            UIToast.showToastRes(context, R.string.Lark_Legacy_LanguageChangeFailed);
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // Both branches set the same color, so only the enabled state changes.
        if (enabled) {
            rightTitleText.setTextColor(context.getResources().getColor(R.color.lkui_blue_6));
            rightTitleText.setEnabled(true);
        } else {
            rightTitleText.setTextColor(context.getResources().getColor(R.color.lkui_blue_6));
            rightTitleText.setEnabled(false);
        }
    }

    /**
     * Implemented by the hosting activity: bindView binds the annotated fields against its layout,
     * and onFinish closes it.
     */
    interface ViewDependency {
        void bindView(TranslateSettingView translateSettingView);

        void onFinish();
    }
}
