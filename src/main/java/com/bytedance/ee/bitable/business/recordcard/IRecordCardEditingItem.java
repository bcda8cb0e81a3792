package com.bytedance.ee.bitable.business.recordcard;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

import io.reactivex.Flowable;

/**
 * A field of the record card that can be edited.
 */
public interface IRecordCardEditingItem {

    String getFieldType();

    String getDataUniqueId();

    /**
     * The cell edited: the record and the field; null before any content is set.
     */
    CellId getCellId();

    /**
     * Whether the field's type changed while it was edited.
     */
    boolean isTypeChangePending();

    /**
     * The edited content, to be saved.
     */
    Flowable<BaseDataModel> getContentData();
}
