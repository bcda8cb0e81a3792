/*
 * Shows the current field type as a row and lets the user change it through an action sheet,
 * opened by a click or by the view gaining focus. bindField must run before the sheet can open: it
 * stores the field and support config, shows the type name and reports the field to the selection
 * listener. Picking a type writes it into the field wrapper, updates the label, logs the field
 * through a scheduler and notifies the listener again. A FieldSetupState observer closes an open
 * sheet once the state turns non-editable or read-only, and attach and detach events add and
 * remove that observer.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.services.config.FieldTypeSupportConfig;
import com.bytedance.ee.bitable.common.widget.actionsheet.ActionSheet;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.fieldtypeitem.FieldEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.ActionSheetUtil;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

/**
 * 设置页面-类型选择
 */
public class FieldSetupTypeSelectorView extends RelativeLayout {
    TextView              titleView;
    ClickListener         clickListener;
    ActionSheet           actionSheet;
    IDataSelected         dataSelectedListener;
    FieldInfo             fieldInfo;
    FieldTypeSupportConfig  supportConfig;
    FieldSetupState state;
    /**
     * Only closes the sheet. It does not reopen it when the state becomes editable again.
     */
    Observer<Integer>          stateObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer flags) {
            if(state != null && (!state.isEditable() || state.isReadOnly())) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                    actionSheet = null;
                }
            }
        }
    };

    public FieldSetupTypeSelectorView(Context context) {
        super(context);
        initView(context);
    }

    public FieldSetupTypeSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FieldSetupTypeSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setState(FieldSetupState state) {
        this.state = state;
        if (this.state != null) {
            if (getContext() instanceof LifecycleOwner) {
                this.state.observeFlags(((LifecycleOwner) getContext()), stateObserver);
            }
        }
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.fieldsetup_selector_item, this);
        titleView = findViewById(R.id.bitalble_selector_arrow_item_tv);
        clickListener = new ClickListener();
        // In touch mode a focusable view takes focus on the first tap without firing the click.
        // That is why the focus listener also opens the sheet, while taps on an already focused
        // view go through the click listener.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(clickListener);
        clearFocus();
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (state != null && getContext() instanceof LifecycleOwner) {
                    state.observeFlags((LifecycleOwner) getContext(), stateObserver);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (state != null) {
                    state.removeFlagsObserver(stateObserver);
                }
            }
        });
        //获取焦点时弹出类型选择ActionSheet
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showTypeDialog();
                }
            }
        });
    }

    /**
     * Needs a non-null info that carries a wrapper. A type missing from the type table shows a
     * blank label.
     */
    public void bindField(FieldInfo info, FieldTypeSupportConfig config) {
        fieldInfo = info;
        supportConfig = config;
        setDisplayName(FieldSetupUtil.getFieldTypeName(fieldInfo.getFieldWrapper().getType(), getContext()));
        if (dataSelectedListener != null) {
            dataSelectedListener.onDataSelected(info.getFieldWrapper());
        }
    }

    private void setDisplayName(String name) {
        titleView.setText(name);
    }

    public void setDataSelectedListener(IDataSelected dataSelectedListener) {
        this.dataSelectedListener = dataSelectedListener;
    }

    private void showTypeDialog() {
        // Uses the same test as the state observer, so no sheet opens while the no-network flag is
        // set or the state is read-only.
        if (state != null && (!state.isEditable() || state.isReadOnly())) {
            Log.e("FIELDSETUP_MODULE", "FieldSetupTypeSelectorView showDialog: no network");
            return;
        }
        // The null check stops a second click or focus event from stacking sheets. Every callback
        // clears the field, so the next request builds a fresh sheet that reflects the current
        // type.
        if (actionSheet == null) {
            //mode 为 0 时只展示部分字段类型
            FieldModel model;
            if (fieldInfo.getMode() == 0) {
                model = FieldSetupUtil.buildFieldModelForInfo(fieldInfo);
            } else {
                // Any other mode offers the full type table, with attachment filtered by the
                // support config.
                model = FieldSetupUtil.buildFieldModel(fieldInfo.getFieldWrapper(), supportConfig);
            }
            actionSheet = ActionSheetUtil.createFieldSheet(getContext(), model, new ActionSheetUtil.IActionSheetEvent<FieldEntity>() {
                @Override
                public void onDismiss() {
                    actionSheet = null;
                }

                @Override
                public void onCancel() {
                    actionSheet = null;
                }

                @Override
                public void onItemSelected(FieldEntity entity) {
                    Log.e("FIELDSETUP_MODULE", "onEntitySelected: " + entity.toString());
                    actionSheet = null;
                    // Label and wrapper are updated before the listener is called, so the listener
                    // already sees the new type.
                    setDisplayName(getResources().getString(entity.getDisplayName()));
                    fieldInfo.getFieldWrapper().setFieldType(entity.getFieldType());
                    //print
                    Flowable.just(fieldInfo).observeOn(BearSchedulers.getLegacyContextScheduler()).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            printSelectedField((FieldInfo) o);
                        }
                        public void printSelectedField(FieldInfo fieldInfo) throws Exception {
                            Log.e("FIELDSETUP_MODULE", "FieldSetupTypeSelectorView: field type selected type=" + fieldInfo.getFieldWrapper().getType() + " detail field info in below log");
                            FieldSetupUtil.printField(fieldInfo.getFieldWrapper());
                        }
                    });
                    if (dataSelectedListener != null) {
                        dataSelectedListener.onDataSelected(fieldInfo.getFieldWrapper());
                    }
                }
            });
        }
    }

    /**
     * Its private constructor leaves creation to the enclosing view, which installs one instance
     * as its click listener.
     */
    class ClickListener implements View.OnClickListener {
        private ClickListener() {
        }

        @Override
        public void onClick(View v) {
            showTypeDialog();
        }
    }

    /**
     * 数据更新回调
     */
    public interface IDataSelected {
        /**
         * 数据更新回调
         */
        void onDataSelected(FieldWrapper fieldWrapper);

    }
}
