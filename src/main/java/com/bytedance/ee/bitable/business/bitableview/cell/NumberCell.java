/*
 * Draws a numeric value as one line of text. updateNumberModel formats the value through
 * NumberFormatUtils with the model's format into displayText, and a status of 1 clears that text.
 * onDraw truncates the text to the view width and draws it from paddingLeft. The typeface comes
 * from the config's number typeface, or Typeface.DEFAULT when no config is given.
 */
package com.bytedance.ee.bitable.business.bitableview.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bitable.common.util.NumberFormatUtils;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.NumberModel;

/**
 * 数值默认黑色
 */
public class NumberCell extends BaseSelectCell implements CellView {

    private NumberModel numberModel;
    private String displayText;

    public NumberCell(@NonNull Context context) {
        this(context, null);
    }

    public NumberCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateNumberModel(NumberModel numberModel, ViewParamsConfig viewParamsConfig) {
        this.numberModel = numberModel;
        // numberModel must be non-null here, unlike DateCell, which clears its text on null; the
        // typeface is set below even when the text is cleared.
        if (numberModel.getStatus() != 1) {
            displayText = NumberFormatUtils.format(numberModel.getFormat(), numberModel.getValue());
        } else {
            displayText = "";
        }
        textPaint.setTypeface(viewParamsConfig != null ? viewParamsConfig.getNumberTypeface() : Typeface.DEFAULT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(displayText)) {
            return;
        }
        String realDisplayText;
        int w = getWidth();
        // Uses the no-padding truncation because no background is drawn behind numbers.
        realDisplayText = truncateWithinWidthNoPadding(paddingLeft, w, displayText);
        canvas.drawText(realDisplayText, paddingLeft, baselineY, textPaint);
    }

    @Override
    protected int getTextWidthAryLen() {
        // Only the first 30 characters of the formatted number are considered for display.
        return 30;
    }

    @Override
    public void bindView(BaseDataModel numberModel, ViewParamsConfig viewParamsConfig) {
        updateNumberModel((NumberModel) numberModel, viewParamsConfig);
    }

    @Override
    public NumberModel getData() {
        return numberModel;
    }

    @Override
    public View getDrawView() {
        return this;
    }
}
