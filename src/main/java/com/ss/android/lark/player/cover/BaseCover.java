/*
 * A base for covers that makes its view lazily through onCreateCoverView on the first getView call
 * and caches it. It keeps the player given by bindPlayer for subclasses, and ignores player events
 * unless a subclass overrides onPlayerEvent.
 */
package com.ss.android.lark.player.cover;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.player.widget.VideoView;

/**
 * A receiver with a view laid over the video: the view is made once by onCreateCoverView.
 */
public abstract class BaseCover implements IReceiver {
    protected final Context mContext;
    private VideoView player;
    private View coverView;

    public BaseCover(Context context) {
        mContext = context;
    }

    protected abstract View onCreateCoverView(Context context);

    @Override
    public View getView() {
        if (coverView == null) {
            coverView = onCreateCoverView(mContext);
        }
        return coverView;
    }

    @Override
    public void bindPlayer(VideoView player) {
        this.player = player;
    }

    protected VideoView getPlayer() {
        return player;
    }

    @Override
    public void onPlayerEvent(int eventCode) {
    }

    /**
     * Goes through getView, so it creates the view if nothing has asked for it yet.
     */
    protected void setCoverVisibility(int visibility) {
        getView().setVisibility(visibility);
    }
}
