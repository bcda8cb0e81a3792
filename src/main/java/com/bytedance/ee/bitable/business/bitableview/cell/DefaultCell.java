package com.bytedance.ee.bitable.business.bitableview.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

/**
 * The cell of a field whose kind the grid cannot show: it keeps the data and draws nothing.
 */
public class DefaultCell extends View implements CellView {
    private BaseDataModel dataModel;

    public DefaultCell(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bindView(BaseDataModel dataModel, ViewParamsConfig viewParamsConfig) {
        this.dataModel = dataModel;
    }

    @Override
    public BaseDataModel getData() {
        return dataModel;
    }

    @Override
    public View getDrawView() {
        return this;
    }
}
