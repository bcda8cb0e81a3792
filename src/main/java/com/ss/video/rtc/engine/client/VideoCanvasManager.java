/*
 * Keeps one VideoCanvas per user and stream kind, camera or screen, and lets canvases that hold
 * the very same view object share one render wrapper. add reads the stored canvas first.
 * attachRenderView then releases or reuses wrappers while that old canvas is still in the map, and
 * only after that is the entry replaced. releaseAll releases the wrapper of every stored canvas.
 */
package com.ss.video.rtc.engine.client;

import com.ss.video.rtc.engine.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.SurfaceRenderWrapper;
import org.webrtc.SurfaceViewRenderWrapper;
import org.webrtc.TextureViewRenderWrapper;

public class VideoCanvasManager {

    /**
     * Keys come from buildKey, so each user has at most one camera entry and one screen entry.
     */
    private Map<String, VideoCanvas> canvases = new HashMap<>();

    /**
     * A null canvas still releases the old wrapper when no other entry holds its view, and then
     * stores null under the key.
     */
    public void add(String userName, boolean isScreen, VideoCanvas canvas) {
        String key = buildKey(userName, isScreen);
        VideoCanvas oldCanvas = getCanvas(userName, isScreen);
        attachRenderView(canvas, oldCanvas);
        canvases.put(key, canvas);
    }

    public VideoCanvas getCanvas(String userName, boolean isScreen) {
        String key = buildKey(userName, isScreen);
        return canvases.get(key);
    }

    public void releaseAll() {
        for (Map.Entry<String, VideoCanvas> entry : canvases.entrySet()) {
            VideoCanvas canvas = entry.getValue();
            if (canvas != null && canvas.view != null) {
                canvas.view.release();
            }
        }
    }

    private String buildKey(String userName, boolean isScreen) {
        // Example: user "u1" sharing a screen maps to "u1:screen", and its camera stream maps to
        // "u1:video".
        return String.format("%s:%s", userName, isScreen ? "screen" : "video");
    }

    /**
     * Compares by reference against all three view fields, so two distinct but equal objects never
     * count as the same view.
     */
    private int countViews(Object view) {
        int count = 0;
        for (VideoCanvas canvas : canvases.values()) {
            if (view == canvas.textureView || view == canvas.surfaceView || view == canvas.surface) {
                count++;
            }
        }
        return count;
    }

    private VideoCanvas findCanvasByView(Object view) {
        for (VideoCanvas canvas : canvases.values()) {
            if (view == canvas.textureView || view == canvas.surfaceView || view == canvas.surface) {
                return canvas;
            }
        }
        return null;
    }

    /**
     * The old canvas is still in the map here and the new one is not yet. A count of 1 means only
     * the old canvas holds its view, so its wrapper is released unless the new canvas uses that
     * same view. A count of 0 means no stored
     * canvas uses the new view, so a fresh wrapper is built; otherwise the existing wrapper is
     * shared.
     */
    private void attachRenderView(VideoCanvas newCanvas, VideoCanvas oldCanvas) {

        if (oldCanvas != null) {
            // A canvas with none of the three views set has nothing that another entry could
            // share, so its wrapper is released directly.
            if (oldCanvas.textureView == null && oldCanvas.surfaceView == null && oldCanvas.surface == null) {
                oldCanvas.view.release();
            } else if (countViews(oldCanvas.getValidRenderView()) == 1
                    && (newCanvas == null || newCanvas.getValidRenderView() != oldCanvas.getValidRenderView())) {
                oldCanvas.view.release();
            }
        }

        // A canvas with none of the three views set gets no wrapper here, so its view field stays
        // as the caller set it.
        if (newCanvas != null && (newCanvas.textureView != null || newCanvas.surfaceView != null || newCanvas.surface != null)) {
            if (countViews(newCanvas.getValidRenderView()) == 0) {
                // When several view fields are set, the texture view wins, then the surface view,
                // then the surface.
                if (newCanvas.textureView != null) {
                    newCanvas.view = new TextureViewRenderWrapper(newCanvas.textureView);
                } else if (newCanvas.surfaceView != null) {
                    newCanvas.view = new SurfaceViewRenderWrapper(newCanvas.surfaceView);
                } else if (newCanvas.surface != null) {
                    newCanvas.view = new SurfaceRenderWrapper(newCanvas.surface);
                }
            } else {
                VideoCanvas canvas = findCanvasByView(newCanvas.getValidRenderView());
                if (canvas != null) {
                    newCanvas.view = canvas.view;
                }
            }
        }
    }
}
