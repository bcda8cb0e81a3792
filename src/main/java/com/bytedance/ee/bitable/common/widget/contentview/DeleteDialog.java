/*
 * Shows a full-screen confirmation dialog with a title and confirm and cancel buttons over a scrim
 * background. Every way out first notifies the optional DeleteListener and then calls hide(): the
 * confirm or cancel button, a tap on the root view, or the back key. The dismissed flag tracks
 * visibility across show() and hide(), which slide the container in and out around the dialog's
 * own show and dismiss.
 */
package com.bytedance.ee.bitable.common.widget.contentview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util.AnimationUtils;

/**
 * 删除提示弹窗
 */
public class DeleteDialog {

    private TextView titleView;
    private DeleteListener listener;
    private String title;
    private View container;
    private Context context;
    private Dialog dialog;
    /**
     * Starts true so the first show() goes ahead; hide() and show() return early when it already
     * holds their target state.
     */
    private boolean dismissed = true;

    public interface DeleteListener {

        void onConfirm();

        void onCancel();

    }

    public DeleteDialog(Context context, String title, DeleteListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
        View root = LayoutInflater.from(this.context)
                .inflate(R.layout.delete_popup, null);
        container = root.findViewById(R.id.container);
        titleView = root.findViewById(R.id.tv_title);
        titleView.setText(title);

        dialog = new Dialog(context, R.style.Dialog_FullScreen);
        dialog.setContentView(root);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Acting only on ACTION_UP fires cancel once per back press; returning true
                // consumes the key so the dialog's default back handling does not run.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (DeleteDialog.this.listener != null) {
                        DeleteDialog.this.listener.onCancel();
                    }
                    hide();
                    return true;
                }
                return false;
            }
        });
        Window window = dialog.getWindow();
        assert window != null;
        window.setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.bitable_scrim_color)));
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(this.context.getResources().getColor(R.color.bitable_scrim_color));
        }

        root.setOnClickListener(v -> {
            if (DeleteDialog.this.listener != null) {
                DeleteDialog.this.listener.onCancel();
            }
            hide();
        });
        root.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (DeleteDialog.this.listener != null) {
                DeleteDialog.this.listener.onConfirm();
            }
            hide();
        });
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (DeleteDialog.this.listener != null) {
                DeleteDialog.this.listener.onCancel();
            }
            hide();
        });
    }

    public DeleteDialog(Context context) {
        this(context, null, null);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(this.title);
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public void hide() {
        // dismissed is set before the animation ends, so isShowing() turns false at once.
        if (dialog == null || dismissed) return;
        AnimationUtils.slideOut(container, () -> {
            // The real dismiss waits for the slide-out and is skipped if show() ran meanwhile and
            // cleared dismissed, so a quick hide-then-show keeps the dialog open.
            if (dismissed) {
                dialog.dismiss();
            }
        });
        dismissed = true;
    }

    public boolean isShowing() {
        return !dismissed;
    }

    public void show() {
        if (dialog == null || !dismissed) return;
        AnimationUtils.slideIn(container, null);
        dialog.show();
        dismissed = false;
    }
}
