/*
 * Bridges a web page's time-picker request to a native 24-hour TimePickerDialog and sends the
 * chosen time back through the bridge callback as JSON. handle casts the incoming model and passes
 * it to showPicker. showPicker parses the requested value with the requested pattern, opens the
 * dialog at that hour and minute, and stores the callback and pattern in fields. The listener
 * built in the constructor reads those fields later, so they hold the most recent successful
 * showPicker call. Errors are answered at once: code 0 for a missing context or item, code 2 for
 * an unparsable value or pattern, each with value 0.
 */
package com.ss.android.lark.larkweb.handlers.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;
import com.ss.android.util.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TimePickerHandler extends AbstractJSApiHandler {
    /**
     * Created once in the constructor and reused for every dialog; it answers through the callback
     * and format fields instead of capturing them.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener;

    @Override
    public void handle(Object item, CallBackFunction callBackFunction) {
        showPicker((TimePickSettingItem) item, callBackFunction);
    }

    private Context context;
    private CallBackFunction callback;
    /**
     * Pattern saved from the last successfully parsed request; onTimeSet formats the picked time
     * with it.
     */
    private String format;

    public TimePickerHandler(Context context) {
        this.context = context;
        initTimeSetListener();
    }


    public void showPicker(TimePickSettingItem itemDefine, CallBackFunction callback) {
        if (context == null || itemDefine == null) {
            callback.onCallBack(buildResultJson(0));
            return;
        }

        Date time;
        try {
            // SimpleDateFormat throws IllegalArgumentException for a bad pattern and
            // NullPointerException for a null one, and the catch turns either into code 2;
            // example: pattern "HH:mm" with value "09:30" opens the dialog at 9:30.
            SimpleDateFormat sdf = new SimpleDateFormat(itemDefine.getFormat());
            time = sdf.parse(itemDefine.getValue());
            format = itemDefine.format;
        } catch (ParseException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
            callback.onCallBack(buildResultJson(2));
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // The callback is stored only after parsing succeeds, so the error paths above answer
        // through the argument instead.
        this.callback = callback;
        new TimePickerDialog(context, timeSetListener, hour, minute, true).show();
    }

    private void initTimeSetListener() {
        timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                JSONObject jsonResult = new JSONObject();
                try {
                    jsonResult.put("code", 1);
                    // The picked hour and minute are joined as text, so 9 and 5 give "9:5"; that
                    // text is read back with the HH:mm pattern and formatted with the pattern
                    // saved by showPicker, next to code 1.
                    jsonResult.put("value", DateTimeUtils.formatDate(DateTimeUtils.parseDate(hourOfDay + ":" + minute, "HH:mm"), format));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(jsonResult.toString());
            }
        };
    }

    /**
     * Codes other than 0 and 2 leave out "code", while "value" is set to 0 in every case.
     */
    private String buildResultJson(int handleResultCode) {
        JSONObject jsonResult = new JSONObject();
        try {
            if (handleResultCode == 0) {
                jsonResult.put("code", 0);
            } else if (handleResultCode == 2) {
                jsonResult.put("code", 2);
            }
            jsonResult.put("value", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult.toString();
    }

    /**
     * Bridge model with the pattern and the time string to parse with it; showPicker reads both.
     */
    static class TimePickSettingItem implements BaseJSModel {
        private String format;
        private String value;

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
