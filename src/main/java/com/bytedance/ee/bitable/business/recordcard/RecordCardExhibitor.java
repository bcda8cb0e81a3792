/*
 * Builds and displays one record card: it binds the card's views, a RecyclerView adapter, and
 * observers on the host's edit state and an external LiveData. Calling show or updateRecord posts
 * the record to a dedicated HandlerThread. There UpdateHandler turns each view field's cell into a
 * RecordCardCell with type-specific content data, then delivers the list through the
 * BearSchedulers default scheduler to the adapter. Edit-state changes refresh the adapter and the
 * delete button, and flag changes also set the title suffix. destroy removes the observers and
 * quits the update thread.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.RecordWrapper;
import com.bytedance.ee.bitable.common.util.ContentDataTransformUtils;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ClipboardUtil;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理展示层的各种操作, 管理 views
 */
public class RecordCardExhibitor {
    private static final String LOG_TAG = "RECORD_MODULE";
    /**
     * Message code for UpdateHandler; requestUpdate sends it, and handleMessage ignores any other
     * what value.
     */
    private static final int UPDATE = 10011;

    /**
     * Created in initView during construction, so it is non-null for the rest of the object's
     * life; it holds the built cells and the delete button state.
     */
    private RecordContentAdapter adapter;

    // 数据相关
    private IHostProxy hostProxy;
    IEditItemMonitor editItemMonitor;
    /**
     * Last record given to show or updateRecord; null until show is called, and updateRecord does
     * nothing while it is still null.
     */
    private RecordWrapper record = null;

    // 视图相关
    private Context context;
    private ViewsHolder views;

    /**
     * Starts at -2 and changes only when the owner calls setPosition.
     */
    private int position = -2;
    private RecordCardState editState;
    /**
     * Started in the constructor so its looper can back UpdateHandler; quit in destroy.
     */
    private HandlerThread updateThread;
    private UpdateHandler updateHandler;

    /**
     * Order matters: the thread must be started before its looper is read, and editState and
     * liveData must be assigned before initView and bindObservers, which use them.
     */
    RecordCardExhibitor(Context context, View rootView, IEditItemMonitor editMonitor,
                        IHostProxy hostProxy, LiveData<Integer> liveData) {
        this.views = new ViewsHolder(rootView);
        this.context = context;
        this.updateThread = new HandlerThread("[UPDATE_THREAD]" + this);
        updateThread.start();
        Looper looper = updateThread.getLooper();
        updateHandler = new UpdateHandler(looper);
        this.editItemMonitor = editMonitor;
        this.hostProxy = hostProxy;
        this.editState = this.hostProxy.getEditState();
        this.liveData = liveData;
        initView();
        bindObservers();
    }

    /**
     * Delete is enabled only when the state is editable, write permission is held, and the
     * editable LiveData currently holds true; every other combination disables it. A null current
     * value throws on unboxing, which is caught and logged, and the button keeps its previous
     * state.
     */
    private void updateDeleteButton() {
        try {
            if (!editState.isEditable() || !editState.hasWritePermission()) {
                adapter.disableDelete();
                return;
            }
            if (!editState.getEditable().getValue()) {
                adapter.disableDelete();
            } else {
                adapter.enableDelete();
            }
        } catch (Exception e) {
            Log.logError("lzqtest", "setDeleteBtnState: ", e);
        }
    }

