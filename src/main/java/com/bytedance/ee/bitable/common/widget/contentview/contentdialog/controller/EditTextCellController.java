/*
 * Edits a text cell in the same way the number controller edits a number cell. The layout is
 * inflated into the container passed to createView, and its context is kept for the hint string.
 * bindData sets the hint and then the model. setEditing either focuses the field and opens the
 * keyboard, or drops focus and closes it. generateData hands back the text view's result.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.TextEditView;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Flowable;

/**
 * 作用：文本编辑窗口相关操作
 */
public class EditTextCellController implements IFieldTypeController {
    private Context context;
    private TextEditView textEditView;

    public void createView(Context context, ViewGroup container) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.bitable_listsegment_cell_content, container);
        textEditView = rootView.findViewById(R.id.text_content);
    }

    @Override
    public void bindData(BaseDataModel dataModel) {
        // The hint needs the context from createView, so createView must run before bindData.
        textEditView.setEditTextHintSize(context.getResources().getString(R.string.Bitable_BTModule_InputPlaceholder), 16);
        textEditView.setData(dataModel);

    }

    @Override
    public void setEditing(boolean hasFocus) {
        // Focusability is granted before requestFocus, and the cursor is moved to the end of the
        // existing text.
        if (hasFocus) {
            textEditView.setSelection(textEditView.getText().length());
            textEditView.setFocusable(true);
            textEditView.setFocusableInTouchMode(true);
            textEditView.requestFocus();
            if (!KeyBoardUtils.isKeyboardShown(textEditView)) {
                KeyBoardUtils.showKeyboard(textEditView);
            }
        } else {
            // The field loses focusability as well as focus, so touching it does not start editing
            // again until setEditing(true) is called.
            textEditView.setFocusable(false);
            textEditView.setFocusableInTouchMode(false);
            textEditView.clearFocus();
            if (KeyBoardUtils.isKeyboardShown(textEditView)) {
                KeyBoardUtils.hideKeyboard(textEditView);
            }
        }
    }

    @Override
    public Flowable<BaseDataModel> generateData() {
        return textEditView.generateData();
    }
}
