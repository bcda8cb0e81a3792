/*
 * Shows one of three status rows for a document's sync state, choosing the row from the state
 * number passed to setSyncState. When the synced row is shown, a delayed runnable hides it after
 * 5000 ms and, if a listener is set, first resets that document's state to 0 and reports it. Any
 * pending hide is cancelled on each new setSyncState call and on detach, so a hide scheduled for
 * an earlier state does not run after a newer state is shown.
 */
package com.bytedance.ee.bear.list.docstate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.list.R;

public class SyncStateView extends FrameLayout {
    /**
     * Set only when state 3 is shown; the hide runnable resets and reports this document.
     */
    private Document document;
    /**
     * When null, the hide runnable still hides the synced row but leaves the document's state
     * unchanged.
     */
    private ListAdapter.OnSyncChangeListener syncChangeListener;
    private RelativeLayout needSyncStateView;
    private RelativeLayout syncingStateView;
    private RelativeLayout syncedStateView;
    public SyncStateView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public void setOnSyncChangeListener(ListAdapter.OnSyncChangeListener listener) {
        this.syncChangeListener = listener;
    }

    public SyncStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public SyncStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflates the layout into this frame and looks up the three rows; setSyncState and the
     * runnable rely on all three being found.
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        inflate(getContext(), R.layout.list_sync_state, this);
        needSyncStateView = findViewById(R.id.item_need_sync_state);
        syncingStateView = findViewById(R.id.item_syncing_state);
        syncedStateView = findViewById(R.id.item_synced_state);
    }

    public void setSyncState(Document document) {
        int status = document.getSyncState();
        // Cancels first so a hide pending from an earlier state 3 cannot hide the row or reset a
        // document after another state is shown.
        syncedStateView.removeCallbacks(hideSyncedRunnable);
        switch (status) {
            // States 1 and 4 both show the need-sync row.
            case 1:
            case 4:
                needSyncStateView.setVisibility(VISIBLE); syncingStateView.setVisibility(GONE); syncedStateView.setVisibility(GONE);
                break;
            case 2:
                needSyncStateView.setVisibility(GONE); syncingStateView.setVisibility(VISIBLE); syncedStateView.setVisibility(GONE);
                break;
            case 3: needSyncStateView.setVisibility(GONE); syncingStateView.setVisibility(GONE); syncedStateView.setVisibility(VISIBLE);
                // Stored only here, so the runnable resets the document that was actually shown as
                // synced.
                this.document = document;
                syncedStateView.removeCallbacks(hideSyncedRunnable);
                // For example, state 3 shown at time t hides the row at t + 5000 ms unless another
                // setSyncState call or a detach comes first.
                syncedStateView.postDelayed(hideSyncedRunnable, 5000);
                break;
            // Every other value, including the 0 that the runnable writes, hides all three rows.
            default: needSyncStateView.setVisibility(GONE); syncingStateView.setVisibility(GONE); syncedStateView.setVisibility(GONE);
                break;
        }

    }

    // 「已同步」展示一段时间后隐藏，并将文档的同步状态重置为 0
    private Runnable hideSyncedRunnable = new Runnable() {
        @Override
        public void run() {
            if (syncedStateView != null) {
                if (syncChangeListener != null) {
                    // The state is changed before the listener is called, so the listener sees 0.
                    document.setSyncState(0);
                    syncChangeListener.onSyncChanged(document);
                }
                syncedStateView.setVisibility(GONE);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending hide from running once the view is off the window.
        if (syncedStateView != null) {
            syncedStateView.removeCallbacks(hideSyncedRunnable);
        }
    }

}
