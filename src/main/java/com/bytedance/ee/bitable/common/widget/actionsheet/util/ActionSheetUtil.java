/*
 * Builds and immediately shows bottom action sheets for five kinds of model. Each create method
 * wraps every entity from model.getEntities() in a matching ISheetItem. It then configures one
 * ActionSheet with a title from R.string.Bitable_BTModule_Cancel and cancelable set to true. The
 * sheet's item, cancel and dismiss listeners are bridged to an optional IActionSheetEvent. The
 * model is captured by the click lambda, so a selection is resolved back to an entity by its list
 * position at click time. The methods differ only in item type and in whether the selected
 * entity's id is passed to setItemColor.
 */
package com.bytedance.ee.bitable.common.widget.actionsheet.util;

import android.content.Context;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.fieldsetup.FieldModel;
import com.bytedance.ee.bitable.common.widget.actionsheet.ActionSheet;
import com.bytedance.ee.bitable.common.widget.actionsheet.ISheetItem;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem.DateEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem.DateFormatItem;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.fieldtypeitem.FieldEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.fieldtypeitem.FieldTypeItem;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.icontextitem.IconTextEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.icontextitem.IconTextItem;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem.NumPrecisionEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem.NumPrecisionItem;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.textitem.NormalTextItem;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.textitem.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作面板构建工具
 */
public final class ActionSheetUtil {
    /**
     * Static helpers only; the private constructor keeps the class from being instantiated.
     */
    private ActionSheetUtil() {
    }

    /**
     * Callback for a sheet built here, typed by the model's entity type; it receives the picked
     * entity, a cancel-button press, or the sheet being dismissed.
     */
    public interface IActionSheetEvent<T> {
        void onItemSelected(T item);

        void onCancel();

        void onDismiss();
    }

    /**
     * Builds a field-type sheet with one FieldTypeItem per model entity and returns it already
     * shown. model.getSelectedEntity() must not be null, because its id is read unconditionally.
     */
    public static ActionSheet createFieldSheet(Context context, FieldModel model, IActionSheetEvent<FieldEntity> actionSheetEvent) {
        List<ISheetItem> sheetItems = new ArrayList<>();
        for (FieldEntity fieldEntity : model.getEntities()) {
            // Items are appended in getEntities() order, which is what lets the click position
            // index back into the model in the listener below.
            sheetItems.add(new FieldTypeItem(fieldEntity));
        }
        ActionSheet dialog = new ActionSheet(context);
        dialog.setTitle(context.getResources().getString(R.string.Bitable_BTModule_Cancel));
        dialog.setItems(sheetItems);
        dialog.setCancelable(true);
        // With a null callback the sheet still shows and can be cancelled, but no listeners are
        // installed, so selections are reported nowhere.
        if (actionSheetEvent != null) {
            dialog.setOnItemClickListener((v, position) -> {
                // position is the index in sheetItems, and getEntity(position) maps it back to the
                // model entity, so the item list and the model must not be reordered
                // independently.
                FieldEntity fieldEntity = model.getEntity(position);
                actionSheetEvent.onItemSelected(fieldEntity);
            });
            dialog.setOnCancelClickListener(v -> {
                actionSheetEvent.onCancel();
            });
            dialog.setOnDismissListener(v -> {
                actionSheetEvent.onDismiss();
            });
        }
        dialog.setItemColor(model.getSelectedEntity().getId());
        // show() runs before returning, so callers receive an already visible sheet and must not
        // expect to show it themselves.
        dialog.show();
        return dialog;
    }

    /**
     * Same flow as createFieldSheet for date-format entities, except that a null selected entity
     * is tolerated.
     */
    public static ActionSheet createDateSheet(Context context, DateModel model, IActionSheetEvent<DateEntity> actionSheetEvent) {
        List<ISheetItem> sheetItems = new ArrayList<>();
        for (DateEntity dateEntity : model.getEntities()) {
            sheetItems.add(new DateFormatItem(dateEntity));
        }
        ActionSheet dialog = new ActionSheet(context);
        dialog.setTitle(context.getResources().getString(R.string.Bitable_BTModule_Cancel));
        dialog.setItems(sheetItems);
        dialog.setCancelable(true);
        if (actionSheetEvent != null) {
            dialog.setOnItemClickListener((v, position) -> {
                DateEntity dateEntity = model.getEntity(position);
                actionSheetEvent.onItemSelected(dateEntity);
            });
            dialog.setOnCancelClickListener(v -> {
                actionSheetEvent.onCancel();
            });
            dialog.setOnDismissListener(v -> {
                actionSheetEvent.onDismiss();
            });
        }
        // Guarding here means a model without a selection still opens, just with no call to
        // setItemColor.
        if (model.getSelectedEntity() != null) {
            dialog.setItemColor(model.getSelectedEntity().getId());
        }
        dialog.show();
        return dialog;
    }

