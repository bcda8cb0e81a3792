/*
 * Draws a rich text field as a single line of its plain text in a grid cell. bindView casts the
 * model, keeps it with its display text and asks for a redraw. onDraw then cuts that text to the
 * cell's width with the base class's helper and draws it at the base class's left padding and
 * baseline.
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

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.RichTextDataModel;

/**
 * A text cell of the grid: the rich text's plain text on one line, cut to the cell's width.
 */
public class RichTextCell extends BaseSelectCell implements CellView {
    private RichTextDataModel textModel;
    private String displayText;

    public RichTextCell(@NonNull Context context) {
        this(context, null);
    }

    public RichTextCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Plain text is drawn in the default typeface, set on the paint this cell takes from its
        // base class.
        textPaint.setTypeface(Typeface.DEFAULT);
    }

    public void updateTextModel(RichTextDataModel textModel, ViewParamsConfig viewParamsConfig) {
        this.textModel = textModel;
        // Line breaks of the text show as spaces on the cell's single line.
        displayText = textModel != null ? textModel.getPlainText().replace('\n', ' ') : "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null model leaves the display text empty, so nothing is drawn.
        if (TextUtils.isEmpty(displayText)) {
            return;
        }
        String text = truncateWithinWidthNoPadding(paddingLeft, getWidth(), displayText);
        canvas.drawText(text, paddingLeft, baselineY, textPaint);
    }

    @Override
    protected int getTextWidthAryLen() {
        return 100;
    }

    @Override
    public void bindView(BaseDataModel baseDataModel, ViewParamsConfig viewParamsConfig) {
        // The cast expects a rich text model for this cell; any other model type throws
        // ClassCastException.
        updateTextModel((RichTextDataModel) baseDataModel, viewParamsConfig);
    }

    @Override
    public RichTextDataModel getData() {
        return textModel;
    }

    @Override
    public View getDrawView() {
        return this;
    }
}
