/*
 * Lets the user pick a calendar day for a date cell and writes midnight of that day, in the
 * device's default time zone, back into the bound model. createView must run first, because
 * bindData and setEditing use the picker it makes. bindData keeps the model, and generateData
 * later changes that same model in place and emits it.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.DateTimeModel;

import java.util.Calendar;

import io.reactivex.Flowable;

/**
 * 作用：编辑日期单元格：选一天，结果为当天零点的时间
 */
public class EditDateTimeController implements IFieldTypeController {
    private DatePicker datePicker;
    private DateTimeModel dateModel;

    @Override
    public void createView(Context context, ViewGroup container) {
        datePicker = new DatePicker(context);
        container.addView(datePicker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(BaseDataModel dataModel) {
        dateModel = (DateTimeModel) dataModel;
        if (dateModel != null) {
            // An empty cell opens on today.
            Calendar calendar = Calendar.getInstance();
            if (dateModel.getStatus() != 1) {
                calendar.setTimeInMillis(dateModel.getTime());
            }
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The page may limit the dates that can be picked.
            if (dateModel.getDateRange() != null) {
                // A bound of 0 or less is left unset, so the picker keeps its own limit on that
                // side.
                if (dateModel.getDateRange().getStartTimestamp() > 0) {
                    datePicker.setMinDate(dateModel.getDateRange().getStartTimestamp());
                }
                if (dateModel.getDateRange().getEndTimestamp() > 0) {
                    datePicker.setMaxDate(dateModel.getDateRange().getEndTimestamp());
                }
            }
        }
    }

    @Override
    public void setEditing(boolean hasFocus) {
        datePicker.setEnabled(hasFocus);
    }

    @Override
    public Flowable<BaseDataModel> generateData() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the hour, minute, second and millisecond of now, so the result is the
        // start of the day; picking 5 March gives 00:00:00.000 that day in the default time zone.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        dateModel.setTime(calendar.getTimeInMillis());
        return Flowable.just((BaseDataModel) dateModel);
    }
}
