/*
 * Builds an error cover as a centered vertical layout with a retry text. It starts hidden, and
 * only player events change its visibility. Taps are forwarded to whichever listeners are set.
 */
package com.ss.android.lark.widget.photo_picker.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.player.cover.BaseCover;
import com.ss.android.lark.player.cover.IReceiver;

/**
 * Shown when the video cannot be played: "retry" downloads it again through the error listener; a
 * tap elsewhere goes to the click listener. Hidden again once a source is set or playing starts.
 */
public class OnlineErrorCover extends BaseCover {
    public interface OnErrorListener {
        void onDownloadRetry();
    }

    private OnErrorListener onErrorListener;
    private View.OnClickListener onClickListener;

    public OnlineErrorCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView retry = new TextView(context);
        retry.setText("Retry");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only notifies the listener. The cover stays visible until a later
                // source-set or start event hides it.
                if (onErrorListener != null) {
                    onErrorListener.onDownloadRetry();
                }
            }
        });
        layout.addView(retry);
        // The layout's own click handles taps outside the retry text, since the text takes its own
        // clicks.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        // Hidden until an error event, so it never covers a video that plays normally.
        layout.setVisibility(View.GONE);
        return layout;
    }

    @Override
    public void onPlayerEvent(int eventCode) {
        // An error shows the cover, and a new source or a start hides it. Any other event, such as
        // pause, leaves it as it is.
        if (eventCode == IReceiver.EVENT_ERROR) {
            setCoverVisibility(View.VISIBLE);
        } else if (eventCode == IReceiver.EVENT_DATA_SOURCE_SET || eventCode == IReceiver.EVENT_START) {
            setCoverVisibility(View.GONE);
        }
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }
}
