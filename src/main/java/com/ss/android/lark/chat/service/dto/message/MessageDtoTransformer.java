/*
 * Turns send parameters into MessageRequest objects through a lazily built registry keyed by
 * message type. toMessageRequest finds the transformer for the params' type field. Each
 * transformer then goes through BaseMessageTransform.toRequest, where the subclass builds the
 * type-specific request and the shared routing fields are copied from the params. Eight message
 * types are registered. MessageRequestTransformers continues the path by writing these requests
 * into protobuf content.
 */
package com.ss.android.lark.chat.service.dto.message;

import android.graphics.Bitmap;

import com.ss.android.lark.chat.dto.message.IModelTransformer;
import com.ss.android.lark.chat.dto.message.PostMessageParams;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.chat.service.dto.message.params.AudioMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.FileMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.ImageMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.MediaMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.ShareGroupMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.StickerMessageParams;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.VideoTools;

public class MessageDtoTransformer {
    /**
     * Built on the first getTransformers call and shared afterwards; every access in this class
     * goes through that synchronized method.
     */
    private static ModelTransformers<Message.Type, MessageParams, MessageRequest> transformers;

    public static MessageRequest toMessageRequest(MessageParams messageParams) {
        return MessageDtoTransformer.getTransformers().transform(messageParams);
    }

    /**
     * Synchronized so that two threads making the first call together cannot both see null and
     * build two registries; later calls return the same instance.
     */
    public static synchronized ModelTransformers<Message.Type, MessageParams, MessageRequest> getTransformers() {
        if (transformers == null) {
            transformers = new ModelTransformers<>(new MessageParamsKey());
            transformers.putTransformer(Message.Type.TEXT, new TextMessageTransformer());
            transformers.putTransformer(Message.Type.AUDIO, new AudioMessageTransformer());
            transformers.putTransformer(Message.Type.IMAGE, new ImageMessageTransformer());
            transformers.putTransformer(Message.Type.POST, new PostMessageTransformer());
            transformers.putTransformer(Message.Type.STICKER, new StickerMessageTransformer());
            transformers.putTransformer(Message.Type.FILE, new FileMessageTransformer());
            transformers.putTransformer(Message.Type.SHARE_GROUP_CHAT, new ShareGroupMessageTransformer());
            transformers.putTransformer(Message.Type.MEDIA, new MediaMessageTransformer());
        }
        return transformers;
    }

    /**
     * The private constructor means only classes nested in MessageDtoTransformer can extend it.
     */
    abstract static class BaseMessageTransform<P extends MessageParams, R extends MessageRequest> implements IModelTransformer {

        private BaseMessageTransform() {
        }

        @Override
        public Object transform(Object source) {
            // The cast to P is unchecked here; a params object whose class does not match the
            // transformer fails with ClassCastException when convert receives it.
            return toRequest((P) source);
        }

        /**
         * Final, so every subclass gets the same copying of shared fields after its own convert.
         */
        public final R toRequest(P messageParams) {

            // convert has to return a non-null request, since its fields are written right after.
            R messageRequest = convert(messageParams);
            messageRequest.type = messageParams.type;
            // Names do not line up across the two sides: the params' channelId becomes chatId, the
            // params' chatId becomes threadId, and clientId becomes quoteId.
            messageRequest.chatId = messageParams.channelId;
            messageRequest.channelType = messageParams.channelType;
            messageRequest.threadId = messageParams.chatId;
            messageRequest.quoteId = messageParams.clientId;
            messageRequest.parentId = messageParams.parentId;
            messageRequest.rootId = messageParams.rootId;
            return messageRequest;
        }

        /**
         * Builds only the payload; toRequest sets the common fields afterwards, so subclasses need
         * not set them.
         */
        public abstract R convert(P messageParams);
    }

    static class TextMessageTransformer extends BaseMessageTransform<TextMessageParams, TextMessageRequest> {
        private TextMessageTransformer() {
        }

        @Override
        public TextMessageRequest convert(TextMessageParams messageParams) {
            return new TextMessageRequest(messageParams.content);
        }
    }

