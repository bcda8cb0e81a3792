/*
 * Rich-text editor for a text field, built on CommentEditText. setData casts the incoming model to
 * RichTextDataModel and renders it with setRichTextData. generateData reads the edited content
 * back through getRichTextData and writes it into that same model on the default scheduler.
 * generateDataDirectly always returns null here, so the Flowable path is the one that yields a
 * result. Network and permission state are ignored.
 */
package com.bytedance.ee.bitable.common.widget.contentview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.business.recordcard.RecordCardUtils;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseRichTextDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.RichTextDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.richtextview.CommentEditText;
import com.bytedance.ee.bitable.common.widget.contentview.richtextview.RichTextLinkMovementMethod;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

public class TextEditView extends CommentEditText implements IEditItem {

    private static final String TAG = "TextEditView";

    private RichTextDataModel mData;

    // 状态
    private NetState mNetState = NetState.TYPE_NETWORK_NONE;
    private PermissionState mPermissionState = PermissionState.TYPE_PERMISSION_READ;

    public TextEditView(Context context) {
        super(context);
        init(context, null);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Installs the shared RichTextLinkMovementMethod instance as this view's movement method
        // for the rendered rich text.
        setMovementMethod(RichTextLinkMovementMethod.getInstance());
    }

    @Override
    public void setData(BaseDataModel baseData) {
        // A model of another type fails the cast with ClassCastException; null passes through to
        // setRichTextData.
        mData = (RichTextDataModel) baseData;
        setRichTextData(mData);
    }

    @Override
    public BaseDataModel generateDataDirectly() {
        return null;
    }


    @Override
    public String getDataUniqueId() {
        return mData != null ? RecordCardUtils.generateUniqueId(mData.getRecordId(), mData.getFieldId()) : null;
    }

    @Override
    public void setNetState(NetState state) {
    }

    @Override
    public void setPermissionState(PermissionState state) {
    }


    public void setEditTextHintSize(String hint, int size) {
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ss));
    }

    public Flowable<BaseDataModel> generateData() {
        return getRichTextData()
                .observeOn(BearSchedulers.getDefaultScheduler())
                .map(new Function<List<BaseRichTextDataModel.RichTextTypeEntity>, RichTextDataModel>() {
                    @Override
                    public RichTextDataModel apply(List<BaseRichTextDataModel.RichTextTypeEntity> richTextElementList) throws Exception {
                        // A non-empty element list sets valueType 4 and stores the list; a null or
                        // empty list clears the model with setEmpty. mData must already be set by
                        // setData, as it is used without a null check.
                        if (richTextElementList != null && richTextElementList.size() > 0) {
                            mData.setValueType(4);
                            mData.setRichTextList(richTextElementList);
                        } else {
                            mData.setEmpty();
                        }
                        return mData;
                    }
                });
    }
}
