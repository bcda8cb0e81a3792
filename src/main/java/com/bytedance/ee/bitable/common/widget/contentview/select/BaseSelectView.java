/*
 * Shows a select cell's chosen option texts joined with ", " and edits them through an
 * EditDialogController. Subclasses only say where a model keeps its selection. setData must come
 * before a tap, since a tap with no model does nothing. A tap binds the current model to the
 * dialog and shows it. A confirmed choice replaces the model only while the net state set through
 * setNetState is not TYPE_NETWORK_NONE, and that is the state the view starts in.
 */
package com.bytedance.ee.bitable.common.widget.contentview.select;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bitable.business.recordcard.RecordCardUtils;
import com.bytedance.ee.bitable.common.widget.contentview.IEditItem;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.EditDialogController;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.EditDataConfig;
import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.SimpleEditCallBack;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;

import java.util.List;

import io.reactivex.Flowable;

/**
 * A select cell of the record card: shows the chosen options; a tap opens the edit dialog, whose
 * confirmed choice replaces the shown one (unless there is no network).
 */
public abstract class BaseSelectView extends AppCompatTextView implements View.OnClickListener, IEditItem {
    private BaseDataModel mData;
    private EditDialogController mDialogController;
    /**
     * Handed to the controller at construction; setPermissionState changes this same object in
     * place rather than handing over a new one.
     */
    private final EditDataConfig mDataConfig = new EditDataConfig();
    private NetState mNetState = NetState.TYPE_NETWORK_NONE;

    public BaseSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(this);
        mDialogController = new EditDialogController(context);
        mDialogController.setDataConfig(mDataConfig);
        mDialogController.setCallBack(new SimpleEditCallBack() {
            @Override
            public void onDismiss() {
                // Gives up the focus the view took when it was tapped, so the closed dialog leaves
                // no focused cell.
                clearFocus();
            }

            @Override
            public void onDataChanged(BaseDataModel newModel) {
                // With no network, the confirmed model is dropped and the old selection stays
                // shown; the dialog is dismissed in both cases.
                if (mNetState != NetState.TYPE_NETWORK_NONE) {
                    mData = newModel;
                    showSelection();
                }
                mDialogController.dismiss();
            }
        });
    }

    /** The chosen options of the model. */
    protected abstract List<SelectEntity> selectionOf(BaseDataModel data);

    @Override
    public void onClick(View v) {
        // A tap while the dialog is already showing is ignored, and each opening binds the model
        // shown now, so the dialog starts from the latest confirmed choice.
        if (mData != null && !mDialogController.isShowing()) {
            mDialogController.bindField(mData);
            mDialogController.show();
        }
    }

    @Override
    public void setData(BaseDataModel data) {
        mData = data;
        showSelection();
    }

    private void showSelection() {
        // For example, options "Red" and "Blue" show as "Red, Blue"; a null selection (no model,
        // or a model of another type) shows empty text.
        List<SelectEntity> selection = selectionOf(mData);
        StringBuilder text = new StringBuilder();
        if (selection != null) {
            for (SelectEntity entity : selection) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(entity.getText());
            }
        }
        setText(text.toString());
    }

    public Flowable<BaseDataModel> buildData() {
        // just takes mData when buildData is called, not when subscribed, and rejects a null
        // value, so a model must be set first.
        return Flowable.just(mData);
    }

    @Override
    public BaseDataModel generateDataDirectly() {
        return mData;
    }

    @Override
    public String getDataUniqueId() {
        // Without a field id there is no key and null is returned; otherwise the key combines the
        // record id and field id.
        return mData != null && !TextUtils.isEmpty(mData.getFieldId()) ? RecordCardUtils.generateUniqueId(mData.getRecordId(), mData.getFieldId()) : null;
    }

    @Override
    public void setNetState(NetState state) {
        mNetState = state;
    }

    @Override
    public void setPermissionState(PermissionState state) {
        // Only read permission turns editing off; every other state makes both the config and the
        // dialog editable.
        boolean editable = state != PermissionState.TYPE_PERMISSION_READ;
        mDataConfig.setEditable(editable);
        mDialogController.setEditable(editable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is dismissed here so it is not left open for a view no longer on screen.
        mDialogController.dismiss();
    }
}
