/*
 * Builds the app's standard dialogs: two-button and one-button CommonDialog prompts, which are
 * shown at once and returned, and BaseDialog wrappers around a caller's view, which are returned
 * unshown. Button taps are forwarded to optional DialogInterface listeners with the dialog itself
 * and a which value of 0, and null listeners are skipped. generateDialogWithTurningIcon goes
 * through generateCustomViewDialog, fills the inflated icon and text views via handleViewState,
 * and stretches the window to full screen width.
 */
package com.ss.android.lark.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.ui.BaseDialog;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.R;
import com.ss.android.util.UIUtils;

public class DialogUtils {

    /**
     * Passed to CommonDialog.d when the title is empty; nothing else here reads it.
     */
    public static final int DIALOG_CONTENT_TEXT_SIZE_17 = 17;

    /**
     * Builds, shows and returns a two-button dialog; either listener may be null, in which case
     * tapping that button calls nothing here.
     */
    public static CommonDialog generateWhiteNormalDialog(final Context context, String title, String content, String positiveBtnText, String negativeBtnText, final DialogInterface.OnClickListener positiveBtnListener, final DialogInterface.OnClickListener negativeBtnListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.a(title);
        dialog.b(content);
        // Only a null or empty title takes this branch, which calls e with 1, d with 17 and f with
        // the lkui_grey_8 colour; a titled dialog skips all three calls.
        if (TextUtils.isEmpty(title)) {
            dialog.e(1);
            dialog.d(DIALOG_CONTENT_TEXT_SIZE_17);
            dialog.f(UIUtils.f(context, R.color.lkui_grey_8));
        }

        // The negative text and handler go to a, the positive ones to b; both handlers report
        // which as 0, so a listener shared by both buttons cannot tell them apart by that
        // argument.
        dialog.a(negativeBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeBtnListener != null) {
                    negativeBtnListener.onClick(dialog, 0);
                }
            }
        });

        dialog.b(positiveBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveBtnListener != null) {
                    positiveBtnListener.onClick(dialog, 0);
                }
            }
        });
        // getWindow can return null, so the 30% dim is applied only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.3f);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Passes a null negative listener, so tapping the negative button calls no listener.
     */
    public static CommonDialog generateWhiteNormalDialog(Context context, String title, String content, String positiveBtnText, String negativeBtnText, final DialogInterface.OnClickListener positiveBtnListener) {
        return generateWhiteNormalDialog(context, title, content, positiveBtnText, negativeBtnText, positiveBtnListener, null);
    }

    public static Dialog generateSingleButtonDialog(Context context, String content, String btnText) {
        // Uses an empty title, so the empty-title branch in the full overload applies, and passes
        // no button listener.
        return generateSingleButtonDialog(context, "", content, btnText, null);
    }

    public static Dialog generateSingleButtonDialog(Context context, String title, String content, String btnText, final DialogInterface.OnClickListener btnListener) {
        return generateSingleButtonDialog(context, title, content, btnText, btnListener, null);
    }

    /**
     * Like generateWhiteNormalDialog, but with a single button set through c, with true as its
     * last argument, plus an optional key listener; the dialog is shown before it is returned.
     */
    public static Dialog generateSingleButtonDialog(Context context, String title, String content, String btnText, final DialogInterface.OnClickListener btnListener, final DialogInterface.OnKeyListener keyListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.a(title);
        dialog.b(content);
        if (TextUtils.isEmpty(title)) {
            dialog.e(1);
            dialog.d(DIALOG_CONTENT_TEXT_SIZE_17);
            dialog.f(UIUtils.f(context, R.color.lkui_grey_8));
        }
        dialog.c(btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnListener != null) {
                    btnListener.onClick(dialog, 0);
                }
            }
        }, true);
        // A null key listener leaves the dialog's key handling untouched.
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Returns the dialog unshown, so callers must call show() themselves; the same holds for the
     * two overloads below.
     */
    public static Dialog generateCustomViewDialog(Context context, View customView, int themeId, boolean isCancelableOnTouchOutSide) {
        BaseDialog customDialog = new BaseDialog(context, themeId);
        customDialog.setContentView(customView);
        customDialog.setCanceledOnTouchOutside(isCancelableOnTouchOutSide);
        return customDialog;
    }

    /**
     * Defaults to closing on an outside touch, with the PopDialog theme.
     */
    public static Dialog generateCustomViewDialog(Context context, View customView) {
        return generateCustomViewDialog(context, customView, true);
    }

    public static Dialog generateCustomViewDialog(Context context, View customView, boolean isCancelableOnTouchOutside) {
        BaseDialog customDialog = new BaseDialog(context, R.style.PopDialog);
        customDialog.setContentView(customView);
        customDialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside);
        return customDialog;
    }

    public static Dialog generateDialogWithTurningIcon(Context context,
                                                       @DrawableRes int icon, String text, boolean needRotate) {
        // The cast throws ClassCastException unless context is an Activity.
        Activity activity = ((Activity) context);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customView = inflater.inflate(R.layout.custom_popupwindow_layout, null);
        // false keeps a touch outside the dialog from closing it.
        Dialog dialog2= DialogUtils.generateCustomViewDialog(activity, customView, false);
        // The lookup works only because generateCustomViewDialog has already set the content view;
        // before that, the dialog has no views to search.
        ImageView icon_iv = dialog2.findViewById(R.id.popup_icon_iv);
        TextView text_tv = dialog2.findViewById(R.id.popup_text_tv);
        // If either view is missing from the layout, handleViewState changes neither of them.
        handleViewState(icon, text, needRotate, icon_iv, text_tv, context);
        Window window = dialog2.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width with centred gravity, unlike the 93.6% width used in AnimationUtil.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.AnimBottom);
        // Returned unshown, like the other custom-view dialogs.
        return dialog2;
    }

    /**
     * An icon value of -1 hides the image; any other value is loaded through UIUtils.e and shown,
     * spinning if needRotate is set. Both views must be non-null, or nothing is changed, the text
     * included.
     */
    private static void handleViewState(@DrawableRes int icon, String text, boolean needRotate,
                                        ImageView icon_iv, TextView text_tv, Context context) {
        if (icon_iv == null || text_tv == null) {
            return;
        }
        text_tv.setText(text);
        if(icon == -1){
            icon_iv.setVisibility(View.GONE);
        } else {
            final Drawable drawable = UIUtils.e(context, icon);
            icon_iv.setImageDrawable(drawable);
            icon_iv.setVisibility(View.VISIBLE);
            if (needRotate) {
                // The pivot is at half the view's own width and height, so the icon turns about
                // its centre from 0 to 360 degrees.
                RotateAnimation animation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // A linear interpolator keeps the speed constant, so the jump from 360 back to 0
                // degrees shows no slowdown.
                LinearInterpolator interpolator = new LinearInterpolator();
                animation.setInterpolator(interpolator);
                //旋转时间
                animation.setDuration(1200);
                //旋转永不停止
                animation.setRepeatCount(-1);
                // The repeat count of -1 equals Animation.INFINITE, and RESTART begins each turn
                // again at 0 degrees, so the icon spins until its animation is cleared.
                animation.setRepeatMode(Animation.RESTART);
                icon_iv.startAnimation(animation);
            }
        }
    }
}
