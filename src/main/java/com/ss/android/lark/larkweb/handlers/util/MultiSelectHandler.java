/*
 * Shows a system multi-choice dialog of the page's options and answers only on confirm. One
 * checked array, sized to the options, is seeded from selectOption, updated by each tick and read
 * by the confirm listener, so the answer reflects the final ticks. Cancel sends no answer.
 */
package com.ss.android.lark.larkweb.handlers.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.module.R;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.MultiSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "biz.util.multiSelect" api: a list of the page's options with check boxes, those of
 * selectOption checked; confirming tells the page the options checked then, in the list's order.
 */
public class MultiSelectHandler extends AbstractJSApiHandler<MultiSelectModel> {
    private Context context;

    public MultiSelectHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(MultiSelectModel model, final CallBackFunction function) {
        // With no options there is no dialog and no answer.
        if (context == null || model == null || model.getOptions() == null || model.getOptions().isEmpty()) {
            return;
        }
        final List<String> options = model.getOptions();
        final boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < options.size(); i++) {
            // An option starts checked when selectOption contains an equal string. For example,
            // options ["a","b","c"] with selectOption ["c","x"] checks only "c", and the unknown
            // "x" is ignored.
            checked[i] = model.getSelectOption() != null && model.getSelectOption().contains(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setMultiChoiceItems(options.toArray(new String[0]), checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // which is the option's index, the same index used by the checked
                                // array and the options list.
                                checked[which] = isChecked;
                            }
                        })
                .setNegativeButton(context.getString(R.string.Lark_Legacy_PhoneAlertDialogCancel), null)
                .setPositiveButton(context.getString(R.string.Lark_Legacy_PhoneAlertDialogConfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Selected options follow the list's order, not the order they
                                // were ticked; duplicate option strings are each reported.
                                List<String> selected = new ArrayList<>();
                                for (int i = 0; i < options.size(); i++) {
                                    if (checked[i]) {
                                        selected.add(options.get(i));
                                    }
                                }
                                JSONObject result = new JSONObject();
                                result.put("selectOption", selected);
                                function.onCallBack(result.toJSONString());
                            }
                        })
                .show();
    }
}
