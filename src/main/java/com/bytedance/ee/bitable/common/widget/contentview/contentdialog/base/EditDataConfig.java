package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

/**
 * What the edit dialog works on: the content it shows when opened, whether it may be changed, and
 * whether it picks a filter's field and condition rather than a cell's value.
 */
public class EditDataConfig {
    private boolean editable;
    private boolean filterMode;
    private BaseDataModel dataModel;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isFilterMode() {
        return filterMode;
    }

    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
    }

    public BaseDataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(BaseDataModel dataModel) {
        this.dataModel = dataModel;
    }
}
