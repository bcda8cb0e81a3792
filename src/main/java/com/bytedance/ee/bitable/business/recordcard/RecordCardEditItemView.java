/*
 * Shows and edits one field of one record inside a record card, swapping its inner content by the
 * numeric field type carried in each BaseDataModel. setData either binds at once through
 * switchFieldTypeView or, while the current holder has focus, parks a type change in pendingData
 * until that holder's focus listener replays it on blur. setState wires a LiveData observer so
 * every flag change reaches the current holder's updateState, and each holder reports focus
 * changes to editItemMonitor. getContentData asks the active holder to build the edited value as a
 * Flowable. Each holder inflates its own layout into this FrameLayout and removes it when
 * replaced.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.DateTextView;
import com.bytedance.ee.bitable.common.widget.contentview.IEditItem;
import com.bytedance.ee.bitable.common.widget.contentview.NumberEditView;
import com.bytedance.ee.bitable.common.widget.contentview.TextEditView;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.AttachmentDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.AttachmentView;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.richtextview.DocSpan;
import com.bytedance.ee.bitable.common.widget.contentview.richtextview.LinkSpan;
import com.bytedance.ee.bitable.common.widget.contentview.richtextview.SheetSpan;
import com.bytedance.ee.bitable.common.widget.contentview.richtextview.SpanClickListener;
import com.bytedance.ee.bitable.common.widget.contentview.richtextview.UserSpan;
import com.bytedance.ee.bitable.common.widget.contentview.select.MultiSelectView;
import com.bytedance.ee.bitable.common.widget.contentview.select.SingleSelectView;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据编辑器 ITEM，按字段类型切换对应的内容 holder
 */
public class RecordCardEditItemView extends FrameLayout implements IRecordCardEditingItem {


    //最后一次获取到的数据
    BaseDataModel currentData;

    /**
     * Data that arrived during focus with a type change; replayed through setData when the focused
     * holder loses focus.
     */
    BaseDataModel pendingData;
    /**
     * Set by setData only while the holder is focused; every holder's blur handler checks it to
     * decide between replaying pendingData and just reapplying state.
     */
    boolean typeChangePending;
    /**
     * Optional listener; every holder null-checks it and reports each focus change to it before
     * handling any pending type change.
     */
    IEditItemMonitor editItemMonitor;

    // 当前内容的字段类型，-1 表示尚未设置
    int fieldType = -1;
    /**
     * Exactly one holder is live at a time; switchFieldTypeView reuses it when the class matches
     * the incoming field type and replaces it otherwise.
     */
    IItemContentHolder contentHolder;

    /**
     * Last state passed to setState; read later by the click handler, the observer and every
     * holder's blur handler.
     */
    RecordCardState state;
    /**
     * Created once in initView and moved between states by setState, so one item never has two
     * live registrations from the same observer object.
     */
    Observer<Integer> stateObserver;

    /**
     * Maps the stored numeric type to a label; values 1 to 5 have names, while -1, 6 (attachment)
     * and any other number all return UNRECOGNIZED.
     */
    @Override
    public String getFieldType() {
        String type = "UNRECOGNIZED";
        if (fieldType != -1) {
            switch (fieldType) {
                case 1:
                    type = "RICHTEXT";
                    break;
                case 2:
                    type = "NUMBER";
                    break;
                case 3:
                    type = "SINGLESELECT";
                    break;
                case 4:
                    type = "DATETIME";
                    break;
                case 5:
                    type = "MULTISELECT";
                    break;
            }
        }
        return type;
    }

