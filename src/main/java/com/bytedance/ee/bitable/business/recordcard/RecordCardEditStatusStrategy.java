/*
 * Saves the field being edited in a record card when editing moves away from it, and on request
 * when a card closes. The constructor subscribes an EditingItemChangeListener to the monitor. On
 * each change, the listener checks the previous item for a pending field-type change, an editable
 * state and write permission, then pulls that item's content data and passes each emitted model to
 * the save executor. executeStrategy lets the caller either drop all monitor listeners (1) or save
 * the current item (2).
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.content.Context;
import android.view.View;

import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

public class RecordCardEditStatusStrategy {
    private Context context;
    private RecordCardPageAdapter pageAdapter;
    RecordCardState state;
    private boolean logEnabled = true;
    IEditItemMonitor editItemMonitor;
    IDataSaveExecutor dataSaveExecutor;

    public RecordCardEditStatusStrategy(IDataSaveExecutor dataSaveExecutor, IEditItemMonitor editItemMonitor, Context context, RecordCardState state) {
        this.dataSaveExecutor = dataSaveExecutor;
        this.editItemMonitor = editItemMonitor;
        // The listener stays active as long as the monitor holds it. After executeStrategy(1)
        // clears it, no further edits are saved on change.
        editItemMonitor.addEditItemChangeListener(new EditingItemChangeListener());
        this.context = context;
        this.state = state;
    }

    class EditingItemChangeListener implements IEditItemChange {

        public EditingItemChangeListener() {
        }

        @Override
        public void onEditingItemChange(IRecordCardEditingItem preItem, final IRecordCardEditingItem currentItem) {
            boolean isOpen = logEnabled;
            Log.logWarn("RECORD_MODULE", "[EDIT_STATE_DEBUG] EditingItemChangeListener.onEditingItemChange:  ");
            isOpen = logEnabled;
            Log.logWarn("RECORD_MODULE", "[EDIT_STATE_DEBUG] EditingItemChangeListener.onEditingItemChange: 89 ");
            // Only leaving an item triggers work. A change whose previous item is null, such as
            // the first focus, does nothing.
            if (preItem != null) {
                if (logEnabled) {
                    Log.logWarn("RECORD_MODULE", "EditingItemChangeListener.onEditingItemChange: 32 " + preItem.getDataUniqueId());

                }
                // The checks run in order and each one stops the save: a pending type change, then
                // a non-editable state, then missing write permission. The first two are reported
                // with a toast.
                if (preItem.isTypeChangePending()) {
                    Toast.showText(context, context.getString(R.string.Bitable_BTModule_FieldChanged), 1);
                    return;
                }

                if (!state.isEditable()) {//未出于联网状态
                    Toast.showText(context, context.getString(R.string.Bitable_BTModule_NoNetSubmit), 1);
                    return;
                }


                if (!state.hasWritePermission()) {
                    Log.logDebug("lzqtest", "EditingItemChangeListener.onEditingItemChange: no permission hide keyboard return ");
                    // The item is cast to View, so any editing item reaching here must be a View.
                    // Without permission the keyboard is hidden and nothing is saved.
                    KeyBoardUtils.hideKeyboard((View) preItem);
                    return;
                }
                Flowable<BaseDataModel> saveData = preItem.getContentData();
                if (saveData == null) {
                    Log.logError("lzqtest", "onEditingItemChange: ", new RuntimeException("preItem"));
                } else {
                    // Each emission of the flowable is saved separately. No error consumer is
                    // passed, so an error from the flowable is routed to RxJava's global error
                    // handler.
                    saveData.subscribe(new Consumer<BaseDataModel>() {
                        @Override
                        public void accept(BaseDataModel dataModel) throws Exception {
                            dataSaveExecutor.save(dataModel);
                        }
                    });
                }
            }
        }
    }


    public void setPageAdapter(RecordCardPageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    /**
     * Only 1 and 2 act: 1 clears the monitor's listeners and 2 saves the current item. Any other
     * value is ignored.
     */
    public void executeStrategy(int position) {
        switch (position) {
            case 1: {
                editItemMonitor.clearListeners();
                break;
            }
            case 2: {
                /* 当关闭卡片时，优先保存数据*/
                executeCloseCardStrategy();
                break;
            }
            default:
        }
    }


    /**
     * Unlike the listener, this save skips the type-change, editability and permission checks. It
     * returns quietly when nothing is being edited or the item yields no data.
     */
    private void executeCloseCardStrategy() {
        IRecordCardEditingItem currentEditItem = editItemMonitor.getEditingItem();
        if (currentEditItem == null) {
            return;
        }
        if (logEnabled) {
            Log.logWarn("RECORD_MODULE", "RecordCardEditStatusStrategy.executeCloseCardStrategy: 44 " + currentEditItem.getDataUniqueId());
        }
        Flowable<BaseDataModel> saveData = currentEditItem.getContentData();
        if (saveData == null) {
            return;
        }
        saveData.subscribe(new Consumer<BaseDataModel>() {
            @Override
            public void accept(BaseDataModel dataModel) throws Exception {
                dataSaveExecutor.save(dataModel);
            }
        });
    }


}
