package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A select cell: the options chosen, in order, among the options of its field.
 */
public class SelectListModel extends BaseDataModel {
    private List<SelectEntity> selectList = new ArrayList<>();
    private List<SelectEntity> options;

    protected SelectListModel(int fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public void initDefault() {
        selectList = new ArrayList<>();
    }

    public List<SelectEntity> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<SelectEntity> selectList) {
        this.selectList = selectList;
    }

    /**
     * The options of the field to choose from; the chosen ones when the field's are not given.
     */
    public List<SelectEntity> getOptions() {
        return options != null ? options : selectList;
    }

    public void setOptions(List<SelectEntity> options) {
        this.options = options;
    }
}
