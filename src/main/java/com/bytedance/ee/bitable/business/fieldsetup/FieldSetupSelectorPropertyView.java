/*
 * Shows the options of a select field as a titled list and keeps that list in step with a shared
 * FieldSetupState and with the soft keyboard. The constructors inflate the layout. setItemMonitor
 * then builds the adapter, which bindField fills; if bindField runs before it, bindField only logs
 * an error. When the state's flags change, the list switches between editable and not, and
 * dropping into read mode also clears focus and hides the keyboard. A layout listener on the root
 * view scrolls to the option being edited while the keyboard is up. Attach and detach events add
 * and remove both that listener and the state observer.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.services.config.FieldSetupConfig;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

/**
 * 字段设置页面-SelectCpmponent
 */
public class FieldSetupSelectorPropertyView extends LinearLayout implements IFieldPropertyView {

    private TextView                           titleView;
    private FieldSetupRecyclerView             recyclerView;
    private FieldSetupSelectorPropertyAdapter  adapter;
    private FieldWrapper                       fieldWrapper;
    private FieldSetupConfig                   config;
    private IFieldSetupItemMonitor             itemMonitor;
    private FieldSetupState                    state;
    private OnLayoutChangeListener             keyboardLayoutListener;
    private View                               keyboardRootView;
    /**
     * Ignores the flag value it is given and asks the state instead, doing nothing until both list
     * and state exist. Only the no-network bit, read through isEditable, decides here, so
     * read-only flags alone do not lock the list.
     */
    private Observer<Integer>                  stateObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer flags) {
            if (recyclerView == null || state == null) {
                return;
            }
            if (!state.isEditable()) {
                recyclerView.setEditable(false);
                if (itemMonitor != null) {
                    // The editing item is cast to View so its focus can be cleared before the
                    // keyboard is asked to hide.
                    View edit = (View) itemMonitor.getEditingItem();
                    if (edit != null) {
                        edit.clearFocus();
                    }
                }
                KeyBoardUtils.hideKeyboard(recyclerView);
            } else {
                recyclerView.setEditable(true);
            }
        }
    };

    public FieldSetupSelectorPropertyView(Context context) {
        super(context);
        initLayout(context);
    }

    public FieldSetupSelectorPropertyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);

    }

    public FieldSetupSelectorPropertyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);

    }

    /**
     * Stores the field and config first, then refreshes the whole adapter. A null field leaves the
     * adapter's earlier data on screen.
     */
    @Override
    public void bindField(FieldWrapper fieldWrapper, FieldSetupConfig config) {
        this.fieldWrapper = fieldWrapper;
        this.config = config;
        if (adapter == null) {
            Log.logError("FIELDSETUP_MODULE", "setFieldData: ", new RuntimeException("need call initView() first"));
            return;
        }
        if (fieldWrapper != null) {
            adapter.setAdapterData(this.fieldWrapper, this.config);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setItemMonitor(IFieldSetupItemMonitor itemMonitor) {
        // Each call builds a fresh adapter with the state as it is now, which is null if setState
        // has not run yet.
        adapter = new FieldSetupSelectorPropertyAdapter(itemMonitor, state);
        adapter.setHasStableIds(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.itemMonitor = itemMonitor;
        FieldSetupSelectorPropertyAdapter.AddCallback callback = new FieldSetupSelectorPropertyAdapter.AddCallback() {
            @Override
            public void onAdd(OptionEntity optionEntity) {
            }
        };
        adapter.setAddCallback(callback);
        //软键盘弹起时滚动到当前编辑的选项
        try {
            // Removes the listener left by an earlier call from the root view before it is
            // replaced, so repeated calls do not leave stale listeners registered.
            detachKeyboardListener();
            keyboardLayoutListener = new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (KeyBoardUtils.isKeyboardShown(FieldSetupSelectorPropertyView.this)) {
                        //软键盘展开
                        if (recyclerView == null) {
                            return;
                        }
                        // Posting moves the scroll past the current layout pass. The position
                        // comes from the edit view's tag plus one, so an option tagged 2 scrolls
                        // the list to position 3.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                IFieldSetupEditItem item = FieldSetupSelectorPropertyView.this.itemMonitor.getEditingItem();
                                if (item instanceof SelectorOptionEditView) {
                                    int pos = (Integer) ((SelectorOptionEditView) item).getTag();
                                    recyclerView.smoothScrollToPosition(pos + 1);
                                }
                            }
                        }, 0);
                    }
                }
            };
            attachKeyboardListener();
        } catch (Exception e) {
            Log.logError("FIELDSETUP_MODULE", "initView: ", e);
        }

        // On attach, registers the keyboard listener on the current root view and the flag
        // observer again. On detach, removes both, so neither the root view nor the state keeps
        // calling into this view.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attachKeyboardListener();
                if (state != null && getContext() instanceof LifecycleOwner) {
                    state.observeFlags((LifecycleOwner) getContext(), stateObserver);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detachKeyboardListener();
                if (state != null) {
                    state.removeFlagsObserver(stateObserver);
                }
            }
        });
    }

    /**
     * Observes at once only when the context is a LifecycleOwner. LiveData then replays the latest
     * flags, if any were ever set, once the owner is active.
     */
    @Override
    public void setState(FieldSetupState state) {
        this.state = state;
        if (this.state != null) {
            if (getContext() instanceof LifecycleOwner) {
                this.state.observeFlags(((LifecycleOwner) getContext()), stateObserver);
            }
        }
    }

    /**
     * 初始化UI
     */
    public void initLayout(Context context) {
        // Inflates into this view itself, so title and list become its children. Making the
        // container focusable lets it take focus when no option edit holds it.
        inflate(getContext(), R.layout.fieldsetup_selector_property, this);
        titleView = findViewById(R.id.fieldsetup_selector_property_item_title);
        titleView.setText(R.string.Bitable_BTModule_Options);
        recyclerView = findViewById(R.id.fieldsetup_selector_content_recycler);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void reset() {
        IFieldSetupItemMonitor monitor = itemMonitor;
    }

    /**
     * Detaches first and reads the root view each time, because the root can differ after the view
     * moves. Nothing is registered until setItemMonitor has created the listener.
     */
    private void attachKeyboardListener() {
        detachKeyboardListener();
        if (keyboardLayoutListener != null) {
            keyboardRootView = getRootView();
            keyboardRootView.addOnLayoutChangeListener(keyboardLayoutListener);
        }
    }

    /**
     * The stored root is cleared even when nothing was registered, so the next attach starts from
     * a clean state.
     */
    private void detachKeyboardListener() {
        if (keyboardRootView != null && keyboardLayoutListener != null) {
            keyboardRootView.removeOnLayoutChangeListener(keyboardLayoutListener);
        }
        keyboardRootView = null;
    }
}
