/*
 * Builds a rounded dialog with a title, a text field and cancel and confirm buttons. The Builder
 * creates the dialog and inflates and binds its views at once, so its setters can write to the
 * child views before the dialog is shown. onCreate, which runs on first show, then installs that
 * content and sizes the window. Whether the confirm button is enabled follows whether the field is
 * empty. Each button hides the keyboard, dismisses the dialog, then passes the field's text to its
 * listener.
 */
package com.bytedance.ee.bear.facade.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ee.bear.service.facade.R;
import com.bytedance.ee.util.KeyBoardUtils;
import com.bytedance.ee.util.ScreenUtil;

public class EnterNameDialog extends Dialog {

    private View     contentView;
    private EditText nameInput;
    private Button   cancelButton;
    private Button   confirmButton;

    private TextView titleView;

    private OnDialogItemClickListener confirmListener;
    private OnDialogItemClickListener cancelListener;

    /**
     * Constructors are private, so instances come only from Builder, which makes sure
     * inflateContent runs before any setter touches the views.
     */
    private EnterNameDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private EnterNameDialog(@NonNull Context context) {
        this(context, R.style.RoundRectStyle);
    }

    private void inflateContent() {
        // Inflated with no parent, so the layout's root params are not applied; the window size
        // comes from resizeWindow instead.
        contentView = getLayoutInflater().inflate(R.layout.facade_round_rect_dialog, null);
        bindViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view inflated by the Builder is installed here rather than in the constructor, so
        // contentView must exist before the first show.
        setContentView(contentView);
        resizeWindow();
    }

    private void resizeWindow() {
        //隨着手機大小不同，改变其寬高
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        int screenWidth = getScreenSize(getContext()).x;
        // Example: if the screen reports 1080 pixels and dipToPx(90) yields 270, the dialog is 810
        // pixels wide. The height is the fixed pixel value for 161, whatever the screen size.
        lp.width = screenWidth - ScreenUtil.dipToPx(getContext(), 90);
        lp.height = ScreenUtil.dipToPx(getContext(), 161);
        win.setAttributes(lp);
    }

    /**
     * 将subviews bind起来
     */
    private void bindViews() {
        confirmButton = contentView.findViewById(R.id.btn_sure);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        titleView = contentView.findViewById(R.id.tv_title);
        nameInput = contentView.findViewById(R.id.et_folder_name);
        bindListeners();
    }

    private void bindListeners() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher reacts only to edits, so the button keeps the state its layout
                // defines until the text changes. Builder.setText triggers the watcher, which
                // enables confirm when the default text is not empty.
                if (s.length() == 0) {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color
                            .facade_btn_disable_color));
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color
                            .facade_btn_enable_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Asks for the soft keyboard whenever the field gains focus while the dialog still
                // has a window.
                if (hasFocus && getWindow() != null) {
                    //弹出软键盘
                    getWindow().setSoftInputMode(WindowManager.LayoutParams
                            .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden using the current focus before dismissing. The listener
                // is called last, with the field's text at that moment, and is skipped if none was
                // set.
                KeyBoardUtils.hideSoftInput(getCurrentFocus());
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onItemClick(nameInput.getText().toString());
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.hideSoftInput(getCurrentFocus());
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onItemClick(nameInput.getText().toString());
                }
            }
        });
    }

    @NonNull
    public static Point getScreenSize(Context context) {
        // Uses the application context's WindowManager, so the size is that of the default
        // display, not of any particular window.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize;
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /**
     * Package-private; the Builder's button setters are the usual way in, and a null listener
     * means the button only dismisses.
     */
    void setCancelListener(OnDialogItemClickListener listener) {
        this.cancelListener = listener;
    }

    void setConfirmListener(OnDialogItemClickListener listener) {
        this.confirmListener = listener;
    }

    public interface OnDialogItemClickListener {
        /**
         * 点击时回调
         */
        void onItemClick(String inputContent);
    }

    public static final class Builder {
        private EnterNameDialog dialog;

        public Builder(Context context) {
            dialog = new EnterNameDialog(context);
            dialog.inflateContent();
            // Touching outside the dialog dismisses it by default until setCancelable changes
            // this.
            dialog.setCanceledOnTouchOutside(true);

        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            dialog.titleView.setText(title);
            return this;
        }

        /**
         * 设置输入框的提示
         */
        public Builder setHint(String hint) {
            dialog.nameInput.setHint(hint);
            return this;
        }

        /**
         * 设置默认显示的内容
         */
        public Builder setText(String text) {
            dialog.nameInput.setText(text);
            // text must not be null; the caret is moved to the end of the default text.
            dialog.nameInput.setSelection(text.length());
            return this;
        }

        public Builder setCancelButton(CharSequence text, OnDialogItemClickListener listener) {
            dialog.cancelButton.setText(text);
            dialog.setCancelListener(listener);
            return this;
        }

        public Builder setConfirmButton(CharSequence text, OnDialogItemClickListener listener) {
            dialog.confirmButton.setText(text);
            dialog.setConfirmListener(listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Controls only cancel-on-touch-outside; the Dialog's back-key cancelability is left
            // as it was.
            dialog.setCanceledOnTouchOutside(cancelable);
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.setGravity(gravity);
            return this;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later. Each Builder wraps one
         * dialog, so calling show again shows the same instance.
         */
        public EnterNameDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
