/*
 * Edits a numeric cell inside the edit container. createView inflates the number layout into the
 * given container and keeps the context, which bindData later uses to load the hint string.
 * bindData wires the keyboard Done action to the confirm listener and then loads the model.
 * setEditing moves focus and the soft keyboard in or out. generateData hands the result back from
 * the number view.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.NumberEditView;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.EditViewContainer;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Flowable;

/**
 * 作用：数字编辑窗口相关操作
 */
public class EditNumberCellController implements IFieldTypeController {
    private Context context;
    private NumberEditView numberEditView;
    /**
     * Read when the Done action fires, so it can be set at any time before the user presses Done.
     */
    private EditViewContainer.OnClickConfirmListener confirmListener;

    public void setConfirmListener(EditViewContainer.OnClickConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void createView(Context context, ViewGroup container) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.bitable_number_cell_content, container);
        numberEditView = rootView.findViewById(R.id.number_content);
    }

    @Override
    public void bindData(BaseDataModel dataModel) {
        // Done is consumed and counts as confirm, even with no listener set. Other actions return
        // false so the default handling still runs.
        numberEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    return true;
                }
                return false;
            }
        });
        numberEditView.setData(dataModel);
        // Needs the context saved in createView, so createView must come before bindData.
        numberEditView.setEditTextHintSize(context.getResources().getString(R.string.Bitable_BTModule_InputPlaceholder), 16);
    }

    @Override
    public void setEditing(boolean hasFocus) {
        // The view is made focusable before requestFocus, because focus cannot move to a view that
        // is not focusable. The cursor is placed after the last character.
        if (hasFocus) {
            numberEditView.setSelection(numberEditView.getText().length());
            numberEditView.setFocusable(true);
            numberEditView.setFocusableInTouchMode(true);
            numberEditView.requestFocus();
            if (!KeyBoardUtils.isKeyboardShown(numberEditView)) {
                // Shown only when not already shown, so repeated calls do not toggle the keyboard.
                KeyBoardUtils.showKeyboard(numberEditView);
            }
        } else {
            // Dropping focusability, as well as clearing focus, keeps a later touch from focusing
            // the field and opening the keyboard again.
            numberEditView.setFocusable(false);
            numberEditView.setFocusableInTouchMode(false);
            numberEditView.clearFocus();
            if (KeyBoardUtils.isKeyboardShown(numberEditView)) {
                KeyBoardUtils.hideKeyboard(numberEditView);
            }
        }
    }

    @Override
    public Flowable<BaseDataModel> generateData() {
        return numberEditView.generateData();
    }
}
