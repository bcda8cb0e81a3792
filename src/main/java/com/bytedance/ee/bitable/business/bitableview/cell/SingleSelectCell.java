/*
 * Draws a single select field in a grid cell as one coloured rounded label holding the option's
 * text. bindView casts the model, keeps it and asks for a redraw. onDraw takes only the first
 * entry of the select list and cuts its text to the cell's width. It fills a rounded rect in the
 * option's colour out to the measured text end, then draws the text inset by the label's
 * horizontal padding.
 */
package com.bytedance.ee.bitable.business.bitableview.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SingleSelectListModel;

import java.util.List;

/**
 * A single select cell of the grid: the chosen option on its colour, cut to the cell's width.
 */
public class SingleSelectCell extends BaseSelectCell implements CellView {
    protected SingleSelectListModel selectModel;

    public SingleSelectCell(@NonNull Context context) {
        this(context, null);
    }

    public SingleSelectCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSelectCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateSelectModel(SingleSelectListModel singleSelectModel, ViewParamsConfig viewParamsConfig) {
        this.selectModel = singleSelectModel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectModel == null) {
            return;
        }
        List<SelectEntity> entityList = selectModel.getSelectList();
        // No model, or a model with no chosen option, leaves the cell blank.
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        SelectEntity entity = entityList.get(0);
        int w = getWidth();
        int startX = paddingLeft;
        String text = truncateWithinWidth(startX, w, entity.getText());
        // The option's colour string goes through Color.parseColor, so it must be in a form that
        // method accepts, such as #RRGGBB.
        bgPaint.setColor(Color.parseColor(entity.getColor()));
        int rightX = measureTextWidth(startX, text);
        // The label's right edge is capped at the cell's width, so the background of a long option
        // never paints past the cell.
        bgRect.set(startX, bgTop, Math.min(rightX, w), bgBottom);
        canvas.drawRoundRect(bgRect, bgCornerRadius, bgCornerRadius, bgPaint);
        canvas.drawText(text, startX + bgHorizontalPadding, baselineY, textPaint);
    }

    @Override
    protected int getTextWidthAryLen() {
        return 30;
    }

    @Override
    public void bindView(BaseDataModel baseDataModel, ViewParamsConfig viewParamsConfig) {
        updateSelectModel((SingleSelectListModel) baseDataModel, viewParamsConfig);
    }

    @Override
    public SingleSelectListModel getData() {
        return selectModel;
    }

    @Override
    public View getDrawView() {
        return this;
    }
}
