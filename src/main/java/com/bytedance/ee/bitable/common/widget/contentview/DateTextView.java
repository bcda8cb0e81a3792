/*
 * Shows a date field value as text and edits it through an EditDialogController opened on click.
 * setData stores the DateTimeModel, binds it to the controller and renders it. The controller's
 * callback writes an accepted model back through onDataChanged, re-renders it and closes the
 * dialog, while onDismiss hands the current model back with updateField. Network and permission
 * state set from outside decide whether edits are kept and whether the dialog is editable.
 */
package com.bytedance.ee.bitable.common.widget.contentview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bitable.business.recordcard.RecordCardUtils;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.EditDialogController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.EditDataConfig;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.SimpleEditCallBack;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.DateTimeModel;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Flowable;

import java.text.SimpleDateFormat;

public class DateTextView extends AppCompatTextView implements View.OnClickListener, IEditItem {
    private static final String TAG = "DateTextView";

    private EditDataConfig mDataConfig;
    private DateTimeModel mData;
    private EditDialogController mDialogController;
    /**
     * Starts as TYPE_NETWORK_NONE, so until setNetState supplies another state every change from
     * the dialog is dropped in onDataChanged.
     */
    private NetState mNetState = NetState.TYPE_NETWORK_NONE;
    private PermissionState mPermissionState = PermissionState.TYPE_PERMISSION_READ;

    public DateTextView(Context context) {
        this(context, null);
    }

    public DateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void init() {
        setOnClickListener(this);
        // The controller and its config created here are reused by setData, setPermissionState and
        // onClick.
        mDialogController = new EditDialogController(getContext());
        mDataConfig = new EditDataConfig();
        mDialogController.setDataConfig(mDataConfig);
        mDialogController.setCallBack(new SimpleEditCallBack() {
            @Override
            public void onShow() {
                super.onShow();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
            }

            @Override
            public void onDismiss() {
                // Hands the current mData back to the controller whenever the dialog goes away;
                // after a dropped edit this is still the earlier value.
                mDialogController.updateField(mData);
            }

            @Override
            public void onClose() {
                super.onClose();
                clearItemFocus();
            }

            @Override
            public void onDataChanged(BaseDataModel newModel) {
                // With no network the new model is discarded: mData and the text stay unchanged
                // and the dialog is not dismissed here.
                if (mNetState == NetState.TYPE_NETWORK_NONE) {
                    clearItemFocus();
                    return;
                }
                mData = (DateTimeModel) newModel;
                setDisplayData();
                mDialogController.dismiss();
            }
        });
    }

    private void clearItemFocus() {
        //清除当前控件的焦点
        clearFocus();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the dialog opens; a click while the dialog is already
        // showing does nothing.
        if (KeyBoardUtils.isKeyboardShown(this)) {
            KeyBoardUtils.hideKeyboard(this.getContext());
        }
        if (!mDialogController.isShowing()) {
            mDialogController.show();
        }
    }

    @Override
    public void setData(BaseDataModel baseData) {
        mData = (DateTimeModel) baseData;
        mDialogController.bindField(baseData);
        setDisplayData();
    }

    public Flowable<BaseDataModel> generateData() {
        return Flowable.just(mData);
    }

    /**
     * 按数据中的日期格式展示时间，空值时不展示
     */
    private void setDisplayData() {
        // mData must be set before this runs, since it is read without a null check; a status of 1
        // renders empty text.
        if (mData.getStatus() == 1) {
            setText("");
        } else {
            String dateFormat = mData.getDateFormat();
            if (TextUtils.isEmpty(dateFormat)) {
                Log.logInfo(TAG, "DateTimeFormat is empty ");
                setText("");
            } else {
                // The pattern comes from the model and is applied with the configuration's locale,
                // so for instance a pattern of "HH:mm" shows hours and minutes.
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat,
                        getResources().getConfiguration().locale);
                setText(sdf.format(mData.getTime()));
            }
        }
    }

    @Override
    public BaseDataModel generateDataDirectly() {
        return mData;
    }


    @Override
    public void setNetState(NetState netState) {
        mNetState = netState;
    }

    @Override
    public void setPermissionState(PermissionState pState) {
        // Any state other than TYPE_PERMISSION_READ counts as editable; the flag goes into the
        // shared config and is also pushed to the controller directly.
        boolean editable = !pState.equals(PermissionState.TYPE_PERMISSION_READ);

        mPermissionState = pState;
        mDataConfig.setEditable(editable);

        //同步弹框的可编辑状态
        if (mDialogController != null) {
            mDialogController.setDataConfig(mDataConfig);
            mDialogController.setEditable(editable);
        }
    }

    @Override
    public String getDataUniqueId() {
        return mData != null ? RecordCardUtils.generateUniqueId(mData.getRecordId(), mData.getFieldId()) : null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDialogController != null) {
            // Closing the dialog on detach keeps it from staying open after the view leaves the
            // window.
            mDialogController.dismiss();
        }
    }
}
