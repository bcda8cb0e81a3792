package com.bytedance.ee.bitable.business.recordcard;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

/**
 * One cell as the record card shows it: the cell, its content as text with that text's hash (to
 * tell whether it changed), and the data model its editor binds.
 */
public class RecordCardCell {
    private final CellWrapper cell;
    private final String content;
    private final int contentHash;
    private BaseDataModel dataModel;

    public RecordCardCell(CellWrapper cell, String content, int contentHash) {
        this.cell = cell;
        this.content = content;
        this.contentHash = contentHash;
    }

    public CellWrapper getCell() {
        return cell;
    }

    public String getContent() {
        return content;
    }

    public int getContentHash() {
        return contentHash;
    }

    public BaseDataModel getDataModel() {
        return dataModel;
    }

    public void setContentData(BaseDataModel dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * A stable id of the cell (its record and field) for the list.
     */
    public long getId() {
        return cell != null ? RecordCardUtils.generateUniqueId(cell.getRecordId(), cell.getFieldId()).hashCode() : 0;
    }
}
