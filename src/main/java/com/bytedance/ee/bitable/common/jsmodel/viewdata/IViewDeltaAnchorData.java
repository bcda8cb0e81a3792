package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import java.util.List;

/**
 * Records of a view with the view's fields: the rows and the columns they show.
 */
public interface IViewDeltaAnchorData {
    List<RecordWrapper> getRowList();

    List<FieldWrapper> getColList();
}
