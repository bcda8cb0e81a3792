/*
 * Sends media messages by compressing the video first and only then handing the message to the
 * message service. send marks the client id as compressing and queues a job on a single worker
 * thread. The job reads the source file's info, derives the target size, bitrate and frame rate,
 * and starts the compression. The compression callback clears the mark, then sends or fetches the
 * message or marks it failed, and releases the latch the worker waits on.
 */
package com.ss.android.lark.chat.service.impl;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.service.IInnerMessageService;
import com.ss.android.lark.chat.service.ISendMessageBegin;
import com.ss.android.lark.chat.service.ITypeSender;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.VideoTools;
import com.ss.android.thread.CoreThreadFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MediaTypeSender implements ITypeSender {
    /**
     * One worker thread, so compression jobs run one after another in submit order; each job keeps
     * the thread until its latch is released or the wait times out.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new CoreThreadFactory("lk-media-send"));
    private IInnerMessageService messageService = MessageService.getInstance();

    @Override
    public void send(final Message message, final IGetDataCallback<String> callback, final boolean isResend) {
        // A compression for this cId is already queued or running. This send is dropped, and the earlier job
        // sends the message once its compression finishes.
        if (CompressingMessageManager.isCompressing(message.getcId())) {
            Log.i("premessage is sending: " + message);
            //仅仅忽略这次发送，上一条case 压缩完后发送完事
            return;
        }
        // Marked before the job is queued, so a second send for the same cId while the first job
        // is still waiting in the queue is also dropped by the check above.
        CompressingMessageManager.markCompressing(message.getcId());
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The status becomes SENDING as soon as the job starts, before compression, so the
                // message shows as sending for the whole compression.
                messageService.updateSendStatus(message.getcId(), SendStatus.SENDING);
                final MediaContent messageContent = (MediaContent) message.getMessageContent();
                final CountDownLatch compressDone = new CountDownLatch(1);
                int[] videoInfo = new int[10];
                String videoPath = messageContent.getMediaPath();
                String compressFile = messageContent.getCompressPath();
                // Fills videoInfo from the source file; entries 0 to 2 go to parseVideoSize, entry
                // 6 to the bitrate clamp and entry 7 to the frame rate clamp.
                VideoTools.getVideoFileInfo(videoPath, videoInfo);
                final VideoSize videoSize = fitVideoSize(parseVideoSize(videoInfo));
                int videoBitrate = clampBitrate(videoInfo[6]);
                int frameRate = clampFrameRate((videoInfo[7]));
                VideoTools.startCompress(CommonConstants.getAppContext(), videoPath, compressFile, videoSize.width, videoSize.height,
                        videoBitrate, frameRate, new IGetDataCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // The mark is cleared before the send, so a send for this cId
                                // arriving from here on starts a new compression instead of being
                                // dropped.
                                CompressingMessageManager.unmarkCompressing(message.getcId());
                                // Only callbacks that also implement ISendMessageBegin get the
                                // begin notice, and the content is reset to DOWNLOADING with
                                // progress 0 just before it.
                                if (callback instanceof ISendMessageBegin) {
                                    messageContent.setFileState(FileState.DOWNLOADING);
                                    messageContent.setProgress(0);
                                    ((ISendMessageBegin) callback).onSendBegin(message);
                                }
                                // A resend sends the stored message by id and a first send goes
                                // through fetchMessageText, the same split MessageSender uses for
                                // types without a type sender.
                                if (isResend) {
                                    messageService.sendMessageById(message.getcId(), callback);
                                } else {
                                    messageService.fetchMessageText(message.getcId(), callback);
                                }
                                notifyWaiter();
                            }

                            @Override
                            public void onError(ErrorResult errorResult) {
                                Log.e("compress video fail: ", errorResult.getException());
                                CompressingMessageManager.unmarkCompressing(message.getcId());
                                // A compression failure ends as FAIL; the message is not sent and
                                // the callback passed to send is not called on this path.
                                messageService.updateSendStatus(message.getcId(), SendStatus.FAIL);
                                notifyWaiter();
                            }

                            private void notifyWaiter() {
                                compressDone.countDown();
                            }
                        });
                // Holds the single worker until a compress callback counts down the latch or 5 minutes
                // (300000 ms) pass. The next queued video waits until then.
                try {
                    compressDone.await(5 * 60 * 1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Log.e("thread is interrupted while waiting, message: " + message, e);
                }
            }
        });
    }

    /**
     * Scales so the shorter side becomes 360 when it lies in [360, 540) or 540 when it is 540 or
     * more, keeping the aspect ratio; below 360 the size is kept. Example: 720x1280 has short side
     * 720, so long = 1280 / 720 * 540 = 960 and the result is 540x960. The int cast truncates the
     * long side.
     */
    private static VideoSize fitVideoSize(VideoSize videoSize) {
        int shortSize;
        int longSize;
        shortSize = Math.min(videoSize.width, videoSize.height);
        longSize = Math.max(videoSize.width, videoSize.height);
        if (shortSize >= 360) {
            if (shortSize < 540) {
                longSize = (int) (((float) longSize / shortSize) * 360);
                shortSize = 360;
            } else {
                longSize = (int) (((float) longSize / shortSize) * 540);
                shortSize = 540;
            }
        }
        // Puts the long side back on the axis it came from; a square input comes back with equal
        // values either way.
        return videoSize.width > videoSize.height ? new VideoSize(longSize, shortSize) : new VideoSize(shortSize, longSize);
    }

    private static int clampBitrate(int bitRate) {
        // Values above 4000 become 4000; smaller values, including zero or negatives, pass
        // through.
        return bitRate > 4000 ? 4000 : bitRate;
    }

    private static int clampFrameRate(int frameRate) {
        // Caps at 30; lower values pass through unchanged.
        return frameRate >= 30 ? 30 : frameRate;
    }

    public static VideoSize parseVideoSize(int[] info) {
        VideoSize videoSize;
        // A rotation value of 90 or 270 swaps the first two entries so the size follows the
        // rotated frame; any other value keeps them in order.
        if (info[2] == 90 || info[2] == 270) {
            videoSize = new VideoSize(info[1], info[0]);
        } else {
            videoSize = new VideoSize(info[0], info[1]);
        }
        return videoSize;
    }
}
