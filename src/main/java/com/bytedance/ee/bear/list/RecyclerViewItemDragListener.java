/*
 * Turns a long press on a `RecyclerView` item into a drag that is reported through
 * `DocDragCallback`. Events reach the gesture detector through `onInterceptTouchEvent`. A long
 * press sets `isDragging`, after which interception returns true, so later events go to
 * `onTouchEvent`, which reports moves and the final release. The callback is held only weakly, so
 * once it is collected no more reports are sent. The long-press handler searches `recyclerView`,
 * which is the view recorded from the last event that was not intercepted.
 */
package com.bytedance.ee.bear.list;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class RecyclerViewItemDragListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetector;
    /**
     * Shared by the long-press handler and both touch methods; it is cleared on every release that
     * is reported.
     */
    private boolean isDragging = false;
    private WeakReference<DocDragCallback> callbackRef;
    private RecyclerView recyclerView;

    RecyclerViewItemDragListener(Context context, DocDragCallback callback) {
        callbackRef = new WeakReference<>(callback);

        mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = findHolder(recyclerView, e);
                // A long press on a header row does not start a drag. When no child is under the
                // finger the holder is null, yet a drag still starts.
                if (holder instanceof ListAdapter.HeaderViewHolder) {
                    return;
                }
                // Set before the callback check, so drag mode begins even if the callback has
                // already been collected.
                isDragging = true;
                DocDragCallback callback = callbackRef.get();
                if (callback == null) {
                    return;
                }

                callback.onDocPressed(holder, findPosition(recyclerView, e), e);
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // An up or cancel event can arrive here during a drag, so the release is reported and drag
        // mode ends at this point too.
        if (isDragging && callbackRef.get() != null) {
            if (e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_UP) {
                callbackRef.get().onDocReleased(findPosition(rv, e));
                isDragging = false;
                return true;
            }
        }

        // During a drag every event is claimed, so `RecyclerView` sends it to `onTouchEvent`
        // instead of handling it itself.
        if(isDragging){
            return true;
        }

        // The view is stored before the event is fed to the detector, because `onLongPress` later
        // reads it.
        recyclerView = rv;
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (callbackRef.get() == null) {
            return;
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves report the holder and adapter position under the finger; these can be null and
            // `NO_POSITION` between items.
            callbackRef.get().onDocScrolling(findHolder(rv, e), findPosition(rv, e), e);
        }
        else if(e.getAction() == MotionEvent.ACTION_CANCEL  || e.getAction() == MotionEvent.ACTION_UP) {
            callbackRef.get().onDocReleased(findPosition(rv, e));
            isDragging = false;
        }
        else {
            Log.d("RecyclerViewListener", "onTouchEvent: " + e.toString());
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private RecyclerView.ViewHolder findHolder(RecyclerView rView, MotionEvent e) {
        View childView = rView.findChildViewUnder(e.getX(), e.getY());
        if (null != childView) {
            return rView.getChildViewHolder(childView);
        }
        return null;
    }

    private int findPosition(RecyclerView rView, MotionEvent e) {
        // When the point is not over a child, the result is `RecyclerView.NO_POSITION`.
        View childView = rView.findChildViewUnder(e.getX(), e.getY());
        if (null != childView) {
            return rView.getChildAdapterPosition(childView);
        }
        return RecyclerView.NO_POSITION;
    }
}
