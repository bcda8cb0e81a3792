/*
 * Draws a multi-select value as a row of coloured rounded pills, one per selected entity, laid out
 * left to right from paddingLeft. Each pill's text is truncated against the view width, and its
 * background colour is parsed from the entity's colour string. The next pill starts itemMargin
 * after the previous pill's right edge. Drawing stops once less than minWidth remains.
 */
package com.bytedance.ee.bitable.business.bitableview.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.MultiSelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;

import java.util.List;

public class MultiSelectCell extends BaseSelectCell implements CellView {

    protected final int minWidth = getResources().getDimensionPixelSize(R.dimen.bitable_select_view_min_width);
    protected final int itemMargin = getResources().getDimensionPixelSize(R.dimen.bitable_select_view_margin);
    protected MultiSelectListModel selectModel;

    public MultiSelectCell(@NonNull Context context) {
        this(context, null);
    }

    public MultiSelectCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSelectCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateSelectModel(MultiSelectListModel multiSelectModel, ViewParamsConfig viewParamsConfig) {
        // Only stores the model and requests a redraw; all layout work happens in onDraw.
        this.selectModel = multiSelectModel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectModel == null) {
            return;
        }
        List<SelectEntity> entityList = selectModel.getSelectList();
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        int w = getWidth();
        int startX = paddingLeft;
        for (SelectEntity entity : entityList) {
            // Stops before any pill that would start with under minWidth pixels left. For example,
            // with width 300 and minWidth 40, a pill starting at 270 is not drawn.
            if ((w - startX) < minWidth) {
                break;
            }
            String text = truncateWithinWidth(startX, w, entity.getText());
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for a string it cannot parse.
            bgPaint.setColor(Color.parseColor(entity.getColor()));
            int rightX = measureTextWidth(startX, text);
            // The background is clamped at the view's right edge, while the unclamped rightX still
            // sets where the next pill starts.
            bgRect.set(startX, bgTop, Math.min(rightX, w), bgBottom);
            canvas.drawRoundRect(bgRect, bgCornerRadius, bgCornerRadius, bgPaint);
            // The text is inset by bgHorizontalPadding inside the pill and drawn on the shared
            // baseline.
            canvas.drawText(text, startX + bgHorizontalPadding, baselineY, textPaint);
            //换下个
            startX = rightX + itemMargin;
        }
    }

    @Override
    protected int getTextWidthAryLen() {
        return 30;
    }

    @Override
    public void bindView(BaseDataModel baseDataModel, ViewParamsConfig viewParamsConfig) {
        updateSelectModel((MultiSelectListModel) baseDataModel, viewParamsConfig);
    }

    @Override
    public MultiSelectListModel getData() {
        return selectModel;
    }

    @Override
    public View getDrawView() {
        return this;
    }
}
