package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SingleSelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.select.SelectOptionListView;

import java.util.List;

import io.reactivex.Flowable;

/**
 * 作用：编辑单选单元格：选项中至多选一个
 */
public class EditSingleSelectController implements IFieldTypeController {
    private SelectOptionListView listView;
    private SingleSelectListModel selectModel;

    @Override
    public void createView(Context context, ViewGroup container) {
        listView = new SelectOptionListView(context, false);
        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(BaseDataModel dataModel) {
        selectModel = (SingleSelectListModel) dataModel;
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
        selectModel.setSelectList(selected);
        return Flowable.just((BaseDataModel) selectModel);
    }
}