    /**
     * Same flow for number-precision entities; unlike the date sheet, model.getSelectedEntity() is
     * dereferenced without a null check, so the model must already have a selection or a
     * NullPointerException is thrown before show().
     */
    public static ActionSheet createNumPrecisionSheet(Context context, NumPrecisionModel model, IActionSheetEvent<NumPrecisionEntity> actionSheetEvent) {
        List<ISheetItem> sheetItems = new ArrayList<>();
        for (NumPrecisionEntity numPrecisionEntity : model.getEntities()) {
            sheetItems.add(new NumPrecisionItem(numPrecisionEntity));
        }
        ActionSheet dialog = new ActionSheet(context);
        dialog.setTitle(context.getResources().getString(R.string.Bitable_BTModule_Cancel));
        dialog.setItems(sheetItems);
        dialog.setCancelable(true);
        if (actionSheetEvent != null) {
            dialog.setOnItemClickListener((v, position) -> {
                NumPrecisionEntity numPrecisionEntity = model.getEntity(position);
                actionSheetEvent.onItemSelected(numPrecisionEntity);
            });
            dialog.setOnCancelClickListener(v -> {
                actionSheetEvent.onCancel();
            });
            dialog.setOnDismissListener(v -> {
                actionSheetEvent.onDismiss();
            });
        }
        dialog.setItemColor(model.getSelectedEntity().getId());
        dialog.show();
        return dialog;
    }

    /**
     * Same flow for plain text entities; no selected entity is read and setItemColor is never
     * called, so the model needs no selection.
     */
    public static ActionSheet createTextSheet(Context context, TextModel model, IActionSheetEvent<TextEntity> actionSheetEvent) {
        List<ISheetItem> sheetItems = new ArrayList<>();
        for (TextEntity textEntity : model.getEntities()) {
            sheetItems.add(new NormalTextItem(textEntity));
        }
        ActionSheet dialog = new ActionSheet(context);
        dialog.setTitle(context.getResources().getString(R.string.Bitable_BTModule_Cancel));
        dialog.setItems(sheetItems);
        dialog.setCancelable(true);
        if (actionSheetEvent != null) {
            dialog.setOnItemClickListener((v, position) -> {
                TextEntity textEntity = model.getEntity(position);
                actionSheetEvent.onItemSelected(textEntity);
            });
            dialog.setOnCancelClickListener(v -> {
                actionSheetEvent.onCancel();
            });
            dialog.setOnDismissListener(v -> {
                actionSheetEvent.onDismiss();
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * Same flow for icon-plus-text entities, also without any setItemColor call, so each row is
     * built purely from its entity.
     */
    public static ActionSheet createIconTextSheet(Context context, IconTextModel model, IActionSheetEvent<IconTextEntity> actionSheetEvent) {
        List<ISheetItem> sheetItems = new ArrayList<>();
        for (IconTextEntity iconTextEntity : model.getEntities()) {
            sheetItems.add(new IconTextItem(iconTextEntity));
        }
        ActionSheet dialog = new ActionSheet(context);
        dialog.setTitle(context.getResources().getString(R.string.Bitable_BTModule_Cancel));
        dialog.setItems(sheetItems);
        dialog.setCancelable(true);
        if (actionSheetEvent != null) {
            dialog.setOnItemClickListener((v, position) -> {
                IconTextEntity iconTextEntity = model.getEntity(position);
                actionSheetEvent.onItemSelected(iconTextEntity);
            });
            dialog.setOnCancelClickListener(v -> {
                actionSheetEvent.onCancel();
            });
            dialog.setOnDismissListener(v -> {
                actionSheetEvent.onDismiss();
            });
        }
        dialog.show();
        return dialog;
    }

}
