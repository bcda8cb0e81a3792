package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.MultiSelectListModel;
import com.bytedance.ee.bitable.common.widget.contentview.select.SelectOptionListView;

import java.util.List;

import io.reactivex.Flowable;

/**
 * 作用：编辑多选单元格：选项中选任意个
 */
public class EditMultiSelectController implements IFieldTypeController {
    private SelectOptionListView listView;
    private MultiSelectListModel selectModel;

    @Override
    public void createView(Context context, ViewGroup container) {
        listView = new SelectOptionListView(context, true);
        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(BaseDataModel dataModel) {
        selectModel = (MultiSelectListModel) dataModel;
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
