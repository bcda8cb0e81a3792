package com.bytedance.ee.bitable.business.base.consumer;

import android.text.TextUtils;

import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;

import org.jetbrains.annotations.NotNull;

/**
 * A consumer of the page's answers that tells the user of an error with a toast: the screen's
 * own tip when it gives one, else the page's error message. Like every JS data consumer it then
 * throws the error on, so the subscriber's error path runs too.
 *
 * @param <T> the answer the screen expects (the page's message)
 */
public abstract class JSDataToastConsumer<T> extends BaseJSDataConsumer {
    private static final int TOAST_DURATION = 1500;

    private final String toastTip;

    public JSDataToastConsumer(IBitableMvpView view) {
        this(null, view);
    }

    public JSDataToastConsumer(String toastTip, IBitableMvpView view) {
        super(view);
        this.toastTip = toastTip;
    }

    @Override
    protected void showError(@NotNull String errorMsg, @NotNull String errorCode) {
        super.showError(errorMsg, errorCode);
        String text = !TextUtils.isEmpty(toastTip) ? toastTip : errorMsg;
        if (!TextUtils.isEmpty(text)) {
            Toast.showFailureText(getContext(), text, TOAST_DURATION);
        }
    }
}
