package com.ss.android.vc.business.bytertc.single.callingringing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.vc.business.bytertc.single.VideoChatMetaDataManager;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.bytertc.ByteRtcService;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.VideoCanvas;

/**
 * The camera's picture behind the calling and ringing screens: started once the camera permission
 * is given, stopped when the screen stops. The local render view is kept in the call's meta data,
 * so the call screen shows the same view once the call is on.
 */
public class CameraPreviewer extends FrameLayout {
    private static final String TAG = "CameraPreviewer";
    private SurfaceView previewView;

    public CameraPreviewer(Context context) {
        super(context);
    }

    public CameraPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onStart() {
        String localUid = VideoChatMetaDataManager.INSTANCE.getLocalUid();
        Logger.i(TAG, "[onStart] uid = " + localUid);
        SurfaceView surfaceView = VideoChatMetaDataManager.INSTANCE.getSurfaceView(localUid);
        if (surfaceView == null) {
            surfaceView = RtcEngine.CreateRenderView(getContext().getApplicationContext());
            VideoChatMetaDataManager.INSTANCE.addSurfaceView(localUid, surfaceView);
        }
        if (surfaceView.getParent() != null && surfaceView.getParent() != this) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        if (surfaceView.getParent() == null) {
            addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        previewView = surfaceView;
        ByteRtcService.getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, localUid));
        ByteRtcService.getRtcEngine().startPreview();
    }

    public void onStop() {
        Logger.i(TAG, "[onStop]");
        if (previewView != null && previewView.getParent() == this) {
            removeView(previewView);
        }
        previewView = null;
    }
}
