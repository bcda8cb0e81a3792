package com.bytedance.ee.bitable.business.recordcard;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

/**
 * Saves the edited content of a record's field.
 */
public interface IDataSaveExecutor {

    void save(BaseDataModel dataModel);
}
