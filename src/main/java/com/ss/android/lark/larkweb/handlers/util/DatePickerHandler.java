package com.ss.android.lark.larkweb.handlers.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.DatePickSettingItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The "biz.util.datePicker" api: a date dialog starting at the page's value, read in the page's
 * pattern; the date picked goes back in that pattern with code 1. As the time picker answers: code 0
 * when nothing was asked, code 2 when the value does not parse with the pattern.
 */
public class DatePickerHandler extends AbstractJSApiHandler<DatePickSettingItem> {
    private Context context;

    public DatePickerHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(DatePickSettingItem item, final CallBackFunction function) {
        if (context == null || item == null) {
            function.onCallBack(buildResultJson(0, "0"));
            return;
        }
        final SimpleDateFormat format;
        Calendar c = Calendar.getInstance();
        try {
            format = new SimpleDateFormat(item.getFormat());
            c.setTime(format.parse(item.getValue()));
        } catch (ParseException | IllegalArgumentException | NullPointerException e) {
            function.onCallBack(buildResultJson(2, "0"));
            return;
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                function.onCallBack(buildResultJson(1, format.format(picked.getTime())));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static String buildResultJson(int code, String value) {
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("code", code);
            jsonResult.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult.toString();
    }
}
