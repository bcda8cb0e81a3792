/*
 * The callback surface through which record-card code reaches its host. It reports record
 * deletion, card closing and page changes, and asks the host for the edit state, filter,
 * field-support and attachment configuration, the watermark drawable and attachment click
 * handling.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bytedance.ee.bitable.common.services.config.AttachmentConfig;
import com.bytedance.ee.bitable.common.services.config.FieldTypeSupportConfig;
import com.bytedance.ee.bitable.common.services.config.FilterConfig;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.AttachmentDataModel;

public interface IHostProxy {
    void onDeleteRecord(String recordId);

    RecordCardState getEditState();

    void onCloseCard(int position);

    void onPagerChange(RecordCardExhibitor exhibitor);

    FilterConfig getFilterConfig();

    FieldTypeSupportConfig getFieldSupportConfig();

    AttachmentConfig getAttachmentConfig();

    Drawable getWaterMark();

    void onAttachmentClick(View view,
                           AttachmentDataModel.AttachmentEntity attachment);
}
