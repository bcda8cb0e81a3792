package com.bytedance.ee.bitable.business.bitableview.cell;

import android.view.View;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

/**
 * A cell of the grid: binds the data model of one record's field and draws it.
 */
public interface CellView {

    void bindView(BaseDataModel dataModel, ViewParamsConfig viewParamsConfig);

    BaseDataModel getData();

    View getDrawView();
}
