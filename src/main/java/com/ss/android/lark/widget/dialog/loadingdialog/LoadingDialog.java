/*
 * Builds a modal loading box only when show() is called. It reads every field set by the chained
 * setters at that moment, so changes made after show() appear only at the next show(). The alias
 * setters (setIconSize, setMessage, setTextSize) just forward to the main ones. dismiss() and
 * isShowing() work on the one Dialog last built.
 */
package com.ss.android.lark.widget.dialog.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal loading box: a spinning indicator with an optional label on a rounded dark box, over a
 * dimmed screen. Set up through the chained setters, then show()n; sizes are in dp, text sizes in
 * sp.
 */
public class LoadingDialog {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private int widthDp;
    private int heightDp;
    private int indicatorWidthDp = 35;
    private int indicatorHeightDp = 35;
    private int paddingDp = 12;
    private float cornerRadiusDp = 10;
    private float labelTextSizeSp = 14;
    private int strokeWidthDp = 2;
    /**
     * Default box fill, a translucent black, behind the white label.
     */
    private int backgroundColor = Color.parseColor("#B0000000");
    /**
     * Written into the window's dim level in build(). The default of 0 stays unless setDimAmount
     * is called.
     */
    private float dimAmount = 0f;
    private boolean cancelable = true;
    private String label;
    private Dialog dialog;

    private LoadingDialog(Context context) {
        this.context = context;
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Used only when both values are above 0, and only as minimum sizes, so a long label can still
     * widen the box.
     */
    public LoadingDialog setSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        return this;
    }

    public LoadingDialog setIndicatorSize(int widthDp, int heightDp) {
        this.indicatorWidthDp = widthDp;
        this.indicatorHeightDp = heightDp;
        return this;
    }

    public LoadingDialog setIconSize(int widthDp, int heightDp) {
        return setIndicatorSize(widthDp, heightDp);
    }

    public LoadingDialog setPadding(int paddingDp) {
        this.paddingDp = paddingDp;
        return this;
    }

    public LoadingDialog setCornerRadius(float radiusDp) {
        this.cornerRadiusDp = radiusDp;
        return this;
    }

    public LoadingDialog setStrokeWidth(int strokeWidthDp) {
        this.strokeWidthDp = strokeWidthDp;
        return this;
    }

    public LoadingDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public LoadingDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingDialog setLabel(String label) {
        this.label = label;
        return this;
    }

    public LoadingDialog setMessage(String message) {
        return setLabel(message);
    }

    public LoadingDialog setLabelTextSize(float sizeSp) {
        this.labelTextSizeSp = sizeSp;
        return this;
    }

    public LoadingDialog setTextSize(float sizeSp) {
        return setLabelTextSize(sizeSp);
    }

    public String getLabel() {
        return label;
    }

    public int getStrokeWidth() {
        return strokeWidthDp;
    }

    public Style getStyle() {
        return style;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Closes a dialog that is still up before building a new one, so repeated calls never stack
     * windows. Each call rebuilds, which is how setter changes take effect.
     */
    public LoadingDialog show() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = build();
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog build() {
        // The title feature is requested before setContentView, because a window refuses feature
        // requests once content is set.
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(paddingDp);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dp(cornerRadiusDp));
        box.setBackground(background);
        // Zero or a negative value on either side leaves the box to wrap its content.
        if (widthDp > 0 && heightDp > 0) {
            box.setMinimumWidth(dp(widthDp));
            box.setMinimumHeight(dp(heightDp));
        }
        ProgressBar indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        box.addView(indicator, new LinearLayout.LayoutParams(dp(indicatorWidthDp), dp(indicatorHeightDp)));
        TextView labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSizeSp);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(label);
        // Null or empty text hides the label entirely, so the indicator sits centred alone without
        // the 8 dp gap.
        labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(8);
        box.addView(labelView, labelParams);
        d.setContentView(box);
        // Controls whether the back key can close the box.
        d.setCancelable(cancelable);
        Window window = d.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded GradientDrawable's corners show
            // instead of the dialog's default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            window.setAttributes(lp);
            // Without this flag the window's dim level would not be applied.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return d;
    }

    private int dp(float value) {
        // Converts dp to pixels, rounding half up. For example, 35 dp at density 2.75 gives 96.25
        // + 0.5, truncated to 96 px. 10 dp at density 1.5 gives 15.5, truncated to 15 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
