/*
 * Edits a choice from a fixed list of relative-date options shown in a scrolling option selector.
 * createView must run first, so that bindData can fill the selector with the model's options and
 * preselect an item. generateData reads the first column's selected index back into the same
 * model, which bindData kept, and emits it.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BlurredDateModel;
import com.bytedance.ee.bitable.common.widget.optionselector.OptionSelectorView;

import io.reactivex.Flowable;

/**
 * 作用：编辑日期UI界面
 */
public class EditBlurredDateController implements IFieldTypeController {

    private OptionSelectorView<String> optionSelector;
    private BlurredDateModel dateModel;

    public void createView(Context context, ViewGroup container) {
        // With a container given, inflate attaches the layout to it and returns the container, so
        // the lookup searches the container.
        View rootView = LayoutInflater.from(context).inflate(R.layout.bitable_optionselector, container);
        optionSelector = rootView.findViewById(R.id.optionselector);
    }

    @Override
    public void bindData(BaseDataModel dataModel) {
        // Any model that is not a BlurredDateModel fails this cast. A null model passes the cast
        // and skips all setup.
        dateModel = (BlurredDateModel) dataModel;
        if (dateModel != null) {
            if (dateModel.getOptions() != null) {
                optionSelector.setNOption(dateModel.getOptions());
            }
            if (dateModel.getSelectedEntity() != null && !TextUtils.isEmpty(dateModel.getSelectedEntity().getKey())) {
                optionSelector.setCurrentItems(dateModel.indexOfKey(dateModel.getSelectedEntity().getKey()));
            } else {
                // With no selected key, the first option is preselected.
                optionSelector.setCurrentItems(0);
            }
        }
    }

    @Override
    public void setEditing(boolean hasFocus) {

    }

    @Override
    public Flowable<BaseDataModel> generateData() {
        // Index 0 of the result is the first column, the only column this controller fills.
        int index = optionSelector.getOptionSelected()[0];
        dateModel.setSelectedEntity(dateModel.getEntityAt(index));
        // Emits the same mutated model instance once and then completes.
        return Flowable.just(dateModel);
    }
}