    public RecordCardEditItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecordCardEditItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordCardEditItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared by all three constructors so the click handler and observer exist before setState or
     * setData can run.
     */
    private void initView() {
        clearFocus();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the item is not editable, tapping it hides the soft keyboard. Nothing
                // happens until setState has supplied an editable value.
                if (state != null && state.getEditable() != null && Boolean.FALSE.equals(state.getEditable().getValue())) {
                    KeyBoardUtils.hideKeyboard(RecordCardEditItemView.this);
                }
            }
        });
        //初始化Observer 在初次设置 state 后注册
        stateObserver = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // The Integer value is ignored; any flag change simply pushes the whole current
                // state to the active holder, which reads editability and permission itself.
                if (contentHolder != null) {
                    contentHolder.updateState(state);
                }
            }
        };
    }

    /**
     * Null state gives null; otherwise write access yields the write permission and anything else
     * the read permission. Used only by the select and date holders.
     */
    private IEditItem.PermissionState getPermissionState(RecordCardState state) {
        if (state != null) {
            return state.hasWritePermission() ? IEditItem.PermissionState.TYPE_PERMISSION_WRITE : IEditItem.PermissionState.TYPE_PERMISSION_READ;
        }
        return null;
    }

    /**
     * Null state gives null; an editable state maps to the wifi value and a non-editable one to
     * the none value, so select and date views learn editability through their net state.
     */
    private IEditItem.NetState getNetState(RecordCardState state) {
        if (state != null) {
            return state.isEditable() ? IEditItem.NetState.TYPE_NETWORK_WIFI : IEditItem.NetState.TYPE_NETWORK_NONE;
        }
        return null;
    }

    /**
     * Built from currentData, which changes only when setData binds while unfocused, so during a
     * deferred type change this still names the previously bound cell; null before the first bind.
     */
    @Override
    public CellId getCellId() {
        return currentData != null ? new CellId(currentData.getRecordId(), currentData.getFieldId()) : null;
    }

    /**
     * Read at click time by the attachment template callback, so setHostPoxy must run before an
     * attachment can be tapped.
     */
    private IHostProxy hostProxy;

    public void setHostPoxy(IHostProxy hostProxy) {

        this.hostProxy = hostProxy;

    }

    @Override
    public boolean isTypeChangePending() {
        return typeChangePending;
    }

    /**
     * Always null; this item supplies no unique id.
     */
    @Override
    public String getDataUniqueId() {
        return null;
    }

    /**
     * Delegates to the active holder, so setData must have created one first; the unknown-type
     * holder returns null rather than a Flowable.
     */
    @Override
    public Flowable<BaseDataModel> getContentData() {
        return contentHolder.generateData();

    }

    /**
     * Non-null after the first setState; its presence is what makes later setState calls skip
     * adding another listener.
     */
    private OnAttachStateChangeListener attachListener;

    /**
     * Each call moves stateObserver from the previous state to the new one. One attach listener
     * is added on the first call. Registration happens only when the Context is a
     * LifecycleOwner, but the detach listener always unregisters. It unregisters from whatever
     * this.state holds at detach time, and registers again on attach.
     */
    public void setState(RecordCardState state) {
        // Unregister from the old state first so a replaced state no longer drives this item's
        // holder.
        if (this.state != null) {
            this.state.getFlags().removeObserver(stateObserver);
        }
        this.state = state;
        //仅当 Context 为 LifecycleOwner 时注册观察
        if (getContext() instanceof LifecycleOwner) {
            // Without a LifecycleOwner context nothing is registered here, and the attach listener
            // below also skips registering, so the holder then only gets state through setData and
            // blur handlers.
            this.state.getFlags().observe((LifecycleOwner) getContext(), stateObserver);
        }
        // Later calls have already swapped the observer above; the single listener below always
        // reads the field this.state, so it follows the newest state without being recreated.
        if (attachListener != null) {
            return;
        }
        attachListener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (getContext() instanceof LifecycleOwner && RecordCardEditItemView.this.state != null) {
                    RecordCardEditItemView.this.state.getFlags().observe((LifecycleOwner) getContext(), stateObserver);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detach removes the observer and attach adds it back, so a recycled or
                // temporarily detached item stops receiving state changes while off screen.
                RecordCardEditItemView.this.state.getFlags().removeObserver(stateObserver);
            }

        };
        addOnAttachStateChangeListener(attachListener);
    }


    /**
     * Detaches the holder's inflated root from this view before releasing it, then drops the
     * reference so a new holder can be built.
     */
    private void releaseContentHolder() {
        if (contentHolder != null) {
            contentHolder.removeItemView();
            contentHolder.onRelease();
        }
        contentHolder = null;
    }


    /**
     * While the current holder has focus, incoming data is not bound, so in-progress input is not
     * overwritten. Only a type change is remembered: with a focused number field (type 2), data of
     * type 1 is stored in pendingData, while further type-2 data is dropped unless a type change
     * is already pending, in which case it replaces pendingData. Any unfocused call
     * clears the pending state and binds directly.
     */
    public void setData(BaseDataModel data) {

        // RecordCardEditItem  如果当前状态有焦点 不允许更改数据
        // 数据无法更改 则 只将类型变更 等到失去焦点时进行处理

        if (contentHolder != null && contentHolder.hasFocus()) {
            Log.logDebug("edittest", "RecordCardEditItemView.setData: has focus return ");

            //类型不一致
            if (typeChangePending || (fieldType != -1 && fieldType != data.getFieldType())) {
                Log.logDebug("edittest", "RecordCardEditItemView.setData: field Type Is Change ");

                typeChangePending = true;
                pendingData = data;
            }

            return;
        }
        // Reaching here means nothing is focused, so any parked change is superseded by this data
        // and both pending fields are reset before binding.
        pendingData = null;
        typeChangePending = false;
        currentData = data;

        // Binds even when the type is unchanged; the holder is reused and only its state and data
        // are refreshed.
        switchFieldTypeView(data);

    }

    /**
     * 按字段类型切换内容 holder
     * 1: 文本
     * 2: 数字
     * 3: 单选
     * 4: 日期
     * 5: 多选
     * 6: 附件
     * 其余类型按未知类型显示
     */

    private void switchFieldTypeView(@NonNull BaseDataModel data) {

        // Any exception from inflating, casting or binding is logged rather than thrown; if a
        // constructor throws after releaseContentHolder, contentHolder stays null.
        try {

            // Every case follows one pattern: keep the holder when it is already the right class,
            // otherwise release the old one and create the new one, and record fieldType only in
            // that creation branch.
            switch (data.getFieldType()) {
                case 1:
                    if (contentHolder == null || !(contentHolder instanceof TextFieldContentHolder)) {
                        if (contentHolder == null) {
                            contentHolder = new TextFieldContentHolder(this);
                        } else {
                            // The old root is removed before the new holder inflates, which
                            // matters because each holder looks up its views with findViewById on
                            // this shared parent, and the first match wins.
                            releaseContentHolder();
                            contentHolder = new TextFieldContentHolder(this);
                        }
                        fieldType = data.getFieldType();
                    }
                    break;
                case 2:
                    if (contentHolder == null || !(contentHolder instanceof NumFieldContentHolder)) {
                        if (contentHolder == null) {
                            contentHolder = new NumFieldContentHolder(this);
                        } else {
                            releaseContentHolder();
                            contentHolder = new NumFieldContentHolder(this);
                        }
                        fieldType = data.getFieldType();
                    }
                    break;
                case 3:
                    if (contentHolder == null || !(contentHolder instanceof SingleSelectFieldContentHolder)) {
                        if (contentHolder == null) {
                            contentHolder = new SingleSelectFieldContentHolder(this);
                        } else {
                            releaseContentHolder();
                            contentHolder = new SingleSelectFieldContentHolder(this);
                        }
                        fieldType = data.getFieldType();
                    }
                    break;
                case 4:
                    if (contentHolder == null || !(contentHolder instanceof DateViewHolder)) {
                        if (contentHolder == null) {
                            contentHolder = new DateViewHolder(this);
                        } else {
                            releaseContentHolder();
                            contentHolder = new DateViewHolder(this);
                        }
                        fieldType = data.getFieldType();
                    }
                    break;
                case 5:
                    if (contentHolder == null || !(contentHolder instanceof MultiSelectViewHolder)) {
                        if (contentHolder == null) {
                            contentHolder = new MultiSelectViewHolder(this);
                        } else {
                            releaseContentHolder();
                            contentHolder = new MultiSelectViewHolder(this);
                        }
                        fieldType = data.getFieldType();
                    }
                    break;
                case 6:

                    if (contentHolder == null || !(contentHolder instanceof AttachmentFieldContentHolder)) {

                        if (contentHolder == null) {
                            contentHolder = new AttachmentFieldContentHolder(this);
                        } else {
                            releaseContentHolder();
                            contentHolder = new AttachmentFieldContentHolder(this);
                        }
                        fieldType = data.getFieldType();
                    }

                    break;
                default:
                    // Unrecognised numbers share one holder class, so after type 7 then type 9 the
                    // holder is reused and fieldType stays 7; getFieldType reports UNRECOGNIZED
                    // either way.
                    if (contentHolder == null || !(contentHolder instanceof UnKnowFieldContentHolder)) {
                        if (contentHolder == null) {
                            contentHolder = new UnKnowFieldContentHolder(this);
                        } else {
                            releaseContentHolder();
                            contentHolder = new UnKnowFieldContentHolder(this);
                        }
                        fieldType = data.getFieldType();

                        //其余类型无法处理
                        Log.logInfo("edittest", "switchFieldTypeView: RecordCardEditItem unknow field type");
                    }
                    break;
            }
            // State is applied before data on every bind, so a new holder starts with the current
            // editability instead of its layout defaults.
            contentHolder.updateState(state);
            contentHolder.bindData(data);
        } catch (Exception exception) {
            Log.logError("edittest", "switchFieldTypeView: ", exception);
        }


    }

    public void setEditItemMonitor(IEditItemMonitor editItemMonitor) {
        this.editItemMonitor = editItemMonitor;
    }


    /**
     * Contract each field-type holder fills; the outer view calls only these methods, so a new
     * field type needs just a class implementing them and a case in switchFieldTypeView.
     */
    interface IItemContentHolder<T> {

        /**
         * 更新状态
         */
        void updateState(RecordCardState state);

        /**
         * 绑定数据
         */
        void bindData(BaseDataModel data);

        /**
         * 生成数据
         */
        Flowable<BaseDataModel> generateData();

        /**
         * 资源释放
         */
        void onRelease();

        /**
         * 当前是否有焦点
         */
        boolean hasFocus();

        /**
         * 移除当前 bindView
         */
        void removeItemView();

    }


    /**
     * Attachment field (type 6): a name label plus an AttachmentView whose clicks are forwarded to
     * hostProxy.
     */
    class AttachmentFieldContentHolder implements IItemContentHolder {

        TextView nameView;
        AttachmentView attachmentView;
        ViewGroup parentView;
        View rootView;

        public AttachmentFieldContentHolder(ViewGroup parentView) {
            this.parentView = parentView;
            initView();
        }


        public void initView() {
            // Inflated with no parent and then added, so the layout lands as one child of this
            // FrameLayout that removeItemView can take out as a unit.
            rootView = View.inflate(getContext(), R.layout.recordcard_field_type_attachment_item, null);
            parentView.addView(rootView);
            // Lookup runs on the whole item view, which works because the previous holder's root
            // was removed before this one was added.
            nameView = parentView.findViewById(R.id.attachment_field_name);
            attachmentView = parentView.findViewById(R.id.attachment_content);

            // A single template, which forwards each attachment click with its view and entity to
            // the host.
            List templateList = new ArrayList<>();
            templateList.add(new CommonAttachmentTemplate(new CommonAttachmentTemplate.IAttachmentViewEvent() {
                @Override
                public void onAttachmentClick(View view, AttachmentDataModel.AttachmentEntity entity) {
                    hostProxy.onAttachmentClick(view, entity);
                }
            }));
            attachmentView.setTemplates(templateList);

            // On focus loss either replays a parked type change or reapplies the current state,
            // which lets a non-editable state take effect once the user leaves the view.
            attachmentView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (editItemMonitor != null) {
                        editItemMonitor.onFocusChange(RecordCardEditItemView.this, hasFocus);
                    }
                    if (!hasFocus) {
                        //如果 类型改变正待处理
                        if (typeChangePending) {
                            Log.logDebug("edittest", "NumFieldContentHolder.onFocusChange:lose focus change field type ");

                            // With focus gone, setData now takes the unfocused path and may
                            // release this very holder and build another.
                            setData(pendingData);
                        } else {
                            updateState(state);
                        }
                    }

                }
            });


        }

        @Override
        public Flowable<BaseDataModel> generateData() {
            return attachmentView.buildData();
        }

        @Override
        public boolean hasFocus() {
            return attachmentView.hasFocus();
        }

        @Override
        public void removeItemView() {
            parentView.removeView(rootView);
        }

        /**
         * Only acts once the state's editable LiveData holds a value. Turning editing on is
         * immediate; turning it off waits while the view is focused, and the blur handler applies
         * it later.
         */
        @Override
        public void updateState(RecordCardState state) {
            if (attachmentView != null && state != null && state.getEditable() != null && state.getEditable().getValue() != null) {
                if (state.getEditable().getValue()) {
                    attachmentView.setFocusable(true);
                    attachmentView.setFocusableInTouchMode(true);
                } else if (!attachmentView.hasFocus()) {
                    //禁用输入
                    attachmentView.setFocusable(false);
                    attachmentView.setFocusableInTouchMode(false);
                }
            }

        }

        @Override
        public void bindData(BaseDataModel data) {
            // A null model or missing views leaves the previous content unchanged.
            if (nameView != null && attachmentView != null && data != null) {
                nameView.setText(data.getFieldName());
                attachmentView.setData(data);
            }
        }

        @Override
        public void onRelease() {

        }
    }

    /**
     * Multi-select field (type 5): gaining focus triggers the view's own click handling, and
     * losing focus applies any pending change.
     */
    class MultiSelectViewHolder implements IItemContentHolder {


        ViewGroup parentView;
        View rootView;
        TextView nameView;
        MultiSelectView selectView;

        public MultiSelectViewHolder(ViewGroup parentView) {
            this.parentView = parentView;
            rootView = View.inflate(getContext(), R.layout.recordcard_field_type_multiselect_item, null);

            parentView.addView(rootView);
            nameView = parentView.findViewById(R.id.multi_select_field_name);
            selectView = parentView.findViewById(R.id.multi_select_content);
            selectView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (editItemMonitor != null) {
                        editItemMonitor.onFocusChange(RecordCardEditItemView.this, hasFocus);
                    }
                    // Focus gain is turned into a click on the same view, so focusing the field
                    // acts like tapping it.
                    if (hasFocus) {
                        //选中
                        selectView.onClick(selectView);
                    } else {
                        //如果 类型改变正待处理
                        if (typeChangePending) {
                            Log.logDebug("edittest", "MultiSelectViewHolder.onFocusChange:lose focus change field type ");
                            // The listener is cleared before rebinding, so once this holder is
                            // replaced it no longer reacts to focus events.
                            selectView.setOnFocusChangeListener(null);
                            setData(pendingData);
                        } else {
                            updateState(state);
                        }
                    }

                }
            });

            // Starts the freshly added view unfocused so it does not open as if already selected.
            selectView.clearFocus();
        }

        @Override
        public void removeItemView() {
            parentView.removeView(rootView);
        }

        /**
         * Net state, which carries editability, is always applied; permission is left unchanged
         * while the view has focus and is reapplied by the blur handler.
         */
        @Override
        public void updateState(RecordCardState state) {
            selectView.setNetState(getNetState(state));
            if (!selectView.hasFocus()) {
                selectView.setPermissionState(getPermissionState(state));
            }
        }

        @Override
        public Flowable<BaseDataModel> generateData() {
            return selectView.buildData();
        }

        @Override
        public boolean hasFocus() {
            return selectView.hasFocus();
        }


        @Override
        public void bindData(BaseDataModel data) {
            if (nameView != null && selectView != null && data != null) {
                nameView.setText(data.getFieldName());
                selectView.setData(data);
            }
        }

        @Override
        public void onRelease() {

        }
    }

    /**
     * Date field (type 4): follows the same focus, pending-change and state rules as the
     * multi-select holder, with a DateTextView as content.
     */
    class DateViewHolder implements IItemContentHolder {

        ViewGroup parentView;
        View rootView;
        TextView nameView;

        DateTextView dateView;

        public DateViewHolder(ViewGroup parentView) {
            this.parentView = parentView;
            rootView = View.inflate(getContext(), R.layout.recordcard_field_type_date_item, null);

            parentView.addView(rootView);
            nameView = parentView.findViewById(R.id.date_field_name);
            dateView = parentView.findViewById(R.id.date_content);
            dateView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (editItemMonitor != null) {
                        editItemMonitor.onFocusChange(RecordCardEditItemView.this, hasFocus);
                    }
                    // As in the select holders, gaining focus is converted into the date view's
                    // click handling.
                    if (hasFocus) {
                        //选中
                        dateView.onClick(dateView);
                    } else {
                        //如果 类型改变正待处理
                        if (typeChangePending) {
                            Log.logDebug("edittest", "DateViewHolder.onFocusChange:lose focus change field type ");
                            dateView.setOnFocusChangeListener(null);
                            setData(pendingData);
                        } else {
                            updateState(state);
                        }
                    }

                }
            });

            dateView.clearFocus();
        }

        @Override
        public Flowable<BaseDataModel> generateData() {
            return dateView.generateData();
        }

        /**
         * Net state always updates; permission waits until the view has no focus, so an active
         * edit keeps its current permission.
         */
        @Override
        public void updateState(RecordCardState state) {
            dateView.setNetState(getNetState(state));
            if (!dateView.hasFocus()) {
                dateView.setPermissionState(getPermissionState(state));
            }
        }

        @Override
        public void removeItemView() {
            parentView.removeView(rootView);
        }


        @Override
        public void bindData(BaseDataModel data) {
            if (nameView != null && dateView != null && data != null) {
                nameView.setText(data.getFieldName());
                dateView.setData(data);
            }
        }

        @Override
        public boolean hasFocus() {
            return dateView.hasFocus();
        }


        @Override
        public void onRelease() {

        }
    }


    /**
     * Text 类型的 holder  包含文本+RICHTEXT
     */
    class TextFieldContentHolder implements IItemContentHolder, SpanClickListener {

        TextView nameView;
        TextEditView contentView;
        ViewGroup parentView;
        View rootView;

        /**
         * Text field (type 1): handles both plain and rich text, including clicks on embedded
         * spans.
         */
        public TextFieldContentHolder(ViewGroup parentView) {
            this.parentView = parentView;
            initView();
        }

        /**
         * Registers the done action, the touch handling, the focus handling and the span listener
         * on the content view.
         */
        public void initView() {
            rootView = View.inflate(getContext(), R.layout.recordcard_field_type_text_item, null);

            parentView.addView(rootView);
            nameView = parentView.findViewById(R.id.text_field_name);
            contentView = parentView.findViewById(R.id.text_content);
            // The done key only clears focus, which runs the blur handler below; it returns true
            // so the editor action is consumed.
            contentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        contentView.clearFocus();
                        return true;
                    }
                    return false;
                }
            });
            // touchListener is a field initializer, so it is already set when the constructor body
            // calls initView.
            contentView.setOnTouchListener(touchListener);
            contentView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.logDebug("edittest", "TextFieldContentHolder.onFocusChange: hasFocus= " + hasFocus);

                    if (editItemMonitor != null) {
                        editItemMonitor.onFocusChange(RecordCardEditItemView.this, hasFocus);
                    }
                    if (!hasFocus) {
                        //如果 类型改变正待处理
                        if (typeChangePending) {
                            Log.logDebug("edittest", "TextFieldContentHolder.onFocusChange:lose focus change field type ");

                            setData(pendingData);
                        } else {
                            updateState(state);
                        }
                    }
                    // Runs after the blur branch, and is independent of it, because a single event
                    // is either a gain or a loss.
                    if (hasFocus) {

                        // Posted so it runs after the focus change finishes; for empty text it
                        // puts the cursor at index 0.
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (contentView.getText().toString().length() == 0) {
                                    contentView.setSelection(0);
                                }
                            }
                        });
                    }


                }
            });
            contentView.setSpanClickListener(this);

        }

        @Override
        public Flowable<BaseDataModel> generateData() {
            return contentView.generateData();
        }

        @Override
        public void removeItemView() {
            parentView.removeView(rootView);
        }

        @Override
        public boolean hasFocus() {
            return contentView.hasFocus();
        }

        /**
         * Editable turns cursor and focusability on; non-editable turns them off only when the
         * view has no focus, so typing in progress is not cut off until blur reapplies state.
         */
        @Override
        public void updateState(RecordCardState state) {
            if (contentView != null && state != null && state.getEditable() != null && state.getEditable().getValue() != null) {
                if (state.getEditable().getValue()) {
                    contentView.setCursorVisible(true);
                    contentView.setFocusable(true);
                    contentView.setFocusableInTouchMode(true);
                } else if (!contentView.hasFocus()) {
                    //禁用输入
                    contentView.setCursorVisible(false);
                    contentView.setFocusable(false);
                    contentView.setFocusableInTouchMode(false);
                }
            }
        }

        @Override
        public void bindData(BaseDataModel data) {
            // Both the name label and the rich content come from the same model on every bind.
            if (nameView != null && contentView != null && data != null) {
                nameView.setText(data.getFieldName());
                contentView.setData(data);
            }
        }

        @Override
        public void onRelease() {

        }

        /*
         * RichText 部分
         */
        @Override
        public void onSpanClick(ClickableSpan span) {
            handleSpanClick(span);
        }

        /**
         * User, sheet and doc spans all go to openMention with url and token, link spans go to
         * openLink with only a URL, and any other span is just logged; the final log then records
         * whatever url and token were read, empty strings if none.
         */
        private void handleSpanClick(ClickableSpan span) {
            String url = "";
            String token = "";
            try {
                if (span instanceof UserSpan) {
                    url = ((UserSpan) span).getUrl();
                    token = ((UserSpan) span).getToken();
                    openMention(url, token);
                } else if (span instanceof SheetSpan) {
                    url = ((SheetSpan) span).getUrl();
                    token = ((SheetSpan) span).getToken();
                    openMention(url, token);
                } else if (span instanceof LinkSpan) {
                    url = ((LinkSpan) span).getURL();
                    openLink(url);
                } else if (span instanceof DocSpan) {
                    url = ((DocSpan) span).getUrl();
                    token = ((DocSpan) span).getToken();
                    openMention(url, token);
                } else {
                    Log.logInfo("RECORD_MODULE", "clickDocSpan: unknow span");
                }
                Log.logWarn("RECORD_MODULE", "RecordContentAdapter.clickDocSpan:   url=" + url + " token=" + token);
            } catch (Exception e) {
                Log.logError("RECORD_MODULE", "clickDocSpan: ", e);
            }
        }

        /**
         * Shows the same not-supported toast as openMention; nothing is opened. Skipped if the
         * root view was never inflated.
         */
        private void openLink(String url) {
            Log.logWarn("RECORD_MODULE", "RecordContentAdapter.executeURLAction: 181 ");
            if (rootView == null) {
                return;
            }
            Toast.showText(rootView.getContext(), rootView.getContext().getString(R.string.Bitable_BTModule_NoSupportLink), 1);
        }

        /**
         * Ignores url and token apart from their having been logged by the caller, and shows the
         * not-supported toast.
         */
        private void openMention(String url, String token) {
            if (rootView == null) {
                return;
            }
            Log.logWarn("RECORD_MODULE", "RecordContentAdapter.executeMentionAction:  ");
            Toast.showText(rootView.getContext(), rootView.getContext().getString(R.string.Bitable_BTModule_NoSupportLink), 1);
        }

        /**
         * During a press the parent is told not to intercept touches, so the text view keeps the
         * gesture; up or cancel hands control back. Returning false lets the view process the
         * event normally.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        };


    }


    /**
     * Single-select field (type 3): same focus and state rules as the multi-select holder, without
     * the initial clearFocus.
     */
    class SingleSelectFieldContentHolder implements IItemContentHolder {

        TextView nameView;
        SingleSelectView selectView;
        ViewGroup parentView;
        View rootView;

        public SingleSelectFieldContentHolder(ViewGroup parentView) {
            this.parentView = parentView;
            initView();
        }

        public void initView() {
            rootView = View.inflate(getContext(), R.layout.recordcard_field_type_singleselect_item, null);
            parentView.addView(rootView);
            nameView = parentView.findViewById(R.id.singleselect_field_name);
            selectView = parentView.findViewById(R.id.singleselect_content);
            // Reports focus to the monitor first, then converts focus gain into a click, and on
            // blur replays pending data or reapplies state.
            selectView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (editItemMonitor != null) {
                        editItemMonitor.onFocusChange(RecordCardEditItemView.this, hasFocus);
                    }
                    if (hasFocus) {
                        //选中
                        selectView.onClick(selectView);
                    } else {
                        //如果 类型改变正待处理
                        if (typeChangePending) {
                            Log.logDebug("edittest", "SingleSelectFieldContentHolder.onFocusChange:lose focus change field type ");
                            selectView.setOnFocusChangeListener(null);
                            setData(pendingData);
                        } else {
                            updateState(state);
                        }
                    }

                }
            });
        }

        @Override
        public Flowable<BaseDataModel> generateData() {
            return selectView.buildData();
        }


        @Override
        public boolean hasFocus() {
            return selectView.hasFocus();
        }

        @Override
        public void removeItemView() {
            parentView.removeView(rootView);
        }

        /**
         * Net state is pushed every time; permission is held back while the selector is focused so
         * an open selection keeps its access level.
         */
        @Override
        public void updateState(RecordCardState state) {
            selectView.setNetState(getNetState(state));
            if (!selectView.hasFocus()) {
                selectView.setPermissionState(getPermissionState(state));
            }
        }

        @Override
        public void bindData(BaseDataModel data) {
            if (nameView != null && selectView != null && data != null) {
                nameView.setText(data.getFieldName());
                selectView.setData(data);
            }
        }

        @Override
        public void onRelease() {

        }
    }

    /**
     * Number field (type 2): a NumberEditView with the same editability rules as the text holder.
     */
    class NumFieldContentHolder implements IItemContentHolder {


        TextView nameView;
        NumberEditView numberView;
        ViewGroup parentView;
        View rootView;

        public NumFieldContentHolder(ViewGroup parentView) {
            this.parentView = parentView;
            initView();
        }

        public void initView() {
            rootView = View.inflate(getContext(), R.layout.recordcard_field_type_num_item, null);

            parentView.addView(rootView);
            nameView = parentView.findViewById(R.id.num_field_name);
            numberView = parentView.findViewById(R.id.num_content);
            // Unlike the text holder, the done key also hides the soft keyboard after clearing
            // focus.
            numberView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        numberView.clearFocus();
                        KeyBoardUtils.hideKeyboard(numberView);
                        return true;
                    }
                    return false;
                }
            });
            // Blur either replays a type change parked by setData or reapplies state, so a
            // non-editable state held back during editing is applied now.
            numberView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (editItemMonitor != null) {
                        editItemMonitor.onFocusChange(RecordCardEditItemView.this, hasFocus);
                    }

                    if (!hasFocus) {
                        //如果 类型改变正待处理
                        if (typeChangePending) {
                            Log.logDebug("edittest", "NumFieldContentHolder.onFocusChange:lose focus change field type ");

                            setData(pendingData);
                        } else {
                            updateState(state);
                        }
                    }

                }
            });
        }

        @Override
        public Flowable<BaseDataModel> generateData() {
            return numberView.generateData();
        }


        @Override
        public boolean hasFocus() {
            return numberView.hasFocus();
        }

        @Override
        public void removeItemView() {
            parentView.removeView(rootView);
        }

        /**
         * Turning editing on is immediate; turning it off is skipped while focused and happens
         * from the blur handler.
         */
        @Override
        public void updateState(RecordCardState state) {
            if (numberView != null && state != null && state.getEditable() != null && state.getEditable().getValue() != null) {
                if (state.getEditable().getValue()) {
                    numberView.setCursorVisible(true);
                    numberView.setFocusable(true);
                    numberView.setFocusableInTouchMode(true);
                } else if (!numberView.hasFocus()) {
                    //禁用输入
                    numberView.setCursorVisible(false);
                    numberView.setFocusable(false);
                    numberView.setFocusableInTouchMode(false);
                }
            }
        }

        @Override
        public void bindData(BaseDataModel data) {
            // Sets the label and hands the whole model to the number view.
            if (nameView != null && numberView != null && data != null) {
                nameView.setText(data.getFieldName());
                numberView.setData(data);
            }
        }

        @Override
        public void onRelease() {

        }
    }

    /**
     * Fallback for any unhandled field type: shows the field name in a view that can never take
     * focus.
     */
    class UnKnowFieldContentHolder implements IItemContentHolder {


        TextView nameView;
        TextView contentView;
        ViewGroup parentView;
        View rootView;

        public UnKnowFieldContentHolder(ViewGroup parentView) {
            this.parentView = parentView;
            initView();
        }


        public void initView() {
            rootView = View.inflate(getContext(), R.layout.recordcard_field_type_unknow_item, null);

            parentView.addView(rootView);
            nameView = parentView.findViewById(R.id.unknow_field_name);
            contentView = parentView.findViewById(R.id.unknow_content);
            // Focus and cursor are disabled once at construction, since updateState below never
            // changes them.
            contentView.clearFocus();
            //禁用输入
            contentView.setCursorVisible(false);
            contentView.setFocusable(false);
            contentView.setFocusableInTouchMode(false);
        }

        /**
         * There is no edited value to build, so getContentData returns null for this type.
         */
        @Override
        public Flowable<BaseDataModel> generateData() {
            return null;
        }


        /**
         * Always false, so setData never defers data for an unknown-type field and always binds
         * directly.
         */
        @Override
        public boolean hasFocus() {
            return false;
        }

        @Override
        public void removeItemView() {
            parentView.removeView(rootView);
        }

        /**
         * State has no effect; the content stays non-editable whatever the permission or
         * editability.
         */
        @Override
        public void updateState(RecordCardState state) {
        }

        /**
         * Only the field name is shown; the content view keeps whatever the layout gives it.
         */
        @Override
        public void bindData(BaseDataModel data) {
            if (nameView != null && contentView != null && data != null) {
                nameView.setText(data.getFieldName());
            }
        }

        @Override
        public void onRelease() {

        }
    }
}
