/*
 * Sits between a WebRTC video track and whatever displays it. attachTo registers frameCallback on
 * the track, and each frame then goes to a RenderView if one is set. Otherwise it is converted to
 * an RtcI420Buffer for an IVideoRenderer, or else released unused. The first frame after
 * construction or reset reports time-to-first-frame statistics and dispatches a FirstVideoEvent.
 * Remote streams also count stalls, which are gaps of over 400 ms between frames. The callback
 * reads the setter-held fields on every frame, so values set after the first frame miss the
 * first-frame report.
 */
package com.ss.video.rtc.engine.client;

import android.content.Context;
import android.hardware.Camera;

import com.ss.video.rtc.engine.event.EventDispatcher;
import com.ss.video.rtc.engine.event.stream.FirstVideoEvent;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.video.RtcI420Buffer;

import java.nio.ByteBuffer;
import java.util.Locale;

import org.webrtc.RenderView;
import org.webrtc.VideoFrame;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

public class VideoRenderProxy {
    private RenderView renderView = null;
    private IVideoRenderer renderer = null;

    /**
     * Cleared by the first frame and set again only by reset, so the first-frame report fires once
     * per reset.
     */
    private boolean waitingFirstFrame = true;
    private String sessionId = null;
    private boolean isLocal = false;
    /**
     * First-frame elapse is the current System.currentTimeMillis minus this value, so it must come
     * from the same clock.
     */
    private long startTime = 0;
    private String userId = "";
    private String tag = "";
    private String roomId;

    /**
     * Time of the previous remote frame. 0 means none has been seen yet, so the first frame is
     * never counted as a stall.
     */
    private long lastFrameTime = 0;

    private boolean isScreen = false;

    /**
     * These accumulate across reset calls; only resetStallStats clears them.
     */
    private int stallCount = 0;
    private long stallTotalTime = 0;

    private Camera.CameraInfo cameraInfo = null;

    private Context context = null;

    private boolean mirrored = false;

    /**
     * Scratch buffer reused by buildRtcBuffer across frames. It is grown when a padded plane needs
     * more room and is never shrunk.
     */
    private ByteBuffer copyBuffer = null;

    VideoRenderProxy() {
    }

