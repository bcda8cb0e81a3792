/*
 * A cover that asks for confirmation before streaming over mobile data. When the player reports a
 * new data source, onPlayerEvent shows the cover if a status getter is set, the source is not
 * local and the getter reports a mobile network. The ok text hides the cover and calls
 * onContinuePlay; a tap elsewhere calls onRetry.
 */
package com.ss.android.lark.widget.photo_picker.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.player.cover.BaseCover;
import com.ss.android.lark.player.cover.IReceiver;

/**
 * Asks before a video plays over mobile data: "continue" plays it, a tap elsewhere retries/closes.
 * Shown when a source is set while the network is mobile (by the status getter).
 */
public class OnlineNetworkStatusCover extends BaseCover {
    /** Tells the network state; by default from the connectivity service. */
    public interface NetworkStatusGetter {
        /**
         * Returns false when there is no connectivity service, no active network or only a
         * disconnected one, so being offline never counts as mobile.
         */
        default boolean isMobileNetwork(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
    }

    public interface OnClickListener {
        void onRetry();

        void onContinuePlay();
    }

    private NetworkStatusGetter statusGetter;
    private OnClickListener onClickListener;

    public OnlineNetworkStatusCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView play = new TextView(context);
        play.setText(android.R.string.ok);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is hidden before the listener runs, so continuing does not leave the
                // prompt over the video.
                setCoverVisibility(View.GONE);
                if (onClickListener != null) {
                    onClickListener.onContinuePlay();
                }
            }
        });
        layout.addView(play);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry tap does not hide the cover itself.
                if (onClickListener != null) {
                    onClickListener.onRetry();
                }
            }
        });
        layout.setVisibility(View.GONE);
        return layout;
    }

    @Override
    public void onPlayerEvent(int eventCode) {
        // Only a data-source event is checked, and no player event ever hides the cover. Without a
        // getter, player or source, or for a local source, the cover stays as it was.
        if (eventCode == IReceiver.EVENT_DATA_SOURCE_SET && statusGetter != null
                && getPlayer() != null && getPlayer().getDataSource() != null && !getPlayer().getDataSource().isLocal()
                && statusGetter.isMobileNetwork(mContext)) {
            setCoverVisibility(View.VISIBLE);
        }
    }

    public void setNetworkStatusGetter(NetworkStatusGetter getter) {
        statusGetter = getter;
    }

    public void setOnNetworkClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
