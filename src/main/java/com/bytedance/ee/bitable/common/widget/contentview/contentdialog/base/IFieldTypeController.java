package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

import io.reactivex.Flowable;

/**
 * The editor of one field type inside the edit dialog: it builds its views in the dialog's frame,
 * shows a model, takes or gives up the input focus, and hands back the edited model.
 */
public interface IFieldTypeController {
    void createView(Context context, ViewGroup container);

    void bindData(BaseDataModel dataModel);

    void setEditing(boolean hasFocus);

    Flowable<BaseDataModel> generateData();
}