    /**
     * On each editable change, posts a full adapter refresh and then recomputes the delete button.
     */
    private Observer<Boolean> refreshObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean value) {
            notifyAdapterChanged();
            try {
                updateDeleteButton();
            } catch (Exception e) {
                Log.logError("lzqtest", "onChanged: ", e);
            }
        }
    };

    /**
     * While the state is not editable, the title gets the net-interrupted tip as a suffix;
     * otherwise the suffix is cleared. In both cases the delete button is recomputed.
     */
    private Observer<Integer> networkObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            if (!editState.isEditable()) {
                if (views.contentLayout != null) {
                    setTitle(views.contentLayout.getContext().getString(R.string.Bitable_BTModule_NetInterruptedTips));
                }
            } else {
                setTitle(null);
            }
            updateDeleteButton();
        }
    };

    /**
     * Integer stream passed into the constructor; its values are ignored, and each emission only
     * re-evaluates the delete button.
     */
    private LiveData<Integer> liveData;
    private Observer<Integer> updateObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            try {
                updateDeleteButton();
            } catch (Exception e) {
                Log.logError("lzqtest", "onChanged: ", e);
            }
        }
    };

    /**
     * Observers are attached only when the context is a LifecycleOwner; otherwise none are
     * registered and the card never reacts to state changes.
     */
    private void bindObservers() {
        if (context instanceof LifecycleOwner) {
            editState.observeEditable((LifecycleOwner) context, refreshObserver);
            editState.observeFlags((LifecycleOwner) context, networkObserver);
            liveData.observe((LifecycleOwner) context, updateObserver);
        }
    }

    /**
     * After the looper quits, messages sent by requestUpdate are no longer handled, so show and
     * updateRecord stop reaching the adapter.
     */
    public void destroy() {
        editState.removeEditableObserver(refreshObserver);
        editState.removeFlagsObserver(networkObserver);
        liveData.removeObserver(updateObserver);
        if (updateThread != null) {
            updateThread.quit();
        }
    }

    /**
     * View.post runs the refresh on the UI thread, whichever thread calls this.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            views.contentRecycler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Stable ids are enabled before the adapter is attached. The item animator is cleared so that
     * full-data refreshes redraw without animation.
     */
    private void initView() {
        adapter = new RecordContentAdapter(hostProxy, editItemMonitor);
        adapter.setHasStableIds(true);
        views.contentRecycler.setNestedScrollingEnabled(true);
        views.contentRecycler.setHasFixedSize(true);

        views.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hostProxy != null) {
                    hostProxy.onCloseCard(1);
                } else {
                    Log.logInfo(LOG_TAG, "onClick: mHostProxy is null");
                }
            }
        });

        views.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only when record-id copying is allowed and a record is shown: the title text is
                // replaced by the id and the id goes to the clipboard. The title keeps the id
                // until setTitle runs again.
                if (!RecordCardUtils.canCopyRecordId() || record == null) {
                    return;
                }
                views.titleText.setText(record.getRecordId());
                ClipboardUtil.copyText(views.rootView.getContext(), record.getRecordId());
            }
        });

        try {
            // The listener is on the window's root view, so every layout pass reaches it,
            // including the one when the keyboard closes. A failure to register is logged and does
            // not abort initView.
            views.contentLayout.getRootView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // 如果软键盘没有弹出，让 focus 退出去
                    if (!KeyBoardUtils.isKeyboardShown(views.contentLayout) && !editState.hasWritePermission()) {
                        // Moving focus to the card root takes it away from whichever field held
                        // it.
                        views.rootView.requestFocus();
                    }
                }
            });
        } catch (Exception e) {
            Log.logError(LOG_TAG, "initView: ", e);
        }
        // The watermark drawable, when the host has one, becomes the content area's background.
        if (hostProxy != null && hostProxy.getWaterMark() != null) {
            views.contentLayout.setBackground(hostProxy.getWaterMark());
        }
        adapter.setContext(context);
        views.contentRecycler.setLayoutManager(new LinearLayoutManager(context));
        views.contentRecycler.setAdapter(adapter);
        views.contentRecycler.setItemAnimator(null);
    }

    /**
     * 设置标题
     *
     * @param additionalTitle 附加标题, 为空则只设置默认标题
     */
    public void setTitle(String additionalTitle) {
        // Example: with default text D and suffix S the title reads DS, with no separator; a null
        // or empty suffix leaves D alone.
        StringBuilder titleBuilder = new StringBuilder(views.rootView.getContext().getString(R.string.Bitable_BTModule_RecordDetail));
        if (!TextUtils.isEmpty(additionalTitle)) {
            titleBuilder.append(additionalTitle);
        }
        views.titleText.setText(titleBuilder.toString());
    }

    RectF getTitleRect() {
        // Null only when the title layout was not found in the inflated view.
        if (views.titleLayout != null) {
            return getRectOnScreen(views.titleLayout);
        }
        return null;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    View getRootView() {
        return views.rootView;
    }

    public String getRecordId() {
        // Reads the last shown record, so show must have been called first.
        return record.getRecordId();
    }

    public void show(RecordWrapper record) {
        if (debug) {
            Log.logWarn(LOG_TAG, "RecordCardExhibitor.show: " + 139 + " ");
        }
        // The field is set at once, but the cells reach the adapter later, after the update thread
        // has built them.
        this.record = record;
        updateHandler.requestUpdate(record);

    }

    /**
     * Replaces the adapter's whole content, keyed by the current record's id, and redraws every
     * row.
     */
    private void applyCells(List<RecordCardCell> cells) {
        adapter.setContents(record.getRecordId(), cells);
        adapter.notifyDataSetChanged();
    }

    /**
     * Besides enabling the warn logs in show and updateRecord, setDebug passes the same flag to
     * the adapter's editable setting.
     */
    private boolean debug;

    void setDebug(boolean debug) {
        this.debug = debug;
        if (adapter != null) {
            adapter.setEditable(debug);
        }
    }

    /**
     * 加载给定的 record(只适应已经展示 {@link #show(RecordWrapper)} 之后再加载)
     *
     * @param record 记录
     */
    void updateRecord(RecordWrapper record) {
        if (debug) {
            Log.logWarn(LOG_TAG, "RecordCardExhibitor.updateRecord: ");
        }
        // Ignored when nothing has been shown yet or the new record is null, so this cannot take
        // the place of the first show.
        if (this.record != null && record != null) {
            this.record = record;
            updateHandler.requestUpdate(record);
        }
    }

    /**
     * Uses measured size, so the result only makes sense after a measure pass; e.g. a view at
     * screen (10, 200) measured 300x48 gives (10, 200, 310, 248).
     */
    private RectF getRectOnScreen(View view) {
        int[] mLocationOfViewInWindow = new int[2];
        view.getLocationOnScreen(mLocationOfViewInWindow);
        return new RectF(
                mLocationOfViewInWindow[0],
                mLocationOfViewInWindow[1],
                mLocationOfViewInWindow[0] + view.getMeasuredWidth(),
                mLocationOfViewInWindow[1] + view.getMeasuredHeight());
    }

    /**
     * Runs on updateThread's looper, so updates are handled one at a time in send order and cell
     * building never runs concurrently with itself.
     */
    public final class UpdateHandler extends Handler {

        UpdateHandler(Looper looper) {
            super(looper);
        }

        void requestUpdate(RecordWrapper record) {
            // The record travels as the message's obj, and handleMessage casts it back.
            sendMessage(Message.obtain(this, UPDATE, record));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE) {
                // buildCells runs right here on the update thread, before Flowable.just wraps its
                // result; only the delivery to applyCells moves to the default scheduler.
                Flowable.just(buildCells((RecordWrapper) msg.obj))
                        .observeOn(BearSchedulers.getDefaultScheduler())
                        .subscribe(new Consumer<List<RecordCardCell>>() {
                            @Override
                            public void accept(List<RecordCardCell> cellViewHolders) throws Exception {
                                Log.logWarn(LOG_TAG, "UpdateHandler.accept:  id=" + record.getRecordId());
                                applyCells(cellViewHolders);
                            }
                        });

            }
        }

        /**
         * Produces one cell per view field, in the record's field order, each carrying its content
         * string, that string's hashCode, and type-specific content data. getCellContent must
         * return non-null, or hashCode throws and stops the build.
         */
        private List<RecordCardCell> buildCells(RecordWrapper record) {
            List<FieldWrapper> fieldWrapperList = record.getViewFieldWrappers();


            List<RecordCardCell> cellList = new ArrayList<>();
            for (FieldWrapper field : fieldWrapperList) {
                CellWrapper cell = record.getCell(field.getId());
                String cellContent = RecordCardUtils.getCellContent(cell);
                int hash = cellContent.hashCode();
                RecordCardCell cellViewHolderWrapper = new RecordCardCell(cell, cellContent, hash);
                switch (field.getType()) {
                    case Attachment:
                        // Attachments fall back to the default transform when the host reports
                        // them as unsupported.
                        if (hostProxy.getFieldSupportConfig().isAttachmentSupported()) {
                            cellViewHolderWrapper.setContentData(ContentDataTransformUtils.transformAttachment(cell, hostProxy.getAttachmentConfig()));
                        } else {
                            cellViewHolderWrapper.setContentData(ContentDataTransformUtils.transformDefault(cell));
                        }
                        break;
                    case Text:
                        cellViewHolderWrapper.setContentData(ContentDataTransformUtils.toRichTextModel(cell));
                        break;
                    case SingleSelect:
                        cellViewHolderWrapper.setContentData(ContentDataTransformUtils.toSingleSelectModel(cell));
                        break;
                    case MultiSelect:
                        cellViewHolderWrapper.setContentData(ContentDataTransformUtils.toMultiSelectModel(cell));
                        break;
                    case Number:
                        cellViewHolderWrapper.setContentData(ContentDataTransformUtils.toNumberModel(cell));
                        break;
                    case DateTime:
                        // DateTime cells are built with the host's filter date range.
                        cellViewHolderWrapper.setContentData(ContentDataTransformUtils.toDateTimeModel(cell, hostProxy.getFilterConfig().getDateRange()));
                        break;
                    default:
                        cellViewHolderWrapper.setContentData(ContentDataTransformUtils.transformDefault(cell));
                        break;
                }
                cellList.add(cellViewHolderWrapper);
            }
            return cellList;
        }
    }

    /**
     * Looks up the card's views once from the root; ids not present in the layout leave their
     * field null.
     */
    final class ViewsHolder {
        View rootView;
        TextView titleText;
        ImageView closeButton;
        RecyclerView contentRecycler;
        View contentLayout;
        View titleLayout;

        ViewsHolder(View rootView) {
            this.rootView = rootView;
            findViews();
        }

        private void findViews() {
            closeButton = rootView.findViewById(R.id.recordcard_close);
            titleLayout = rootView.findViewById(R.id.recordcard_title_fl);
            contentRecycler = rootView.findViewById(R.id.recordcard_content_recycler);
            titleText = rootView.findViewById(R.id.recordcard_title_tv);
            contentLayout = rootView.findViewById(R.id.recordcard_content_ll);
        }
    }
}
