/*
 * Builds a bottom action sheet from doc_more_layout inside a Dialog and turns taps on its rows
 * into presenter calls. update() stores a DocInfoData and sets each row's visibility or label from
 * it; the star and pin rows switch between add and remove wording based on isLocked() and
 * isStarred(). Every tap goes through onClick, which runs the row's handler and then dismisses the
 * sheet. The sheet's dismiss listener finishes the hosting activity unless a rename or
 * delete-confirm dialog is open at that moment. Those dialogs then close the activity themselves,
 * through their buttons, their cancel or dismiss listeners, or the delete callbacks.
 */
package com.bytedance.ee.bear.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.DeleteDocCallbackWrapper;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.facade.common.widget.EnterNameDialog;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.more.dialog.NormalDialog;
import com.bytedance.ee.bear.widget.dialog.LoadingDialog;
import com.bytedance.ee.bear.widgets.MaxHeightLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class DocMoreView implements View.OnClickListener, IDocMoreView {

    protected RelativeLayout addLayout;
    protected RelativeLayout historyLayout;
    protected RelativeLayout renameLayout;
    protected RelativeLayout permissionLayout;
    protected RelativeLayout deleteLayout;
    protected RelativeLayout starLayout;
    private TextView starText;
    private ImageView starIcon;
    protected RelativeLayout pinLayout;
    private TextView pinText;
    private ImageView pinIcon;

    /**
     * This is the action sheet itself; its dismiss listener decides whether the activity finishes.
     */
    private Dialog dialog;
    /**
     * Both follow-up dialogs are kept in fields so the sheet's dismiss listener can check whether
     * either is showing.
     */
    private NormalDialog normalDialog;
    private EnterNameDialog renameDialog;

    private Activity activity;
    private DocInfoData docInfoData;
    private IDocMorePresenter presenter;

    private LoadingDialog loadingDialog;

    public DocMoreView(Activity activity) {
        this.activity = activity;
        // Created up front so the delete callbacks can show and hide it while the request runs.
        loadingDialog = new LoadingDialog(this.activity, true);
        setupDialog(inflateLayout(activity));
    }

    @Override
    public void update(DocInfoData data) {
        // Stored before the helpers run because each of them reads docInfoData. On null, each
        // helper leaves its row as it was rather than hiding it.
        this.docInfoData = data;
        updateStarState();
        updatePinState();
        updateAddVisibility();
        updateDeleteVisibility();
        updateHistoryVisibility();
        updateRenameVisibility();
        updatePermissionVisibility();
    }

    public void onAddClick() {
        if (presenter != null && docInfoData != null) {
            presenter.addDoc(docInfoData.getDocInfo().getToken());
            presenter.reportClick("click_file_addto_within");
        }
        // Finishes even when presenter or data is missing. The dialog.dismiss() that follows in
        // onClick then finds the activity already finishing and does not finish it twice.
        finishActivity();
    }

    public void onPermissionClick() {
        if (presenter != null) {
            // docInfoData may be null here; MorePresenter.showPermission logs that case and skips
            // navigation.
            presenter.showPermission(docInfoData);
            presenter.reportClick("click_file_perm_set_within");
        }
        finishActivity();
    }

    public void onHistoryClick() {
        if (presenter != null) {
            presenter.showHistory();
            presenter.reportClick("click_enter_history_within");
        }
        finishActivity();
    }

    /**
     * Does not finish the activity. The confirmation dialog is already showing when onClick
     * dismisses the sheet, so the sheet's listener leaves the activity open.
     */
    public void onDeleteClick() {
        if (presenter != null && docInfoData != null) {
            showDeleteConfirm(docInfoData.getDocInfo().getToken(), docInfoData.getDocInfo().getType().value());
            presenter.reportClick("click_file_delete_within");
        }
    }

    public void onRenameClick() {
        if (presenter != null) {
            presenter.reportClick("click_file_rename_within");

            if (docInfoData != null) {
                // The dialog is shown before onClick dismisses the sheet, so the sheet's dismiss
                // listener sees it showing and skips finishing. It is pre-filled with
                // getIconUrl(), or the untitled-sheet string when that is empty.
                renameDialog = new EnterNameDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.Doc_More_RenameSheetTitle))
                        .setHint(activity.getString(R.string.Doc_More_RenameSheetPlaceholder))
                        .setText(TextUtils.isEmpty(docInfoData.getDocInfo().getIconUrl()) ?
                                activity.getString(R.string.Doc_Facade_UntitledSheet)
                                : docInfoData.getDocInfo().getIconUrl())
                        .setCancelButton(activity.getString(R.string.Doc_Facade_Cancel), null)
                        .setConfirmButton(activity.getString(R.string.Doc_Facade_Confirm), new EnterNameDialog.OnDialogItemClickListener() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void onItemClick(String text) {
                                // Unchanged text just closes the dialog, which finishes the
                                // activity through the listener below. A new name goes to
                                // renameDoc, and this branch leaves the dialog open.
                                if (TextUtils.equals(docInfoData.getDocInfo().getIconUrl(), text)) {
                                    Log.i("DocMoreView", "onClick Positive: title doesn't changed, so dismiss dialog");
                                    renameDialog.dismiss();
                                } else {
                                    presenter.renameDoc(docInfoData.getDocInfo().getToken(), text);
                                }
                            }
                        })
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .show();

                // Attached after show(). From then on, any dismissal of the rename dialog finishes
                // the activity.
                renameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishActivity();
                    }
                });
            }
        }
    }

    public void onContactServiceClick() {
        if (presenter != null) {
            presenter.reportClick("click_enter_customerservice");
            presenter.contactService();
        }
        finishActivity();
    }

    public void setPresenter(IDocMorePresenter presenter) {
        this.presenter = presenter;
    }

    private void setupDialog(View view) {
        // The window is anchored at the bottom-start edge with full width and content height, so
        // it sits as a sheet along the bottom.
        dialog = new Dialog(view.getContext(), R.style.ActionSheetDialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(view);
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // onClick opens the rename or delete dialog before calling dialog.dismiss(), so
                // these checks see it showing. For every other row nothing else is open, and the
                // activity finishes here unless a handler already finished it.
                boolean showingNormalDialog = normalDialog != null && normalDialog.isShowing();
                boolean showingRenameDialog = renameDialog != null && renameDialog.isShowing();
                if (!showingNormalDialog && !showingRenameDialog) {
                    finishActivity();
                }
            }
        });
    }

    /**
     * Runs from the constructor, so a subclass override runs before that subclass's own field
     * initializers. An override must still assign the row fields, because the update helpers and
     * onClick use them.
     */
    protected View inflateLayout(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.doc_more_layout, null);

        MaxHeightLayout maxHeightLayout = layout.findViewById(R.id.maxHeightLayout);
        // Caps the sheet's height at 324dp, converted to pixels for the current screen density.
        maxHeightLayout.setMaxHeight(DensityUtil.dp2px(324));

        addLayout = layout.findViewById(R.id.rl_add);
        addLayout.setOnClickListener(this);

        historyLayout = layout.findViewById(R.id.rl_history);
        historyLayout.setOnClickListener(this);

        renameLayout = layout.findViewById(R.id.rl_rename);
        renameLayout.setOnClickListener(this);

        permissionLayout = layout.findViewById(R.id.rl_public_permission);
        permissionLayout.setOnClickListener(this);

        deleteLayout = layout.findViewById(R.id.rl_delete);
        deleteLayout.setOnClickListener(this);

        starLayout = layout.findViewById(R.id.rl_star);
        starLayout.setOnClickListener(this);
        starText = starLayout.findViewById(R.id.tv_star);
        starIcon = starLayout.findViewById(R.id.iv_star);

        pinLayout = layout.findViewById(R.id.rl_pin);
        pinLayout.setOnClickListener(this);
        pinText = pinLayout.findViewById(R.id.tv_pin);
        pinIcon = pinLayout.findViewById(R.id.iv_pin);

        // The contact-service row gets a click listener but no visibility update, so it stays as
        // the layout defines it.
        View contactServiceLayout = layout.findViewById(R.id.rl_contact_service);
        contactServiceLayout.setOnClickListener(this);

        return layout;
    }

    public void show() {
        dialog.show();
    }

    /**
     * This and the following visibility helpers map true to VISIBLE and false to GONE, so a hidden
     * row takes no space in the sheet.
     */
    protected void updateAddVisibility() {
        if (this.docInfoData != null) {
            addLayout.setVisibility(this.docInfoData.canAdd() ? View.VISIBLE : View.GONE);
        }
    }

    public void updateHistoryVisibility() {
        if (this.docInfoData != null) {
            historyLayout.setVisibility(this.docInfoData.showHistory() ? View.VISIBLE : View.GONE);
        }
    }

    private void updateRenameVisibility() {
        if (this.docInfoData != null) {
            renameLayout.setVisibility(this.docInfoData.showRename() ? View.VISIBLE : View.GONE);
        }
    }

    protected void updatePermissionVisibility() {
        if (this.docInfoData != null) {
            permissionLayout.setVisibility(this.docInfoData.showPermission() ? View.VISIBLE : View.GONE);
        }
    }

    protected void updateDeleteVisibility() {
        if (this.docInfoData != null) {
            deleteLayout.setVisibility(this.docInfoData.canDelete() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Label and icon follow isLocked(): true shows the remove-star text and unstar icon, false the
     * add-to-favorites ones. onClick uses the same test to choose between unstar and star.
     */
    protected void updateStarState() {
        if (docInfoData != null) {
            starText.setText(docInfoData.getDocInfo().isLocked() ? R.string.Doc_Facade_RemoveStar : R.string.Doc_Facade_AddToFavorites);
            starIcon.setImageResource(docInfoData.getDocInfo().isLocked() ? R.drawable.doc_more_unstar : R.drawable.doc_more_star);
        }
    }

    /**
     * Same pattern driven by isStarred(), matching the pin branch in onClick.
     */
    protected void updatePinState() {
        if (docInfoData != null) {
            pinText.setText(docInfoData.getDocInfo().isStarred() ? R.string.Doc_Facade_RemovePin : R.string.Doc_More_AddPin);
            pinIcon.setImageResource(docInfoData.getDocInfo().isStarred() ? R.drawable.doc_more_unpin : R.drawable.doc_more_pin);
        }
    }

    @Override
    public void onClick(View v) {

        // Star and pin pass the type value as a String; for example, value 3 becomes "3", which
        // MorePresenter's analytics maps to "sheet". No follow-up dialog opens, so the dismiss at
        // the end finishes the activity.
        if (v.getId() == R.id.rl_star) {
            if (docInfoData != null) {
                if (docInfoData.getDocInfo().isLocked()) {
                    presenter.unstarDoc(docInfoData.getDocInfo().getToken(), String.valueOf(docInfoData.getDocInfo().getType().value()));
                } else {
                    presenter.starDoc(docInfoData.getDocInfo().getToken(), String.valueOf(docInfoData.getDocInfo().getType().value()));
                }
            }
        } else if (v.getId() == R.id.rl_pin) {
            if (docInfoData != null) {
                if (docInfoData.getDocInfo().isStarred()) {
                    presenter.unpinDoc(docInfoData.getDocInfo().getToken(), String.valueOf(docInfoData.getDocInfo().getType().value()));
                } else {
                    presenter.pinDoc(docInfoData.getDocInfo().getToken(), String.valueOf(docInfoData.getDocInfo().getType().value()));
                }
            }
        } else if (v.getId() == R.id.rl_add) {
            onAddClick();
        } else if (v.getId() == R.id.rl_history) {
            onHistoryClick();
        } else if (v.getId() == R.id.rl_rename) {
            onRenameClick();
        } else if (v.getId() == R.id.rl_public_permission) {
            onPermissionClick();
        } else if (v.getId() == R.id.rl_contact_service) {
            onContactServiceClick();
        } else if (v.getId() == R.id.rl_delete) {
            onDeleteClick();
        }
        // Must come after the handler so the rename or delete dialog is already showing, which
        // keeps the dismiss listener from finishing the activity.
        dialog.dismiss();
    }

    private void showDeleteConfirm(final String token, final int type) {
        normalDialog = new NormalDialog.Builder()
                .setContentLayout(R.layout.doc_normal_dialog_layout)
                .setMessage(activity.getString(R.string.Doc_More_DeleteDocConfirm))
                .setPositiveTextColor(activity.getResources().getColor(R.color.doc_alert_color))
                .setNegativeTextColor(R.color.doc_oops_text_color)
                .setPositiveButton(activity.getString(R.string.Doc_Facade_Delete), new NormalDialog.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing does not finish the activity, because normalDialog has only a
                        // cancel listener. The activity stays open while the delete runs, and the
                        // callbacks below close it.
                        normalDialog.dismiss();

                        if (presenter != null) {
                            // Each of the three end callbacks hides the loading dialog and
                            // finishes the activity. A failure, whether reported online or as an
                            // offline false, also shows a toast first.
                            DeleteDocCallbackWrapper callbackWrapper = new DeleteDocCallbackWrapper(new ListDataService.IDeleteDocCallback() {
                                @Override
                                public void onPreExecute() {
                                    Log.d("DocMoreView", "onDeleteOrRemoveDoc()...onPreExecute");
                                    showLoading();
                                }

                                @Override
                                public void onOfflinePostExecute(boolean success) {
                                    Log.i("DocMoreView", "onDeleteOrRemoveDoc()...onOfflinePostExecute success = " + success);
                                    hideLoading();
                                    if (!success) {
                                        showDeleteFailed();
                                    }
                                    finishActivity();
                                }

                                @Override
                                public void onPostExecuteSuccess() {
                                    Log.d("DocMoreView", "onDeleteOrRemoveDoc()...onPostExecuteSuccess");
                                    hideLoading();
                                    finishActivity();
                                }

                                @Override
                                public void onPostExecuteFail() {
                                    Log.i("DocMoreView", "onDeleteOrRemoveDoc()...onPostExecuteFail");
                                    hideLoading();
                                    showDeleteFailed();
                                    finishActivity();
                                }
                            });
                            presenter.deleteDoc(token, type, callbackWrapper);
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.Doc_Facade_Cancel), new NormalDialog.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();

                        finishActivity();
                    }
                })
                .build(activity, R.style.ActionSheetDialogStyle);

        // Cancelling, for example with the back key, finishes the activity just as the negative
        // button does.
        normalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishActivity();
            }
        });

        normalDialog.show();
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isLoadingShowing()) {
            loadingDialog.showLoading();
        }
    }

    private void hideLoading() {
        if (activity != null && !activity.isFinishing() && loadingDialog != null && loadingDialog.isLoadingShowing()) {
            loadingDialog.hideLoading();
        }
    }

    private void showDeleteFailed() {
        // Uses the application context so the toast does not rely on the activity, which finishes
        // right after.
        Toast.showText(activity.getApplicationContext(), activity.getString(R.string.Doc_Facade_DeleteFailed), 0);
    }

    /**
     * The isFinishing check makes repeated calls harmless. One tap can reach this from the row
     * handler, the sheet's dismiss listener and a dialog's listener.
     */
    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
