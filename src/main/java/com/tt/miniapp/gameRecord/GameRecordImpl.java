/*
 * Records the game screen, and optionally microphone audio, into an MP4 file. start() builds an
 * H.264 encoder whose input surface the platform renders into on its job queue, an optional AAC
 * encoder fed from AudioRecord, and a MediaMuxer. It then posts this object to a private handler
 * thread, where run() loops flushing frames and draining both encoders into the muxer while the
 * state stays RECORD_STARTED. stop() only moves the state to RECORD_STOPING; run() then finishes
 * the stream, releases everything and reports through the stored callback. Pause and resume block
 * that loop on isRecordPaused, track wall-clock duration, and report each state change to the JS
 * side through updateRecordState.
 */
package com.tt.miniapp.gameRecord;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.he.DoraPlatform;
import com.he.Helium;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.chooser.utils.ScreenUtils;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRecordImpl implements Runnable {
    private static final String  TAG = "GameRecordImpl";
    private static final String  VIDEO_MIME_TYPE = "video/avc"; // H.264 Advanced Video
    private static final String  AUDIO_MIME_TYPE = "audio/mp4a-latm"; // AAC audio
    private static final int     AUDIO_SAMPLE_RATE = 44100;
    /**
     * Used as a byte count, not a sample count: it is the size of each AudioRecord read, doubled
     * when the recorder's minimum buffer is larger.
     */
    private static final int     AUDIO_SAMPLES_PER_FRAME = 1520;
    /**
     * Passed both to the encoder format and to mDoraPlatform.startRecord, so the encoder and the
     * renderer use the same rate.
     */
    private static final int     FRAME_RATE = 29;

    public static final int RECORD_STOPED = 0;
    public static final int RECORD_STOPING = 1;
    public static final int RECORD_STARTING = 2;
    public static final int RECORD_STARTED = 3;
    /**
     * STOPED becomes STARTING in start(), STARTED on the job queue, STOPING in stop() or when
     * run() ends, and STOPED again at the end of run(); volatile because the caller's thread, the
     * job queue and the handler thread all read it.
     */
    private volatile int mRecordState = RECORD_STOPED;

    private static final String RECORD_STATE_ERROR = "error";
    private static final String RECORD_STATE_PAUSE = "pause";
    private static final String RECORD_STATE_RESUME = "resume";
    private static final String RECORD_STATE_START = "start";
    private static final String RECORD_STATE_STOP = "stop";
    private static final String RECORD_STATE_INTERRUPTED = "interrupted";

    /**
     * Number of muxer tracks that must be added before the muxer starts: 1 for video only, 2 with
     * audio; kept in step with mNeedRecordAudio by setRecordAudio.
     */
    private int mAllTrackCount = 1;
    private boolean mNeedRecordAudio = false;

    private String mVideoFilePath;

    private int mVideoWidth;
    private int mVideoHeight;
    private MediaCodec mVideoMediaCodecEncoder;
    private MediaCodec.BufferInfo mVideoBufferInfo;
    private MediaCodec mAudioMediaCodecEncoder;
    private MediaCodec.BufferInfo mAudioBufferInfo;
    private AudioRecord mAudioRecorder;
    private ByteBuffer[] mAudioCodecInputBuffers;
    private byte[] mAudioBytes;
    private int mAudioByteSize;
    private Surface mVideoInputSurface;
    /**
     * Handle returned by mDoraPlatform.startRecord and passed to Helium.flushRecord on each loop
     * pass.
     */
    private long mGameEglSurface;

    private MediaMuxer mMediaMuxer;

    private Handler mHandler;
    private int mVideoTrackIndex;
    private int mAudioTrackIndex;
    /**
     * Counts addTrack calls for the current recording; reset in start().
     */
    private int mTrackCount;
    private boolean mMuxerStarted;

    /**
     * Last raw, unadjusted video presentation time in microseconds, used to detect gaps.
     */
    private long mLastFrameTime;
    private long mLastAudioFrameTime;
    /**
     * Microseconds of detected gaps, subtracted from every written video timestamp.
     */
    private long mPausedTime;
    /**
     * Wall-clock start of the current running segment in ms; mTotalDuration holds the finished
     * segments.
     */
    private long mStartTimeMillis;
    private long mTotalDuration;
    private DoraPlatform.JobQueue mDoraPlatformJobQueue;
    /**
     * Set by stop() and read by run() once finalizing ends, then cleared.
     */
    private IRecord iGameStopRecordCallback;
    private DoraPlatform mDoraPlatform;

    public interface IRecord {
        void startResult(boolean err, String data);

        void stopResult(boolean err, String data);
    }

    public int getRecordState() {
        return mRecordState;
    }


    /**
     * The handler thread built here is where run() executes; start() posts to it.
     */
    public GameRecordImpl(DoraPlatform doraPlatform) {
        mDoraPlatform = doraPlatform;
        mDoraPlatformJobQueue = doraPlatform.queue;
        HandlerThread handlerThread = new HandlerThread("game_handler_thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * The boolean passed to the callback is true on success and false with a message on failure;
     * both outcomes of the start request go through startRecordResult.
     */
    public void start(final IRecord iGameStartRecordCallback) {
        if (mRecordState != RECORD_STOPED) {
            startRecordResult(iGameStartRecordCallback, false, "record is started");
            return;
        }

        if (TextUtils.isEmpty(mVideoFilePath)) {
            startRecordResult(iGameStartRecordCallback, false, "video file path illegal");
            updateRecordState(RECORD_STATE_ERROR, "video file path illegal");
            return;
        }
        // Set before any preparation, so a second start() arriving meanwhile is rejected by the
        // check above.
        mRecordState = RECORD_STARTING;

        mPausedTime = 0;
        mTrackCount = 0;

        // Video comes first because it creates mVideoInputSurface. Any exception releases whatever
        // was already built and returns the state to STOPED.
        try {
            prepareVideoEncoder();
            prepareAudioEncoder();
            initMediaMuxer();
        } catch (Exception e) {
            startRecordResult(iGameStartRecordCallback, false, e.getMessage());
            updateRecordState(RECORD_STATE_ERROR, "start record fail " + e.getMessage());
            AppBrandLogger.e(TAG, "start Record fail", e);
            releaseEncoderWhenInitFail();
            mRecordState = RECORD_STOPED;
            return;
        }

        // The surface is attached on the platform's job queue. The job proceeds only if the state
        // is still STARTING. Posting run() after mGameEglSurface is assigned ensures the loop
        // never flushes a handle that has not been set yet.
        mDoraPlatformJobQueue.enqueue(new Runnable() {
            @Override
            public void run() {


                if (mRecordState != RECORD_STARTING) {
                    startRecordResult(iGameStartRecordCallback, false, "record not ready");
                    return;
                }

                mGameEglSurface = mDoraPlatform.startRecord(mVideoInputSurface, FRAME_RATE);
                mRecordState = RECORD_STARTED;
                updateRecordState(RECORD_STATE_START, null);
                startRecordResult(iGameStartRecordCallback, true, null);

                mHandler.post(GameRecordImpl.this);
            }
        });

        // Runs on the caller's thread right after enqueueing, so the measured duration counts from
        // the request, not from when the job runs.
        mStartTimeMillis = System.currentTimeMillis();
        mTotalDuration = 0;
    }

    /**
     * Release errors are only logged; the start failure has already been reported to the callback
     * and the JS side.
     */
    private void releaseEncoderWhenInitFail() {
        try {
            releaseEncoder();
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "releaseEncoderWhenInitFail", e);
        }
    }

    /**
     * A null callback is allowed; the drain paths call stop(null).
     */
    private void startRecordResult(IRecord iGameStartRecordCallback, boolean err, String data) {
        if (iGameStartRecordCallback != null) {
            iGameStartRecordCallback.startResult(err, data);
        }
    }

    private void stopRecordResult(IRecord iGameStopRecordCallback, boolean err, String data) {
        if (iGameStopRecordCallback != null) {
            iGameStopRecordCallback.stopResult(err, data);
        }
    }

    /**
     * Configured for surface input, so frames arrive from the renderer and never through input
     * buffers. Bitrate is width*height*4; for example, 720x1560 gives 4,492,800 bps.
     * createInputSurface sits between configure and start, the order MediaCodec requires. The
     * track index stays -1 until the output format arrives.
     */
    private void prepareVideoEncoder() throws IOException {
        mVideoBufferInfo = new MediaCodec.BufferInfo();

        // 初始化录屏相关参数
        initVideoWidthAndHeight();

        MediaFormat videoFormat = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, mVideoWidth, mVideoHeight);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, mVideoWidth * mVideoHeight * 4);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2); // 2 seconds between I-frames


        mVideoMediaCodecEncoder = MediaCodec.createEncoderByType(VIDEO_MIME_TYPE);
        mVideoMediaCodecEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mVideoInputSurface = mVideoMediaCodecEncoder.createInputSurface();
        mVideoMediaCodecEncoder.start();

        mVideoTrackIndex = -1;
    }

    /**
     * The short side is fixed at 720 and the long side keeps the screen's aspect ratio, truncated
     * and then rounded up to an even number. For example, a 1080x2339 portrait screen gives
     * 2339*720/1080 = 1559.33, truncated to 1559, then raised to 1560.
     */
    private void initVideoWidthAndHeight() {
        Activity context = AppbrandContext.getInst().getCurrentActivity();
        int realScreenWidth = ScreenUtils.getScreenWidthWithNavBar(context);
        int realScreenHeight = ScreenUtils.getScreenHeightWithNavBar(context);
        if (ScreenUtils.isScreenOriatationPortrait(context)) {
            mVideoWidth = 720;
            mVideoHeight = (int) ((float) (realScreenHeight * mVideoWidth) / realScreenWidth);
        } else {
            mVideoHeight = 720;
            mVideoWidth = (int) ((float) (realScreenWidth * mVideoHeight) / realScreenHeight);
        }
        if (mVideoWidth % 2 == 1) mVideoWidth += 1;
        if (mVideoHeight % 2 == 1) mVideoHeight += 1;
    }

    /**
     * Returns without touching any audio field when audio is off, so drainAudioEncoder must make
     * the same check. Produces mono AAC-LC at 44.1 kHz and 128 kbps. The input-buffer array is
     * indexed by dequeueInputBuffer results.
     */
    private void prepareAudioEncoder() throws IOException, IllegalStateException {
        if (!mNeedRecordAudio) {
            return;
        }
        mAudioBufferInfo = new MediaCodec.BufferInfo();

        //要编码的音频格式
        MediaFormat audioFormat = new MediaFormat();
        audioFormat.setString(MediaFormat.KEY_MIME, AUDIO_MIME_TYPE);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);//音频编码模式
        audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, AUDIO_SAMPLE_RATE);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000); //比特率
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);

        mAudioMediaCodecEncoder = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
        mAudioMediaCodecEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mAudioMediaCodecEncoder.start();

        //  编码器输入缓冲区
        mAudioCodecInputBuffers = mAudioMediaCodecEncoder.getInputBuffers();
        mAudioTrackIndex = -1;

        initAudioRecoder();
    }

    /**
     * Mono 16-bit microphone capture using the minimum buffer size. The read chunk is 1520 bytes,
     * or 3040 when that minimum exceeds 1520. Capture begins here, during start(), before the
     * muxer exists.
     */
    private void initAudioRecoder() throws IllegalStateException {
        // 初始化AudioRecorder
        int minBufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = minBufferSize;
        //录音组件
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
        mAudioByteSize = AUDIO_SAMPLES_PER_FRAME;
        if (minBufferSize > AUDIO_SAMPLES_PER_FRAME) {
            mAudioByteSize *= 2;
        }
        mAudioBytes = new byte[mAudioByteSize];

        mAudioRecorder.startRecording();
    }

    /**
     * Any existing file at the path is deleted and an empty one created before the muxer opens it.
     * mMuxerStarted stays false until every expected track is added.
     */
    private void initMediaMuxer() throws IOException {
        File file = new File(mVideoFilePath);
        if (file.exists()) {
            file.delete();
        }
        //noinspection ResultOfMethodCallIgnored
        file.createNewFile();
        mMediaMuxer = new MediaMuxer(mVideoFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mMuxerStarted = false;
    }

    /**
     * A paused loop is woken first so it can see the new state. If the recording was paused while
     * started, the segment start is reset, so the paused span is not added when run() closes the
     * final segment.
     */
    public void stop(final IRecord iGameStopRecordCallback) {
        synchronized (isRecordPaused) {
            if (isRecordPaused.get() && mRecordState == RECORD_STARTED) {
                mStartTimeMillis = System.currentTimeMillis();
            }
            isRecordPaused.set(false);
            isRecordPaused.notify();
        }

        if (mRecordState != RECORD_STARTED) {
            stopRecordResult(iGameStopRecordCallback, false, "record is not started");
            return;
        }

        // Finalization is asynchronous: run() exits its loop on STOPING and reports through this
        // stored callback.
        this.iGameStopRecordCallback = iGameStopRecordCallback;
        mRecordState = RECORD_STOPING;
    }

    /**
     * Releases the codecs, then the recorder, then the muxer, and nulls each one so a later call
     * skips it. A muxer that never started is only released, since stopping it throws.
     */
    private void releaseEncoder() {
        AppBrandLogger.d(TAG, "releasing encoder objects");
        //停止编码器，并释放资源
        if (mVideoMediaCodecEncoder != null) {
            mVideoMediaCodecEncoder.stop();
            mVideoMediaCodecEncoder.release();
            mVideoMediaCodecEncoder = null;
        }

        if (mVideoInputSurface != null) {
            mVideoInputSurface.release();
            mVideoInputSurface = null;
        }

        if (mAudioMediaCodecEncoder != null) {
            mAudioMediaCodecEncoder.stop();
            mAudioMediaCodecEncoder.release();
            mAudioMediaCodecEncoder = null;
        }

        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
            mAudioRecorder.release();
            mAudioRecorder = null;
        }

        if (mMediaMuxer != null) {
            if (mMuxerStarted) {
                mMediaMuxer.stop();
            }
            mMediaMuxer.release();
            mMediaMuxer = null;
        }
    }

    /**
     * Must be called before start(), because both the audio preparation and the muxer's track
     * count read these values.
     */
    public void setRecordAudio(boolean recordAudio) {
        mNeedRecordAudio = recordAudio;
        if (mNeedRecordAudio) {
            mAllTrackCount = 2;
        } else {
            mAllTrackCount = 1;
        }
    }

    public boolean isRecordAudio() {
        return mNeedRecordAudio;
    }


    public void setVideoFilePath(String path) {
        mVideoFilePath = path;
    }



    /**
     * Runs on the handler thread. While paused, it waits on the isRecordPaused monitor, rechecking
     * the flag under the lock, until resumeRecord or stop notifies it. Each pass pushes one frame
     * into the encoder surface, drains video without blocking, and then feeds and drains audio.
     */
    @Override
    public void run() {
        while (mRecordState == RECORD_STARTED) {
            if (isRecordPaused.get()) {
                synchronized (isRecordPaused) {
                    if (isRecordPaused.get()) {
                        try {
                            isRecordPaused.wait();
                        } catch (InterruptedException e) {
                            AppBrandLogger.e(TAG, "isRecordPaused.wait exception", e);
                        }
                    }
                }
            }

            Helium.flushRecord(mGameEglSurface);
            drainVideoEncoder(false);
            drainAudioEncoder();
        }

        // Closes the last running segment into the total duration.
        mTotalDuration += (System.currentTimeMillis() - mStartTimeMillis);
        mRecordState = RECORD_STOPING;
        try {
            // Only the video encoder is signalled and drained to end of stream; the audio codec is
            // stopped directly inside releaseEncoder.
            mVideoMediaCodecEncoder.signalEndOfInputStream();
            drainVideoEncoder(true);
            releaseEncoder();
            // The success result carries the file path, reported after releaseEncoder has stopped
            // the muxer.
            stopRecordResult(iGameStopRecordCallback, true, mVideoFilePath);
            iGameStopRecordCallback = null;
            updateRecordState(RECORD_STATE_STOP, null);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "Game Record stop fail "+e.getMessage(), e);
            stopRecordResult(iGameStopRecordCallback, false, e.getMessage());
            iGameStopRecordCallback = null;
            updateRecordState(RECORD_STATE_ERROR, "stop record fail");
        }

        // Set last, after the release, so a new start() cannot begin while old objects still
        // exist.
        mRecordState = RECORD_STOPED;
    }

    /**
     * Each dequeue uses a zero timeout. With endOfStream false, the first TRY_AGAIN ends the pass.
     * With endOfStream true, the loop spins until a buffer carries the end-of-stream flag. A
     * format change registers the track with the muxer.
     */
    private void drainVideoEncoder(boolean endOfStream) {
        ByteBuffer[] encoderOutputBuffers = mVideoMediaCodecEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mVideoMediaCodecEncoder.dequeueOutputBuffer(mVideoBufferInfo, 0);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    //跳出while
                    break;
                }
                // at end of stream keep spinning until EOS arrives
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = mVideoMediaCodecEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                //只会调用一次
                resetVideoOutputFormat();
            } else if (encoderStatus < 0) {
                AppBrandLogger.i(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                // let's ignore it
            } else {

                try {
                    writeVideoData(encoderOutputBuffers[encoderStatus], encoderStatus);
                } catch (IllegalStateException e) {
                    AppBrandLogger.e(TAG, "write video frame fail", e);
                    // The error is reported here and stop(null) moves the state to STOPING, which
                    // makes run() leave its loop and finalize.
                    updateRecordState(RECORD_STATE_ERROR, "write video frame fail");
                    stop(null);
                    break;
                }

                if ((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        AppBrandLogger.e(TAG, "reached end of stream unexpectedly");
                    } else {
                        AppBrandLogger.d(TAG, "end of stream reached");
                    }
                    break;//out of while
                }
            }
        }
    }


    /**
     * Frames dequeued before the muxer starts are dropped, but their buffers are still released.
     * With audio on, that covers every video frame produced until the audio format has also
     * arrived. Setting offset and limit confines the write to the valid bytes.
     */
    private void writeVideoData(ByteBuffer encoderOutputBuffer, int encoderStatus) throws IllegalStateException {
        ByteBuffer encodedData = encoderOutputBuffer;
        if (encodedData == null) {
            updateRecordState(RECORD_STATE_ERROR, "video encoderOutputBuffer " + encoderStatus + " was null");
            throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                    " was null");
        }

        if ((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            //已经保存了csd，所以忽略
            AppBrandLogger.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            mVideoBufferInfo.size = 0;
        }

        // 设置时间戳
        if (mVideoBufferInfo.size != 0) {
            if (mMuxerStarted) {
                  /*调整ByteBuffer的position和limit, 否則会crash.*/
                encodedData.position(mVideoBufferInfo.offset);
                encodedData.limit(mVideoBufferInfo.offset + mVideoBufferInfo.size);

                updateVideoPresentationTimeUs();

                mMediaMuxer.writeSampleData(mVideoTrackIndex, encodedData, mVideoBufferInfo);
            }
        }

        mVideoMediaCodecEncoder.releaseOutputBuffer(encoderStatus, false);
    }

    /**
     * A jump of more than 200,000 µs between consecutive raw timestamps counts as a gap, and
     * everything beyond one 33,333 µs frame is added to mPausedTime. For example, last 1,000,000
     * and current 3,000,000 adds 1,966,667, so the frame is written at 1,033,333 if nothing was
     * paused before. When mLastFrameTime is 0, the first frame is likewise written at 33,333 minus
     * any earlier pause total.
     */
    private void updateVideoPresentationTimeUs() {
        long cureentPresentationTime = mVideoBufferInfo.presentationTimeUs;

        // 检查时间戳是否正常,以及计算暂停的总时间
        if ((cureentPresentationTime - mLastFrameTime) > 200000L) {
            long lastPlusMIN_FRAME_TIME = mLastFrameTime + 33333L;

            mPausedTime += (cureentPresentationTime - lastPlusMIN_FRAME_TIME);//暂停的总时间
        }
        mVideoBufferInfo.presentationTimeUs = cureentPresentationTime - mPausedTime;//时间戳永远小于编码前的时间戳
        // The raw value is kept, so the next gap is measured on unadjusted times.
        mLastFrameTime = cureentPresentationTime;
    }


    /**
     * Adds the video track and starts the muxer once mTrackCount reaches mAllTrackCount. With
     * audio on, whichever of the two format changes arrives second starts it. A second video
     * format change after the muxer has started throws.
     */
    private void resetVideoOutputFormat() {
        if (mMuxerStarted) {
            updateRecordState(RECORD_STATE_ERROR, "video output format already changed!");
            throw new IllegalStateException("output format already changed!");
        }

        MediaFormat newFormat = mVideoMediaCodecEncoder.getOutputFormat();
        AppBrandLogger.i(TAG, "output format changed.\n new format: " + newFormat.toString());
        mVideoTrackIndex = mMediaMuxer.addTrack(newFormat);
        mTrackCount++;
        if (mTrackCount == mAllTrackCount) {
            mMediaMuxer.start();
            mMuxerStarted = true;
            AppBrandLogger.d(TAG, "started media muxer");
        }

        AppBrandLogger.d(TAG, "videoIndex=" + mVideoTrackIndex);
    }

    /**
     * Each pass queues at most one chunk of microphone data and then drains without blocking; the
     * audio stream never receives an end-of-stream flag.
     */
    private void drainAudioEncoder() {
        if (!mNeedRecordAudio) {
            return;
        }

        // 获取音频输入数据
        fedData2AudioMediaCodecMecoder();

        // 获取[编码器]输出缓冲区
        ByteBuffer[] encoderOutputBuffers = mAudioMediaCodecEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mAudioMediaCodecEncoder.dequeueOutputBuffer(mAudioBufferInfo, 0);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = mAudioMediaCodecEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                //只会调用一次
                resetAudioOutputFormat();
            } else if (encoderStatus < 0) {
                AppBrandLogger.i(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                // let's ignore it
            } else {
                try {
                    writeAudioData(encoderOutputBuffers[encoderStatus], encoderStatus);
                } catch (IllegalStateException e) {
                    AppBrandLogger.e(TAG, "write audio frame fail ", e);
                    updateRecordState(RECORD_STATE_ERROR, "write audio frame fail");
                    stop(null);
                    break;
                }

                if ((mAudioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;//out of while
                }
            }
        }
    }

    /**
     * The audio timestamp is copied from the latest video buffer info rather than derived from the
     * samples. It is forced strictly upward: with a last audio time of 500,000 and a video time of
     * 500,000, it becomes 510,000.
     */
    private void writeAudioData(ByteBuffer encoderOutputBuffer, int encoderStatus) throws IllegalStateException {
        ByteBuffer encodedData = encoderOutputBuffer;
        if (encodedData == null) {
            updateRecordState(RECORD_STATE_ERROR, "audio encoderOutputBuffer " + encoderStatus + " was null");
            throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                    " was null");
        }

        if ((mAudioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            //已经保存了csd，所以忽略
            AppBrandLogger.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            mAudioBufferInfo.size = 0;
        }

        if (mAudioBufferInfo.size != 0) {
            if (mMuxerStarted) {

                encodedData.position(mAudioBufferInfo.offset);
                encodedData.limit(mAudioBufferInfo.offset + mAudioBufferInfo.size);
                // 以视频时间戳为标准
                mAudioBufferInfo.presentationTimeUs = mVideoBufferInfo.presentationTimeUs;
                // 检查时间戳，防止非法
                if (mAudioBufferInfo.presentationTimeUs - mLastAudioFrameTime <= 0) {
                    mAudioBufferInfo.presentationTimeUs = mLastAudioFrameTime + 10000L;
                }

                mMediaMuxer.writeSampleData(mAudioTrackIndex, encodedData, mAudioBufferInfo);
                mLastAudioFrameTime = mAudioBufferInfo.presentationTimeUs;
            }
        }

        mAudioMediaCodecEncoder.releaseOutputBuffer(encoderStatus, false);
    }

    /**
     * Audio counterpart of resetVideoOutputFormat; it shares mTrackCount, so the muxer starts only
     * after both tracks are added.
     */
    private void resetAudioOutputFormat() {
        if (mMuxerStarted) {
            updateRecordState(RECORD_STATE_ERROR, "audio output format already changed!");
            throw new RuntimeException("format changed twice");
        }

        MediaFormat newFormat = mAudioMediaCodecEncoder.getOutputFormat();
        AppBrandLogger.i(TAG, "output format changed.\n new format: " + newFormat.toString());
        mAudioTrackIndex = mMediaMuxer.addTrack(newFormat);
        mTrackCount++;
        if (mTrackCount == mAllTrackCount) {
            mMediaMuxer.start();
            mMuxerStarted = true;
            AppBrandLogger.d(TAG, "started media muxer");
        }

        AppBrandLogger.d(TAG, "audioIndex=" + mAudioTrackIndex);
    }


    /**
     * A negative read result is an error code and skips the pass, while a zero-byte read is still
     * queued. If no input buffer is free right now, the chunk just read is discarded. The
     * 16384-byte KEY_MAX_INPUT_SIZE exceeds the largest chunk of 3040 bytes.
     */
    private void fedData2AudioMediaCodecMecoder() {
        //audioRecorder.read 会阻塞等待音频数据,所以要在一线程中进行
        int numBytesRead = mAudioRecorder.read(mAudioBytes, 0, mAudioByteSize);
        if (numBytesRead < 0) {
            AppBrandLogger.e(TAG, "Read error");
            return;
        }

        //  编码器输入缓冲区
        final int TIMEOUT_USEC = 0;
        int inputBufIndex = mAudioMediaCodecEncoder.dequeueInputBuffer(TIMEOUT_USEC);

        if (inputBufIndex < 0) {
            return; //编码器暂没有缓冲区
        }

        ByteBuffer inputBuffer = mAudioCodecInputBuffers[inputBufIndex];
        inputBuffer.clear();
        inputBuffer.put(mAudioBytes, 0, numBytesRead);
        // The queued timestamp is the current video buffer time; writeAudioData later overwrites
        // the output timestamp the same way.
        mAudioMediaCodecEncoder.queueInputBuffer(inputBufIndex, 0, numBytesRead, mVideoBufferInfo.presentationTimeUs, 0);
    }


    /**
     * Sends a JSON object to the JS core as onGameRecordStateChange and to the monitor. The object
     * holds "state", a "videoPath" for stop or interrupted, and a "reason" when one is non-empty.
     * A JSONException only prints its trace.
     */
    private void updateRecordState(String state, String reason) {
        try {
            JSONObject data = new JSONObject();
            data.put("state", state);
            if (TextUtils.equals(state, RECORD_STATE_STOP)
                || TextUtils.equals(state, RECORD_STATE_INTERRUPTED)) {
                data.put("videoPath", FileManager.inst().getSchemaFilePath(mVideoFilePath));
            }
            if (!TextUtils.isEmpty(reason)) {
                data.put("reason", reason);
            }
            AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onGameRecordStateChange", data.toString());

            AcrossProcessBridge.mpMonitor("mg_game_record", state, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * While running and not paused, elapsed time is folded into the total and the segment
     * restarts, so repeated calls never count a span twice. For example, a segment start of 10,000
     * ms and a call at 13,000 ms adds 3,000 ms and moves the start to 13,000. The result is in
     * milliseconds.
     */
    public long getRecordDuration() {
        if (!isRecordPaused.get() && mRecordState != RECORD_STOPED) {
            mTotalDuration += (System.currentTimeMillis() - mStartTimeMillis);
            mStartTimeMillis = System.currentTimeMillis();
        }
        AppBrandLogger.d("ApiGameRecordCtrl", "[getRecordDuration]:" , mTotalDuration);
        return mTotalDuration;
    }

    /**
     * Shared by the caller threads and the handler thread. Changes are made under its monitor, so
     * a notify cannot slip between run()'s check and its wait.
     */
    final AtomicBoolean isRecordPaused = new AtomicBoolean(false);
    /**
     * Closes the current segment into the total. The loop blocks at the start of its next pass,
     * and the pause event is sent only when a recording exists.
     */
    public void pauseRecord() {
        mTotalDuration += (System.currentTimeMillis() - mStartTimeMillis);
        mStartTimeMillis = System.currentTimeMillis();
        synchronized (isRecordPaused) {
            isRecordPaused.set(true);
        }
        if (mRecordState != RECORD_STOPED){
            updateRecordState(RECORD_STATE_PAUSE, null);
        }
    }

    /**
     * Opens a new duration segment and wakes the waiting loop.
     */
    public void resumeRecord() {
        mStartTimeMillis = System.currentTimeMillis();
        synchronized (isRecordPaused) {
            isRecordPaused.set(false);
            isRecordPaused.notify();
        }
        if (mRecordState != RECORD_STOPED){
            updateRecordState(RECORD_STATE_RESUME, null);
        }
    }
}
