/*
 * Horizontal tips bar holding a one-line title and a tinted cancel label, both created by every
 * constructor. showTips parses the incoming string into TipsData, makes the bar visible and copies
 * the second item's text into the title and the third into the cancel label, whose click reports
 * that item's id through the callback; hideTips only hides the bar. applyItemImage and addItemView
 * are package-level steps that the RxJava consumers in this package call: the first turns an
 * item's Base64 PNG into a pressed/unpressed drawable stored on the item, the second appends a new
 * view chosen by the item's type code.
 */
package com.bytedance.ee.bear.doc.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ScreenUtil;

import org.jetbrains.annotations.NotNull;

public class TipsLinearLayout extends LinearLayout implements TipsHolder {
    /**
     * Last data given to showTips; null until the first call.
     */
    @Nullable
    private TipsData tipsData = null;
    private TextView titleView;
    private TextView cancelView;

    public TipsLinearLayout(Context context) {
        super(context);
        initViews();
    }

    public TipsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TipsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from each constructor, so the title is added first and sits to the left of the cancel
     * label.
     */
    private void initViews() {
        this.createTitleView();
        this.createCancelView();
    }

    private void createTitleView() {
        titleView = new TextView(getContext());
        // Zero width with weight 1 lets the title fill whatever space the cancel label leaves, and
        // one line with an end ellipsis cuts long text.
        LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = ScreenUtil.dpToPx(16);
        lp.weight = 1;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.tips_title_size));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, lp);
    }

    private void createCancelView() {
        cancelView = new TextView(getContext());
        // Wraps its text, so the cancel label keeps its natural width at the right edge, 15 dp
        // from the border.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.leftMargin = ScreenUtil.dpToPx(3);
        lp2.rightMargin = ScreenUtil.dpToPx(15);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.tips_title_size));
        cancelView.setTextColor(this.getContext().getResources().getColor(R.color.tips_cancel));
        addView(cancelView, lp2);
    }

    @Override
    public void showTips(@NotNull String datas, @org.jetbrains.annotations.Nullable final CallBackFunction callBackFunction) {
        // Each call replaces tipsData and rebinds the same two views, so text from an earlier call
        // stays in any view the new data does not reach.
        tipsData = new TipsData(datas);
        setVisibility(VISIBLE);
        bindTips(tipsData, callBackFunction);
    }

    @Override
    public void hideTips() {
        setVisibility(GONE);
    }

    private void setItemTips(TipsItem item) {
        titleView.setText(item.getText());
    }

    private void bindCancelItem(TipsItem item, final CallBackFunction callBackFunction) {
        cancelView.setText(item.getText());
        // The listener is replaced on every bind; with a null callback a click does nothing.
        cancelView.setOnClickListener(v -> {
            if (callBackFunction != null) {
                callBackFunction.onCallBack(item.getId());
            }
        });
    }

    private void bindTips(TipsData tipsData, final CallBackFunction callBackFunction) {
        if (tipsData == null || tipsData.getItems() == null) {
            return;
        }
        // Only positions 1 and 2 are used: with items [a, b, c], b becomes the title and c the
        // cancel label; item 0 and anything past 2 are skipped, and a single-item list changes
        // nothing.
        for (int idx = 0; idx < tipsData.getItems().size(); idx++) {
            TipsItem item = tipsData.getItems().get(idx);
            if (idx == 1) {
                setItemTips(item);
            } else if (idx == 2) {
                bindCancelItem(item, callBackFunction);
            }
        }
    }

    final void applyItemImage(TipsItem tipsItem) throws Exception {
        if (TextUtils.isEmpty(tipsItem.getImageBase64())) {
            return;
        }
        try {
            // Removes the PNG data-URI prefix wherever it appears, then decodes; malformed Base64
            // throws IllegalArgumentException, which the catch below logs instead of rethrowing.
            byte[] decode = Base64.decode(tipsItem.getImageBase64().replaceAll("data:image/png;base64,", ""), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            Drawable bitmapDrawableSelect = new BitmapDrawable(this.getContext().getResources(), bitmap);
            BitmapDrawable bitmapDrawablePress = new BitmapDrawable(this.getContext().getResources(), bitmap);
            // Integer arithmetic gives 48 * 256 / 100 = 122 out of 255, about 48% opacity for the
            // pressed state.
            bitmapDrawablePress.setAlpha(48 * 256 / 100);

            // StateListDrawable uses the first state set that matches, so the pressed entry is
            // added before the not-pressed one.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, bitmapDrawablePress);
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, bitmapDrawableSelect);
            tipsItem.setDrawable(stateListDrawable);
        } catch (IllegalArgumentException e) {
            Log.logError("TipsLinearLayout", e.getMessage());
        }
    }

    final void addItemView(final CallBackFunction callBackFunction, final TipsItem item) throws Exception {
        TextView curView = null;
        LinearLayout.LayoutParams lp = null;
        // Type 1 builds a weighted title-style view and type 2 a clickable cancel-style view; any
        // other type leaves curView null and nothing is added. Size 16 here is in sp, unlike the
        // dimension-based size of the fixed views.
        switch (item.getType()) {
            case 1:
                curView = new TextView(getContext());
                lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.leftMargin = ScreenUtil.dpToPx(16);
                lp.weight = 1;
                curView.setTextSize(16);
                curView.setText(item.getText());
                break;
            case 2:
                curView = new TextView(getContext());
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.leftMargin = ScreenUtil.dpToPx(3);
                lp.rightMargin = ScreenUtil.dpToPx(15);
                curView.setTextSize(16);
                curView.setTextColor(this.getContext().getResources().getColor(R.color.tips_cancel));
                curView.setText(item.getText());
                // Clicking sends this item's id to the callback given to addItemView.
                curView.setOnClickListener(v -> callBackFunction.onCallBack(item.getId()));
                break;
            default:
                break;
        }
        if (curView != null) {
            this.addView(curView, lp);
        }
    }

    /**
     * Static logger with the same tag as applyItemImage; it logs only the throwable's message.
     */
    static final void logError(Throwable e) throws Exception {
        Log.logError("TipsLinearLayout", e.getMessage());
    }
}
