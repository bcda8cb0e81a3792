package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi select cell: the options chosen, in order.
 */
public class MultiSelectListModel extends BaseDataModel {
    private List<SelectEntity> selectList = new ArrayList<>();
    private List<SelectEntity> options;

    public MultiSelectListModel() {
        fieldType = 5;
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
