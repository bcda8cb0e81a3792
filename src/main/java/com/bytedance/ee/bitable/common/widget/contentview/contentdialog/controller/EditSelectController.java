/*
 * Edits a select cell through one option list whose mode, single or multi, is fixed when the
 * editor is built. bindData shows the model's options with its current picks. generateData
 * replaces the model's pick list with what the list holds and emits that same model.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.select.SelectOptionListView;

import java.util.List;

import io.reactivex.Flowable;

/**
 * 作用：编辑单选/多选单元格：单选时选项中至多选一个，多选时选任意个
 */
public class EditSelectController implements IFieldTypeController {
    private final boolean multi;
    private SelectOptionListView listView;
    private SelectListModel selectModel;

    /**
     * Protected, so the mode is chosen by a subclass or a class in this package, then handed to
     * the list view in createView.
     */
    protected EditSelectController(boolean multi) {
        this.multi = multi;
    }

    @Override
    public void createView(Context context, ViewGroup container) {
        listView = new SelectOptionListView(context, multi);
        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(BaseDataModel dataModel) {
        selectModel = (SelectListModel) dataModel;
        if (selectModel != null) {
            listView.setOptions(selectModel.getOptions(), selectModel.getSelectList());
        }
    }

    @Override
    public void setEditing(boolean hasFocus) {
        listView.setEnabled(hasFocus);
    }

    @Override
    public Flowable<BaseDataModel> generateData() {
        List<SelectEntity> selected = listView.getSelected();
        // The model is changed in place, so the object passed to bindData is the one emitted.
        selectModel.setSelectList(selected);
        return Flowable.just((BaseDataModel) selectModel);
    }
}
