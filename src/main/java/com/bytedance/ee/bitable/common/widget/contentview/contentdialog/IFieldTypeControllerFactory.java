/*
 * Maps a model's field type to the edit controller that handles it, building the controller's view
 * into the given parent and binding the model before returning it. Types 1 to 5 are matched in the
 * outer switch, and 101 to 103 in a nested switch under its default branch; any other type yields
 * null. EditDialogController.bindField calls this, passing the content frame it has just cleared,
 * and hands the result to its container.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.EditDataConfig;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller.EditBlurredDateController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller.EditDateTimeController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller.EditFilterOptionsController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller.EditMultiSelectController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller.EditNumberCellController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller.EditSingleSelectController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller.EditSortOptionsController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller.EditTextCellController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

public final class IFieldTypeControllerFactory {
    /**
     * Every branch runs createView before bindData, so a controller's view exists before data
     * reaches it. baseDataModel must not be null, since its field type is read before anything
     * else.
     */
    public static IFieldTypeController createController(Context context, ViewGroup parent, BaseDataModel baseDataModel, EditDataConfig config) {
        int fieldType = baseDataModel.getFieldType();
        switch (fieldType) {
            case 1:
                EditTextCellController editTextCellController = new EditTextCellController();
                editTextCellController.createView(context, parent);
                editTextCellController.bindData(baseDataModel);
                return editTextCellController;
            case 2:
                // bindField later recognizes this controller by instanceof and adds a confirm
                // listener to it.
                EditNumberCellController editNumberCellController = new EditNumberCellController();
                editNumberCellController.createView(context, parent);
                editNumberCellController.bindData(baseDataModel);
                return editNumberCellController;
            case 3:
                EditSingleSelectController editSingleSelectController = new EditSingleSelectController();
                editSingleSelectController.createView(context, parent);
                editSingleSelectController.bindData(baseDataModel);
                return editSingleSelectController;
            case 4:
                EditDateTimeController editDateTimeController = new EditDateTimeController();
                editDateTimeController.createView(context, parent);
                editDateTimeController.bindData(baseDataModel);
                return editDateTimeController;
            case 5:
                EditMultiSelectController editMultiSelectController = new EditMultiSelectController();
                editMultiSelectController.createView(context, parent);
                editMultiSelectController.bindData(baseDataModel);
                return editMultiSelectController;
            default:
                // Example: type 102 misses cases 1 to 5, falls into this inner switch and builds
                // EditBlurredDateController. Type 6 or 100 reaches the inner default and returns
                // null.
                switch (fieldType) {
                    case 102:
                        EditBlurredDateController editBlurredDateController = new EditBlurredDateController();
                        editBlurredDateController.createView(context, parent);
                        editBlurredDateController.bindData(baseDataModel);
                        return editBlurredDateController;
                    case 103:
                        EditSortOptionsController editSortOptionsController = new EditSortOptionsController();
                        editSortOptionsController.createView(context, parent);
                        editSortOptionsController.bindData(baseDataModel);
                        return editSortOptionsController;
                    case 101:
                        EditFilterOptionsController editFilterOptionsController = new EditFilterOptionsController();
                        editFilterOptionsController.createView(context, parent);
                        editFilterOptionsController.bindData(baseDataModel);
                        return editFilterOptionsController;
                    default:
                        // Callers get null for any type not listed above and must handle it.
                        return null;
                }
        }
    }
}
