/*
 * Edits a numeric field value as text and converts it back into the NumberModel bound by setData.
 * generateDataDirectly converts synchronously on the calling thread, and generateData does the
 * same conversion on a scheduler. Both write into the same NumberModel instance, so the result is
 * the model given to setData, now updated. Network and permission state are accepted but have no
 * effect.
 */
package com.bytedance.ee.bitable.common.widget.contentview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.business.recordcard.RecordCardUtils;
import com.bytedance.ee.bitable.common.util.DeviceUtils;
import com.bytedance.ee.bitable.common.util.NumberFormatUtils;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.NumberModel;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class NumberEditView extends AppCompatEditText implements IEditItem {

    private static final String TAG = "RECORD_MODULE";
    // 状态
    private NetState mNetState = NetState.TYPE_NETWORK_NONE;
    private PermissionState mPermissionState = PermissionState.TYPE_PERMISSION_READ;

    private NumberModel mNumberModel;

    public NumberEditView(Context context) {
        super(context);
        init(context, null);
    }

    public NumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NumberEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Where DeviceUtils.isSpecialInputDevice() is true the input type is left as inflated,
        // while setSingleLine(false) still runs on every device.
        if (!DeviceUtils.isSpecialInputDevice()) {
            // 带符号的小数输入，允许多行
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        setSingleLine(false);
    }


    @Override
    public String getDataUniqueId() {
        return mNumberModel != null ? RecordCardUtils.generateUniqueId(mNumberModel.getRecordId(), mNumberModel.getFieldId()) : null;
    }

    @Override
    public BaseDataModel generateDataDirectly() {
        if (mNumberModel == null) {
            return null;
        }
        // Text is trimmed and filtered; an empty filtered result clears the model with setEmpty,
        // otherwise it is parsed as a double and valueType is set to 2. A string that
        // Double.parseDouble rejects throws NumberFormatException to the caller.
        String inputNumber = getText().toString().trim();
        String filterNumber = NumberFormatUtils.filterNumber(inputNumber);
        if (TextUtils.isEmpty(filterNumber)) {
            mNumberModel.setEmpty();
        } else {
            mNumberModel.setNumber(Double.parseDouble(filterNumber));
            mNumberModel.setValueType(2);
        }
        return mNumberModel;
    }

    @Override
    public void setData(BaseDataModel baseData) {
        // A null or non-NumberModel argument is ignored and the previously bound model stays in
        // place.
        if (!(baseData instanceof NumberModel)) {
            return;
        }
        // 初始化
        mNumberModel = (NumberModel) baseData;
        try {
            // valueType 1 is shown as an empty field; any other value is shown through string
            // concatenation of getNumber().
            if (mNumberModel.getValueType() == 1) {
                this.setText("");
            } else {
                this.setText(mNumberModel.getNumber() + "");
            }
            // Moves the cursor to the end; any exception while setting text or selection is only
            // logged, and the model stays bound.
            this.setSelection(getText().length());
        } catch (Exception e) {
            Log.logError(TAG, "setData: ", e);
        }
    }


    @Override
    public void setNetState(NetState state) {
        // 网络并不影响输入框
    }

    @Override
    public void setPermissionState(PermissionState pState) {
    }

    public void setEditTextHintSize(String hint, int size) {
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
        // The size is in dip because the span's second argument is true, and the span covers the
        // whole hint.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ss));
    }

    public Flowable<BaseDataModel> generateData() {
        // The text is read and trimmed when generateData is called, not when the Flowable is
        // subscribed; only the parsing runs on the legacy scheduler. mNumberModel must be bound
        // first, since the mapping dereferences it.
        return Flowable.just(getText().toString().trim())
                .observeOn(BearSchedulers.getLegacyContextScheduler())
                .map(new Function<String, NumberModel>() {
                    @Override
                    public NumberModel apply(String text) throws Exception {
                        String filterNumber = NumberFormatUtils.filterNumber(text);
                        if (TextUtils.isEmpty(filterNumber)) {
                            mNumberModel.setEmpty();
                        } else {
                            mNumberModel.setNumber(Double.parseDouble(filterNumber));
                            mNumberModel.setValueType(2);
                        }
                        return mNumberModel;
                    }
                });
    }
}
