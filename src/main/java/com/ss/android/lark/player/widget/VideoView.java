/*
 * Wraps the platform VideoView, which fills the frame, and stacks each receiver group's cover
 * views above it as later children. The surface's prepare, completion and error callbacks, and
 * each public control, update local state and then pass a matching event code to the group, which
 * forwards it to every cover in order. prepared is set in onPrepared and cleared by a new data
 * source, an error or a stop. released is set by release and cleared by a new data source. The
 * mute choice is kept in a field and applied to the media player only once it is prepared.
 */
package com.ss.android.lark.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.lark.player.cover.IReceiver;
import com.ss.android.lark.player.cover.ReceiverGroup;
import com.ss.android.lark.player.entity.DataSource;

/**
 * The video player view: plays a data source (a device file, or a remote address with its request
 * headers) with the platform's media player, and lays its receiver group's covers over the picture;
 * every player event goes to the covers.
 */
public class VideoView extends FrameLayout {
    private final android.widget.VideoView surface;
    private ReceiverGroup receiverGroup;
    private DataSource dataSource;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean mute;
    private boolean released;
    private String cachePath;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new android.widget.VideoView(context);
        // Added first so it stays the bottom child; covers added later are drawn above it.
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The MediaPlayer is only reachable through this callback; it is kept for setting
                // the volume.
                mediaPlayer = mp;
                prepared = true;
                // Applies a mute chosen before preparation finished.
                applyMute();
                dispatch(IReceiver.EVENT_PREPARED);
            }
        });
        surface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dispatch(IReceiver.EVENT_COMPLETE);
            }
        });
        surface.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                dispatch(IReceiver.EVENT_ERROR);
                // Returning true marks the error handled, so the platform VideoView shows no error
                // dialog of its own and does not call the completion listener.
                return true;
            }
        });
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        prepared = false;
        released = false;
        // With no uri the surface keeps its old source, yet the event below still goes out.
        Uri uri = dataSource == null ? null : dataSource.toPlayUri();
        if (uri != null) {
            surface.setVideoURI(uri, dataSource.getExtra());
        }
        dispatch(IReceiver.EVENT_DATA_SOURCE_SET);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /** Lays the group's covers over the video (replacing the covers of an earlier group). */
    public void setReceiverGroup(ReceiverGroup group) {
        if (receiverGroup != null) {
            for (IReceiver receiver : receiverGroup.getReceivers()) {
                removeView(receiver.getView());
            }
        }
        receiverGroup = group;
        if (group != null) {
            for (IReceiver receiver : group.getReceivers()) {
                // Bound before getView, so a cover already has its player when onCreateCoverView
                // runs.
                receiver.bindPlayer(this);
                View view = receiver.getView();
                if (view != null) {
                    // Added in the group's order, so later covers lie above earlier ones.
                    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    public ReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }

    public void start() {
        // Without a data source nothing starts and no event is sent.
        if (dataSource == null) {
            return;
        }
        surface.start();
        dispatch(IReceiver.EVENT_START);
    }

    public void pause() {
        surface.pause();
        dispatch(IReceiver.EVENT_PAUSE);
    }

    public void resume() {
        // Same call as start; only the event sent to the covers differs.
        surface.start();
        dispatch(IReceiver.EVENT_RESUME);
    }

    public void stopPlayback() {
        surface.stopPlayback();
        prepared = false;
        dispatch(IReceiver.EVENT_STOP);
    }

    /** Stops and lets go of the media player; a new data source starts over. */
    public void release() {
        // Goes through stopPlayback, so covers get EVENT_STOP before the release takes effect.
        stopPlayback();
        // With the player dropped, applyMute does nothing until the next onPrepared.
        mediaPlayer = null;
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return surface.isPlaying();
    }

    /** True once the source is prepared and until it stops, fails or is released. */
    public boolean isInPlaybackState() {
        return prepared && !released;
    }

    public int getDuration() {
        // Reports 0 before preparation instead of asking the surface.
        return prepared ? surface.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return surface.getCurrentPosition();
    }

    public void seekTo(int msec) {
        surface.seekTo(msec);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    public boolean isMute() {
        return mute;
    }

    /** The folder where the player keeps what it caches of remote videos. */
    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getCachePath() {
        return cachePath;
    }

    private void applyMute() {
        if (mediaPlayer != null && prepared) {
            // Full or zero volume, on both channels.
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void dispatch(int eventCode) {
        if (receiverGroup != null) {
            receiverGroup.dispatchPlayerEvent(eventCode);
        }
    }
}
