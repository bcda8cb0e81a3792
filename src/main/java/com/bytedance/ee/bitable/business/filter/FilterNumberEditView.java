/*
 * Numeric input for one filter condition, bound to a FilterNumberModel. setData shows the model's
 * value, or nothing when its mode is 1, with the cursor at the end. generateDataDirectly writes
 * the trimmed text back: it clears the value when the text is blank, and otherwise stores it and
 * sets mode 2. The unique id combines the model's field id and operator, and is null until data is
 * set.
 */
package com.bytedance.ee.bitable.business.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bytedance.ee.bitable.common.util.DeviceUtils;
import com.bytedance.ee.bitable.common.widget.contentview.IEditItem;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;

public class FilterNumberEditView extends AppCompatEditText implements IEditItem {
    private static final String TAG = "Bitable-filter-FilterNumberEditView";
    /**
     * Set by setData and updated in place by generateDataDirectly, which returns this same
     * instance.
     */
    private FilterNumberModel mNumberModel;

    public FilterNumberEditView(Context context) {
        super(context);
        init(context, null);
    }

    public FilterNumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FilterNumberEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public Flowable<BaseDataModel> generateData() {
        return null;
    }

    @Override
    public String getDataUniqueId() {
        if (mNumberModel != null) {
            return FilterUtils.buildUniqueId(mNumberModel.getFieldId(), mNumberModel.getOperator());
        }
        return null;
    }

    @Override
    public void setNetState(NetState state) {

    }

    /**
     * Signed decimal input unless DeviceUtils reports a special input device, where the default
     * input type is kept; setSingleLine(false) lets long text wrap.
     */
    private void init(Context context, AttributeSet attributeSet) {
        if (!DeviceUtils.isSpecialInputDevice()) {
            setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        setSingleLine(false);
    }

    @Override
    public BaseDataModel generateDataDirectly() {
        if (mNumberModel == null) {
            return null;
        }
        try {
            String string = getText().toString().trim();
            if (TextUtils.isEmpty(string)) {
                mNumberModel.clearValue();
            } else {
                mNumberModel.setValue(string);
                mNumberModel.setMode(2);
            }
        } catch (Exception e) {
            Log.logError(TAG, "generateDataDirectly: ", e);
        }
        return mNumberModel;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setData(BaseDataModel data) {

        // Other model types leave the view and its current model unchanged.
        if (!(data instanceof FilterNumberModel)) {
            return;
        }
        mNumberModel = (FilterNumberModel) data;

        try {
            if (mNumberModel.getMode() == 1) {
                setText("");
            } else {
                setText(mNumberModel.getValue());
            }
            setSelection(getText().length());
        } catch (Exception e) {
            Log.logError(TAG, "setData: ", e);
        }

    }

    @Override
    public void setPermissionState(PermissionState permission) {

    }

}