    static class AudioMessageTransformer extends BaseMessageTransform<AudioMessageParams, AudioMessageRequest> {
        private AudioMessageTransformer() {
        }

        @Override
        public AudioMessageRequest convert(AudioMessageParams messageParams) {
            return new AudioMessageRequest(messageParams.localFilePath, messageParams.duration);
        }
    }

    static class ImageMessageTransformer extends BaseMessageTransform<ImageMessageParams, ImageMessageRequest> {
        private ImageMessageTransformer() {
        }

        @Override
        public ImageMessageRequest convert(ImageMessageParams messageParams) {
            return new ImageMessageRequest(messageParams.imagePath, messageParams.width, messageParams.height);
        }
    }

    static class PostMessageTransformer extends BaseMessageTransform<PostMessageParams, PostMessageRequest> {
        private PostMessageTransformer() {
        }

        @Override
        public PostMessageRequest convert(PostMessageParams messageParams) {
            return new PostMessageRequest(messageParams.title, messageParams.content,messageParams.anonymous);
        }
    }

    static class StickerMessageTransformer extends BaseMessageTransform<StickerMessageParams, StickerMessageRequest> {
        private StickerMessageTransformer() {
        }

        @Override
        public StickerMessageRequest convert(StickerMessageParams messageParams) {
            // Requires a non-null sticker; only its key, width and height are carried over.
            String key = messageParams.sticker.getKey();
            int width = messageParams.sticker.getWidth();
            int height = messageParams.sticker.getHeight();
            return new StickerMessageRequest(key, width, height);
        }
    }

    static class FileMessageTransformer extends BaseMessageTransform<FileMessageParams, FileMessageRequest> {
        private FileMessageTransformer() {
        }

        @Override
        public FileMessageRequest convert(FileMessageParams messageParams) {
            return new FileMessageRequest(messageParams.filePath, messageParams.fileKey, messageParams.fileType, messageParams.fileName, messageParams.fileSize, messageParams.mimeType);
        }
    }

    static class ShareGroupMessageTransformer extends BaseMessageTransform<ShareGroupMessageParams, ShareGroupMessageRequest> {
        private ShareGroupMessageTransformer() {
        }

        @Override
        public ShareGroupMessageRequest convert(ShareGroupMessageParams messageParams) {
            // Only the shared chat's id is carried, so chat must be non-null.
            return new ShareGroupMessageRequest(messageParams.chat.getId());
        }
    }

    static class MediaMessageTransformer extends BaseMessageTransform<MediaMessageParams, MediaMessageRequest> {
        private MediaMessageTransformer() {
        }

        @Override
        public MediaMessageRequest convert(MediaMessageParams messageParams) {
            // Derives the cover image. A frame is taken from the video and saved as a JPEG in the
            // media cover directory, named by the absolute hash of the video path. The same path
            // therefore always maps to the same file name; for example, a hash of -12345 gives
            // 12345.jpg.
            String filePath = messageParams.file.getAbsolutePath();
            Bitmap bitmap = VideoTools.getVideoFrames(filePath);
            String path = FileUtils.saveBitmap(bitmap,
                    FileUtil.getMediaCoverDirPath(CommonConstants.getAppContext())
                            + Math.abs(filePath.hashCode()) + ".jpg");
            // The image size sent is that of the extracted frame.
            int imageHeight = bitmap.getHeight();
            int imageWidth = bitmap.getWidth();
            // The saved cover path goes first, and the original video path comes later as
            // filePath, alongside the thumbnail path.
            return new MediaMessageRequest(path, imageWidth, imageHeight, messageParams.source, messageParams.mimeType,messageParams.file.getName(), filePath,
                    messageParams.thumbnail.getAbsolutePath(), messageParams.fileSize, messageParams.duration);
        }
    }

    /**
     * Routes by the params' type field, not the Java class; a type that disagrees with the params
     * class leads to the ClassCastException noted in transform.
     */
    static class MessageParamsKey<T extends MessageParams> implements ModelTransformers.IModelKey<Message.Type, T> {
        private MessageParamsKey() {
        }

        @Override
        public Message.Type extractKey(T source) {
            return source.type;
        }
    }
}