    /**
     * Starts with front-facing camera info; the no-argument constructor leaves cameraInfo null.
     */
    VideoRenderProxy(Context context) {
        this.context = context;
        cameraInfo = findCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Any exception while handling a frame is caught and logged, so it does not propagate into the
     * track's frame delivery.
     */
    private VideoRenderer.Callbacks frameCallback = frame -> {
        try {
            // Screen is checked before local, so a proxy marked as both reports a remote screen
            // frame.
            if (waitingFirstFrame) {
                if (isScreen) {
                    LogUtil.info(2048, "first remote screen frame, userid=" + userId);
                    long elapse = System.currentTimeMillis() - startTime;
                    StatisticsReport.reportFirstRemoteVideoRender(elapse, roomId, sessionId, userId);
                    StatisticsReport.reportCallback(0, null, "onFirstRemoteVideoFrame");
                    EventDispatcher.dispatch(new FirstVideoEvent(
                            userId, sessionId, frame.width, frame.height, (int) elapse, FirstVideoEvent.StreamType.STREAM_SCREEN));
                    waitingFirstFrame = false;
                } else if (isLocal) {
                    LogUtil.info(2048, "first local video frame");
                    StatisticsReport.reportCallback(0, null, "onFirstLocalVideoFrame");
                    EventDispatcher.dispatch(new FirstVideoEvent(
                            userId, sessionId, frame.width, frame.height, (int) (System.currentTimeMillis() - startTime), FirstVideoEvent.StreamType.STREAM_LOCAL));
                    waitingFirstFrame = false;
                } else {
                    LogUtil.info(2048, "first remote video frame, userid=" + userId);
                    long elapse = System.currentTimeMillis() - startTime;
                    StatisticsReport.reportFirstRemoteVideoRender(elapse, roomId, sessionId, userId);
                    StatisticsReport.reportCallback(0, null, "onFirstRemoteVideoFrame");
                    EventDispatcher.dispatch(new FirstVideoEvent(
                            userId, sessionId, frame.width, frame.height, (int) elapse, FirstVideoEvent.StreamType.STREAM_REMOTE));
                    waitingFirstFrame = false;
                }
            }

            if (!isLocal) {
                long currentTime = System.currentTimeMillis();
                if (lastFrameTime == 0) {
                    lastFrameTime = currentTime;
                } else {
                    long diff = currentTime - lastFrameTime;
                    // Example: frames at 1000 ms and 1500 ms give a diff of 500, which is above
                    // 400. stallCount rises by one and 500 is added to stallTotalTime. A gap of
                    // exactly 400 ms is not a stall.
                    if (diff > 400) {
                        stallCount++;
                        stallTotalTime += (currentTime - lastFrameTime);
                        LogUtil.info(2048, String.format(Locale.US,
                                "video stall appear: stall:%dms, summary_count:%d summary_time:%d",
                                currentTime - lastFrameTime, stallCount, stallTotalTime));
                    }
                }
                // Updated for every remote frame, stalled or not, so each gap is measured from the
                // frame just before it.
                lastFrameTime = currentTime;
            }

            // When both sinks are set, a RenderView takes priority over an IVideoRenderer.
            if (renderView != null) {
                renderView.renderFrame(frame);
            } else if (renderer != null) {
                // The renderer must be done with the planes when onFrame returns. Planes without
                // padding still point into buffer, which is released right after.
                VideoFrame videoFrame = frame.toVideoFrame();
                VideoFrame.I420Buffer buffer = videoFrame.getBuffer().toI420();
                RtcI420Buffer rtcBuffer = convert(buffer);
                renderer.onFrame(userId, rtcBuffer);
                videoFrame.release();
                buffer.release();
            } else {
                frame.toVideoFrame().release();
            }
        } catch (Exception e) {
            LogUtil.info(128, "#############  failed to render", e);
        }
    };

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setRenderView(RenderView view) {
        renderView = view;
    }

    public void setRenderer(IVideoRenderer renderer) {
        this.renderer = renderer;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setScreen(boolean screen) {
        this.isScreen = screen;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void attachTo(VideoTrack videoTrack) {
        videoTrack.addRenderer(new VideoRenderer(frameCallback));
    }

    /**
     * Re-arms the first-frame report and releases the RenderView. The renderView reference, the
     * stall counters and lastFrameTime are kept.
     */
    public void reset() {
        waitingFirstFrame = true;
        sessionId = null;
        if (renderView != null) {
            renderView.release();
        }
    }

    public int getStallCount() {
        return stallCount;
    }

    public long getStallTotalTime() {
        return stallTotalTime;
    }

    public void resetStallStats() {
        stallCount = 0;
        stallTotalTime = 0;
    }

    /**
     * If the wanted facing is not found, findCameraInfo returns the data of the last camera
     * probed, so the facing may stay the same.
     */
    public void switchCamera() {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraInfo = findCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            cameraInfo = findCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * One CameraInfo is filled in turn for each camera. With no match, it is returned holding the
     * last camera's data, or default values when there are no cameras.
     */
    private Camera.CameraInfo findCameraInfo(int position) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int num = Camera.getNumberOfCameras();
        for (int i = 0; i < num; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == position) {
                return info;
            }
        }

        LogUtil.warn(1, "not found camera info");

        return info;
    }

    /**
     * Passes the plane buffers and strides on as given; buildRtcBuffer decides per plane whether
     * to pass each through or repack it.
     */
    public RtcI420Buffer toRtcBuffer(VideoFrame.I420Buffer buffer) {
        int[] strides = new int[3];
        strides[0] = buffer.getStrideY();
        strides[1] = buffer.getStrideU();
        strides[2] = buffer.getStrideV();

        ByteBuffer[] data = new ByteBuffer[3];
        data[0] = buffer.getDataY();
        data[1] = buffer.getDataU();
        data[2] = buffer.getDataV();

        return buildRtcBuffer(buffer.getWidth(), buffer.getHeight(), strides, data);
    }

    /**
     * Chroma planes get half the width and height with integer division, as in I420. Example:
     * 640x480 gives Y 640x480 and U and V 320x240 each.
     */
    public RtcI420Buffer buildRtcBuffer(int width, int height, int[] strides, ByteBuffer[] pointers) {
        RtcI420Buffer buffer = new RtcI420Buffer();
        buffer.setWidth(width);
        buffer.setHeight(height);

        int[] visibleSizes = new int[3];
        visibleSizes[0] = width;
        visibleSizes[1] = width / 2;
        visibleSizes[2] = width / 2;

        int[] heightSizes = new int[3];
        heightSizes[0] = height;
        heightSizes[1] = height / 2;
        heightSizes[2] = height / 2;

        // Make a copy of the data if needed.
        int requiredCapacity = 0;
        // Sizes the scratch buffer for the largest padded plane. Example: 640x480 with Y stride
        // 704 and chroma stride 320 gives 640*480 = 307200, since only Y is padded.
        for (int i = 0; i < 3; ++i) {
            if (strides[i] > visibleSizes[i]) {
                requiredCapacity =
                        Math.max(requiredCapacity, visibleSizes[i] * heightSizes[i]);
            }
        }

        if (requiredCapacity > 0) {
            // A new buffer is allocated only when some plane is padded and the current one is
            // missing or too small.
            if (copyBuffer == null || copyBuffer.capacity() < requiredCapacity) {
                copyBuffer = ByteBuffer.allocateDirect(requiredCapacity);
            }
        }

        for (int i = 0; i < 3; ++i) {
            ByteBuffer byteBuffer;
            // A stride equal to the width means the rows are already packed, so the plane is
            // passed through without a copy; any other stride is repacked.
            if (strides[i] == visibleSizes[i]) {
                byteBuffer = pointers[i];
            } else {
                // nativeCopyPlane gets the width, height and source stride and writes into
                // copyBuffer with a destination stride equal to the width. The plane then moves
                // into its own direct buffer, which leaves copyBuffer free for the next plane.
                VideoRenderer.nativeCopyPlane(
                        pointers[i], visibleSizes[i], heightSizes[i], strides[i], copyBuffer, visibleSizes[i]);
                byteBuffer = ByteBuffer.allocateDirect(heightSizes[i] * visibleSizes[i]);
                // The shared copy buffer may be larger than this plane; copy only the plane's bytes.
                ByteBuffer plane = copyBuffer.duplicate();
                plane.clear();
                plane.limit(heightSizes[i] * visibleSizes[i]);
                byteBuffer.put(plane);
                // put left the position at the end of the plane, so it is rewound for readers.
                byteBuffer.rewind();
            }

            switch (i) {
                case 0:
                    buffer.setDataY(byteBuffer);
                    break;

                case 1:
                    buffer.setDataU(byteBuffer);
                    break;
                case 2:
                    buffer.setDataV(byteBuffer);
                    break;
                default:
                    LogUtil.error(1, "yuv data error");
            }
        }
        return buffer;
    }

    /**
     * The frame callback converts through this method, which simply delegates to toRtcBuffer.
     */
    public RtcI420Buffer convert(VideoFrame.I420Buffer buffer) {
        return toRtcBuffer(buffer);
    }
}
