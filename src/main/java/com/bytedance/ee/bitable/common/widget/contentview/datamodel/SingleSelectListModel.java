package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A single select cell: the option chosen, as a list of at most one.
 */
public class SingleSelectListModel extends BaseDataModel {
    private List<SelectEntity> selectList = new ArrayList<>();

    public SingleSelectListModel() {
        fieldType = 3;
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
}
