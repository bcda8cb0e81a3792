/*
 * Runs a full-screen dialog that edits one field of a data model. The constructor builds the
 * dialog and its EditViewContainer and wires the back, cancel and confirm actions. show binds the
 * controller that IFieldTypeControllerFactory makes for the current model and plays a slide-in;
 * dismiss slides out and then closes. The hidden flag stops show and dismiss from each running
 * twice in a row. setDataConfig must be called before show, since show binds the model held by
 * dataConfig, and a confirm sends the controller's generated data through RxJava to
 * SimpleEditCallBack.onDataChanged.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.EditDataConfig;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.EditViewContainer;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.SimpleEditCallBack;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller.EditNumberCellController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util.AnimationUtils;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.functions.Consumer;

public class EditDialogController {
    private Context context;
    private Dialog dialog;
    /**
     * True while closed. It becomes false only after show completes, and true as soon as dismiss
     * starts its animation.
     */
    private boolean hidden = true;
    /**
     * Only read in initDialog, where it decides whether the gray view is visible.
     */
    private boolean cancelable = true;
    private EditDataConfig dataConfig;
    private EditViewContainer container;
    private SimpleEditCallBack callback;

    public EditDialogController(Context context) {
        this(context, true);
    }

    public EditDialogController(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
        initDialog();
    }

    public void setDataConfig(EditDataConfig dataConfig) {
        this.dataConfig = dataConfig;
    }

    public EditDataConfig getDataConfig() {
        return dataConfig;
    }

    public void bindField(final BaseDataModel dataModel) {
        // A config is required. The model is stored in it, the content frame is cleared, and a
        // fresh controller is created and bound, replacing whatever was shown before.
        if (dataConfig == null) {
            throw new RuntimeException("mDataConfig is no found!!");
        }
        dataConfig.setDataModel(dataModel);
        if (container.getContentFrame() != null) {
            container.getContentFrame().removeAllViews();
        }
        IFieldTypeController controller = IFieldTypeControllerFactory.createController(context, container.getContentFrame(), dataModel, dataConfig);
        // Number cells get their own confirm listener, which commits the same way as the
        // container's confirm button.
        if (controller instanceof EditNumberCellController) {
            ((EditNumberCellController) controller).setConfirmListener(new EditViewContainer.OnClickConfirmListener() {
                @Override
                public void onConfirm() {
                    if (callback != null) {
                        commitEdit();
                    }
                }
            });
        }
        assert controller != null;
        container.bind(controller, dataModel);
    }

    public void updateField(final BaseDataModel dataModel) {
        // Rebinds new data to the current controller without rebuilding its view; nothing happens
        // before the first bindField.
        if (container != null && container.getController() != null) {
            container.getController().bindData(dataModel);
        }
    }

    public void setCallBack(SimpleEditCallBack callback) {
        this.callback = callback;
    }

    public void show() {
        try {
            // Returns early when already showing. Callbacks run in the order onEditStart, the
            // bind, dialog.show, then onShow. Any exception, such as a missing dataConfig, is
            // logged and leaves hidden true, so a later show can try again.
            if (dialog == null || !hidden) {
                return;
            }
            if (callback != null) {
                callback.onEditStart();
            }
            AnimationUtils.slideIn(container.getContentView());
            bindField(dataConfig.getDataModel());
            if (dialog != null) {
                dialog.show();
            }
            if (callback != null) {
                callback.onShow();
            }
            hidden = false;
        } catch (Exception e) {
            Log.logError("EditDialog", e);
        }
    }

    public void dismiss() {
        try {
            if (dialog == null || hidden) {
                return;
            }
            if (callback != null) {
                callback.onClose();
            }
            // The keyboard is hidden before the slide-out starts.
            if (KeyBoardUtils.isKeyboardShown(container.getContentView())) {
                // 关闭软键盘
                KeyBoardUtils.hideKeyboard(container.getContentView());
            }
            // The actual dialog.dismiss waits for the slide-out to finish, and that dismiss in
            // turn fires the dismiss listener and callback.onDismiss. hidden is set right away, so
            // isShowing is false during the animation.
            AnimationUtils.slideOut(container.getContentView(), new AnimationUtils.AnimationListener() {
                @Override
                public void onAnimationFinished() {
                    dialog.dismiss();
                }
            });
            hidden = true;
        } catch (Exception e) {
            Log.logError("EditDialog", e);
        }
    }

    /**
     * Keeps the config, the confirm button and the current controller's editing mode in step; each
     * part is skipped if it is absent.
     */
    public void setEditable(boolean editable) {
        if (dataConfig != null) {
            dataConfig.setEditable(editable);
        }
        if (container != null) {
            container.setConfirmEnabled(editable);
            IFieldTypeController controller = container.getController();
            if (controller != null) {
                controller.setEditing(editable);
            }
        }
    }

    public boolean isShowing() {
        return !hidden;
    }

    private void initDialog() {
        // Runs once, from the constructor. A callback set later is still used, because the
        // listeners read the callback field when they fire.
        dialog = new Dialog(context, R.style.Dialog_FullScreen);
        if (container == null) {
            container = new EditViewContainer(context);
        }
        container.setGrayViewVisible(cancelable);
        dialog.setContentView(container.getRootView());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is handled: it dismisses and then reports onCancel. The key
                // press itself returns false.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return true;
                }
                return false;
            }
        });
        container.setCancelListener(new EditViewContainer.CancelListener() {
            @Override
            public void onCancel() {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        container.setConfirmListener(new EditViewContainer.OnClickConfirmListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    commitEdit();
                }
            }
        });
        Window window = dialog.getWindow();
        assert window != null;
        // setStatusBarColor exists from API 21 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(context.getResources().getColor(R.color.bitable_scrim_color));
        }
        // Resize mode shrinks the window's content when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void commitEdit() {
        // Nothing is committed when no controller is bound or the controller yields no data.
        if (container == null || container.getController() == null || container.getController().generateData() == null) {
            return;
        }
        // Generation is subscribed on the legacy context scheduler and its result is observed on
        // the default scheduler. There the result is cast to BaseDataModel and passed to
        // onDataChanged if a callback is still set.
        container.getController().generateData().subscribeOn(BearSchedulers.getLegacyContextScheduler()).observeOn(BearSchedulers.getDefaultScheduler()).subscribe(new Consumer() {
            public void save(BaseDataModel baseDataModel) throws Exception {
                if (callback != null) {
                    callback.onDataChanged(baseDataModel);
                }
            }

            @Override
            public void accept(Object result) throws Exception {
                this.save((BaseDataModel) result);
            }
        });
    }
}
