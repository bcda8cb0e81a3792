package com.bytedance.ee.bitable.business.recordcard;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util.DataModelToCellUtils;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves an edited field of the record card: the edited model becomes a cell, which the presenter
 * sends to the page; each save is counted by the field's type.
 */
public class RecordCellSaveExecutor implements IDataSaveExecutor {
    private static final String TAG = "RECORD_MODULE";
    private final RecordCardPresenter presenter;
    private final AnalyticService analyticService;

    public RecordCellSaveExecutor(RecordCardPresenter presenter, AnalyticService analyticService) {
        this.presenter = presenter;
        this.analyticService = analyticService;
    }

    @Override
    public void save(BaseDataModel dataModel) {
        if (dataModel == null) {
            return;
        }
        CellWrapper cell = DataModelToCellUtils.toCellWrapper(dataModel);
        presenter.syncCell(cell);
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("field_type", dataModel.getFieldType());
            analyticService.trackEventExt("bitable_record_edit_cell", params);
        } catch (Exception e) {
            Log.logError(TAG, "RecordCellSaveExecutor.save: report", e);
        }
    }
}
