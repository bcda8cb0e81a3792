package com.ss.android.lark.chatbase.view;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ss.android.lark.audio.SequnceAudioPlayer;
import com.ss.android.lark.audio.opus.AudioPlayer;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.widget.audioview.IAudioView;

import java.util.ArrayList;
import java.util.List;

public class AudioMessageUICardController {

    public static void bindAudioCard(@NonNull IAudioView audioView, @NonNull IAudioCardDepency depency) {
        //初始化内容
        final Message message = depency.getCurrentMessage();
        final AudioContent audioContent = (AudioContent) message.getMessageContent();

        LarkModuleManager.getModule(IChatModule.class).resendMessage(message);
        audioView.setDuration(audioContent.getDuration());

        // The player is shared across items. Progress is keyed by local file path, so a rebound
        // view restores where playback stands.
        final SequnceAudioPlayer player = SequnceAudioPlayer.getInstance(audioView.getContext());

        //设置当前朗读条目进度
        float progress = player.getProgress(audioContent.getLocalFilePath());

        audioView.setProgress(progress);

        //给这个控件打个tag，对应当前条目的音频信息
        final SequnceAudioPlayer.IAudioItemProvider provider = new SequnceAudioPlayer.IAudioItemProvider() {

            // One handler per provider, so callbacks always reach the view bound here.
            private AudioPlayCallbackHandler callbackHandler = new AudioPlayCallbackHandler(audioView, message);

            @Override
            public String getFilePath() {
                return audioContent.getLocalFilePath();
            }

            @Override
            public AudioPlayer.ICallBack getCallback() {
                return callbackHandler;
            }

            @Override
            public int getDuration() {
                return audioContent.getDuration();
            }
        };

        audioView.setTag(provider);

        // 以消息cId把条目注册到播放器
        player.register(message.getcId(), provider);

        audioView.setListener(new IAudioView.IAudioViewListener() {

            @Override
            public void onClick(View view) {
                // The clicked message is always queued first.
                int startIndex = depency.getStartIndex();
                final List<String> needPlayItems = new ArrayList<>();
                //点击放在第一个
                needPlayItems.add(message.getcId());

                // 对于已读的消息,以及我发送出去的消息，只播放点击的这一条， 不自动连读后续的语音消息
                if (message.getMeReadType() < 2 && !message.isFromMe()) {
                    int endIndex = depency.getEndIndex();
                    // Scans from the item after the clicked one up to endIndex, exclusive. Null
                    // and non-audio entries are skipped without ending the scan.
                    for (int i = startIndex + 1; i < endIndex; i++) {
                        // This local shadows the clicked message for the rest of the loop.
                        Message message = depency.getMessageAt(i);

                        if (message == null || message.getType() != Message.Type.AUDIO) {
                            continue;
                        }

                        // 从已读消息截断，不再连读后面的消息
                        if (message.getMeReadType() >= 2 || message.isFromMe()) {
                            break;
                        }
                        // 放入待播队列
                        needPlayItems.add(message.getcId());
                    }
                }
                player.play(needPlayItems);
            }

            @Override
            public boolean onLongClick(View view) {
                return depency.onViewLongClick(view);
            }
        });
    }

    /**
     * Player callbacks may arrive off the main thread, so every view update is posted to the main
     * looper.
     */
    public static class AudioPlayCallbackHandler implements AudioPlayer.ICallBack {

        final IAudioView audioView;
        final Handler handler;
        final IMessageService messageService;
        @Nullable
        Message message;

        public AudioPlayCallbackHandler(@NonNull IAudioView audioView, @Nullable Message message) {
            this.audioView = audioView;
            this.handler = new Handler(Looper.getMainLooper());
            messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
            this.message = message;
        }

        @Override
        public void onStart() {
            handler.post(() -> {
                if (message != null) {
                    // Runs before the playing state is shown.
                    messageService.updateMessage(message);
                }
                audioView.showPlaying();
            });
        }

        @Override
        public void onStop() {
            handler.post(() -> audioView.showStopped());
        }

        @Override
        public void onFinish() {
            handler.post(() -> audioView.showStopped());
        }

        @Override
        public void onProgress(float progress) {
            handler.post(() -> audioView.setProgress(progress));
        }
    }

    public interface IAudioCardDepency {

        //当前消息
        Message getCurrentMessage();

        /**
         * 获取指定位置的消息
         */
        @Nullable
        Message getMessageAt(int index);

        /**
         * 该view长按
         */
        boolean onViewLongClick(View view);

        //当前消息在整个消息列表中的index
        int getStartIndex();

        //连读查找的结束位置
        int getEndIndex();
    }
}
