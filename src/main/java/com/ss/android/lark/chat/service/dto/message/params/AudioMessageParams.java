/*
 * Holds the parameters of an audio message and turns them into a Message. build() tags the builder
 * with the AUDIO type, and the constructor copies the path, duration and state, so later setter
 * calls on the builder do not change an already built instance. buildAudioMessage asks the base
 * class for a message and fills in an AudioContent from these fields.
 */
package com.ss.android.lark.chat.service.dto.message.params;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.chat.entity.message.content.AudioContent;

public class AudioMessageParams extends MessageParams<AudioMessageParams, AudioMessageParams.Builder> {

    public final String localFilePath;
    public final int duration;
    public final AudioContent.AudioState fileState;

    protected AudioMessageParams(AudioMessageParams.Builder builder) {
        super(builder);
        this.localFilePath = builder.localFilePath;
        this.duration = builder.duration;
        this.fileState = builder.fileState;
    }

    /**
     * Sets the type and content after buildMessage, so whatever the base class put there is
     * overwritten with AUDIO and a fresh AudioContent.
     */
    public Message buildAudioMessage(String cid, String chatId) {
        Message message = buildMessage(cid, chatId);
        message.setType(Message.Type.AUDIO);
        AudioContent audioContent = new AudioContent();
        audioContent.setLocalFilePath(this.localFilePath);
        audioContent.setDuration(this.duration);
        audioContent.setFileState(this.fileState);
        message.setMessageContent(audioContent);
        return message;
    }

    public static AudioMessageParams.Builder builder() {
        return new AudioMessageParams.Builder();
    }

    public static final class Builder extends MessageParams.Builder<AudioMessageParams, AudioMessageParams.Builder> {

        private String localFilePath;
        /**
         * Stays 0, and fileState stays null, when their setters are never called.
         */
        private int duration;
        private AudioContent.AudioState fileState;

        public AudioMessageParams.Builder setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
            return this;
        }

        public AudioMessageParams.Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setFileState(AudioContent.AudioState fileState) {
            this.fileState = fileState;
            return this;
        }

        @Override
        public AudioMessageParams build() {
            return new AudioMessageParams(this.withType(Message.Type.AUDIO));
        }
    }
}
