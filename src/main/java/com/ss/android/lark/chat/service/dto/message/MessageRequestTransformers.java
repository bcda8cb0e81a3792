/*
 * Writes a MessageRequest into protobuf builders for a CreateQuasiMessageRequest.
 * buildQuasiContent picks a transformer by the request's type field, gives it the caller's request
 * builder and content builder, then runs it. Each transformer sets the message type on the request
 * builder and the payload on the content builder. The transformers are registry singletons that
 * keep the builders in fields, so setBuilders must come before transform on each call. Requests
 * come from MessageDtoTransformer, which registers the same eight types.
 */
package com.ss.android.lark.chat.service.dto.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.lark.pb.CreateQuasiMessageRequest;
import com.bytedance.lark.pb.File;
import com.bytedance.lark.pb.MediaContent;
import com.bytedance.lark.pb.QuasiContent;
import com.ss.android.lark.chat.dto.message.IModelTransformer;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.storage.file.FileUtils;

import okio.ByteString;

public class MessageRequestTransformers {
    /**
     * Created on the first getTransformers call and shared afterwards.
     */
    private static ModelTransformers<Message.Type, MessageRequest, QuasiContent.Builder> transformers;

    @NonNull
    public static QuasiContent.Builder buildQuasiContent(MessageRequest messageRequest, @NonNull CreateQuasiMessageRequest.Builder quasiBuilder, @NonNull QuasiContent.Builder contentBuilder) {
        // Lookup goes by messageRequest.type through MessageReuqestKey; the cast on the next line
        // holds for each registered transformer, because all eight extend
        // BaseMessageRequestTransform.
        IModelTransformer<MessageRequest, QuasiContent.Builder> transformer = getTransformers().getTransformerForSource(messageRequest);
        ((BaseMessageRequestTransform) transformer).setBuilders(quasiBuilder, contentBuilder);
        // Runs after setBuilders, so it writes into this call's builders. Without that step, it
        // would write into the previous call's builders or, on first use, into null fields.
        transformer.transform(messageRequest);
        // Returns the same contentBuilder that was passed in, now filled, not a new builder.
        return contentBuilder;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two registries; later calls return
     * the same instance.
     */
    public static synchronized ModelTransformers<Message.Type, MessageRequest, QuasiContent.Builder> getTransformers() {
        if (transformers == null) {
            transformers = new ModelTransformers<>(new MessageReuqestKey());
            transformers.putTransformer(Message.Type.TEXT, new TextRequestTransformer());
            transformers.putTransformer(Message.Type.AUDIO, new AudioRequestTransformer());
            transformers.putTransformer(Message.Type.IMAGE, new ImageRequestTransformer());
            transformers.putTransformer(Message.Type.POST, new PostRequestTransformer());
            transformers.putTransformer(Message.Type.STICKER, new StickerRequestTransformer());
            transformers.putTransformer(Message.Type.FILE, new FileRequestTransformer());
            transformers.putTransformer(Message.Type.SHARE_GROUP_CHAT, new ShareGroupRequestTransformer());
            transformers.putTransformer(Message.Type.MEDIA, new MediaRequestTransformer());
        }
        return transformers;
    }

    public static class MediaRequestTransformer extends BaseMessageRequestTransform<MediaMessageRequest> {
        @Override
        public QuasiContent.Builder transform(MediaMessageRequest mediaMessageRequest) {
            quasiBuilder.type(com.bytedance.lark.pb.Message.Type.MEDIA);
            byte[] bytes = FileUtils.readFileBytes(mediaMessageRequest.coverImagePath);
            // A null from readFileBytes becomes an empty ByteString, so the content is still built
            // without cover bytes, and unlike image and audio nothing is logged. The media source
            // crosses enums by its number, and the cast narrows the duration to int.
            contentBuilder.image(ByteString.of(bytes != null ? bytes : new byte[0]))
                    .width(mediaMessageRequest.width)
                    .height(mediaMessageRequest.height)
                    .path(mediaMessageRequest.path)
                    .thumbnailPath(mediaMessageRequest.thumbnailPath)
                    .mediaSource(MediaContent.Source.fromValue(mediaMessageRequest.source.getNumber()))
                    .mime(mediaMessageRequest.mimeType)
                    .name(mediaMessageRequest.name)
                    .duration((int) mediaMessageRequest.duration)
                    .size(mediaMessageRequest.size);
            return contentBuilder;
        }
    }

    public static class ShareGroupRequestTransformer extends BaseMessageRequestTransform<ShareGroupMessageRequest> {
        @Override
        public QuasiContent.Builder transform(ShareGroupMessageRequest shareGroupMessageRequest) {
            quasiBuilder.type(com.bytedance.lark.pb.Message.Type.SHARE_GROUP_CHAT);
            // Only the chat id goes into the content.
            contentBuilder.chatId(shareGroupMessageRequest.chatId2);
            return contentBuilder;
        }
    }

    public static class FileRequestTransformer extends BaseMessageRequestTransform<FileMessageRequest> {
        @Override
        public QuasiContent.Builder transform(FileMessageRequest fileMessageRequest) {
            quasiBuilder.type(com.bytedance.lark.pb.Message.Type.FILE);
            // A fileType of 2 takes the second branch, which refers to the file by key and sends
            // name, MIME type, size and the NUT_STORE source but no local path. Any other value
            // sends the local path, plus the name when it is non-empty.
            if (fileMessageRequest.fileType != 2) {
                contentBuilder.path(fileMessageRequest.filePath);
                String fileName = fileMessageRequest.fileName;
                if (!TextUtils.isEmpty(fileName)) {
                    // Newlines become hyphens, e.g. "a\nb.txt" is sent as "a-b.txt"; the key
                    // branch sends the name as given.
                    contentBuilder.name(fileName.replaceAll("\n", "-"));
                }
            } else {
                contentBuilder.key(fileMessageRequest.fileKey)
                        .name(fileMessageRequest.fileName)
                        .mime(fileMessageRequest.mimeType)
                        .size(fileMessageRequest.fileSize)
                        .fileSource(File.Source.NUT_STORE);
            }
            return contentBuilder;
        }
    }

    public static class StickerRequestTransformer extends BaseMessageRequestTransform<StickerMessageRequest> {
        @Override
        public QuasiContent.Builder transform(StickerMessageRequest stickerMessageRequest) {
            quasiBuilder.type(com.bytedance.lark.pb.Message.Type.STICKER);
            // Stickers are sent by key and size only; no bytes are read from disk.
            contentBuilder.key(stickerMessageRequest.key)
                    .width(stickerMessageRequest.width)
                    .height(stickerMessageRequest.height)
                    .build();
            return contentBuilder;
        }
    }

    public static class PostRequestTransformer extends BaseMessageRequestTransform<PostMessageRequest> {
        @Override
        public QuasiContent.Builder transform(PostMessageRequest postMessageRequest) {
            quasiBuilder.type(com.bytedance.lark.pb.Message.Type.POST);
            // The title and anonymous flag are copied; ModuleParserRichText converts the rich text
            // to protobuf form.
            contentBuilder.title(postMessageRequest.title)
                    .anonymous(postMessageRequest.anonymous)
                    .content(ModuleParserRichText.buildPbRichText(postMessageRequest.richText));
            return contentBuilder;
        }
    }

    public static class ImageRequestTransformer extends BaseMessageRequestTransform<ImageMessageRequest> {
        @Override
        public QuasiContent.Builder transform(ImageMessageRequest imageMessageRequest) {
            quasiBuilder.type(com.bytedance.lark.pb.Message.Type.IMAGE);
            // Reads the whole image file into memory. A null result becomes empty image bytes and
            // is logged with the path, and the content is still returned.
            byte[] byteArray = FileUtils.readFileBytes(imageMessageRequest.imagePath);
            contentBuilder.image(ByteString.of(byteArray != null ? byteArray : new byte[0]))
                    .width(imageMessageRequest.width)
                    .height(imageMessageRequest.height)
                    .build();
            if (byteArray == null) {
                Log.e("audio message is empty, path:" + imageMessageRequest.imagePath);
            }
            return contentBuilder;
        }
    }

    public static class AudioRequestTransformer extends BaseMessageRequestTransform<AudioMessageRequest> {
        @Override
        public QuasiContent.Builder transform(AudioMessageRequest audioMessageRequest) {
            quasiBuilder.type(com.bytedance.lark.pb.Message.Type.AUDIO);
            // Same handling as images: null bytes become empty audio and the path is logged, but
            // building goes on.
            byte[] bytes = FileUtils.readFileBytes(audioMessageRequest.path);
            contentBuilder.audio(ByteString.of(bytes != null ? bytes : new byte[0]))
                    .duration(audioMessageRequest.duration);
            if (bytes == null) {
                Log.e("audio message is empty, path:" + audioMessageRequest.path);
            }
            return contentBuilder;
        }
    }

    public static class TextRequestTransformer extends BaseMessageRequestTransform<TextMessageRequest> {
        @Override
        public QuasiContent.Builder transform(TextMessageRequest textMessageRequest) {
            quasiBuilder.type(com.bytedance.lark.pb.Message.Type.TEXT);
            // The text is sent as protobuf rich text built from the request's richText.
            contentBuilder.content(ModuleParserRichText.buildPbRichText(textMessageRequest.richText));
            return contentBuilder;
        }
    }

    /**
     * Base of every registered transformer: setBuilders stores the two builders that transform
     * then writes into, and transform returns contentBuilder.
     */
    public abstract static class BaseMessageRequestTransform<T extends MessageRequest> implements IModelTransformer<T, QuasiContent.Builder> {
        CreateQuasiMessageRequest.Builder quasiBuilder;
        QuasiContent.Builder contentBuilder;

        public void setBuilders(CreateQuasiMessageRequest.Builder quasiBuilder, @NonNull QuasiContent.Builder contentBuilder) {
            this.quasiBuilder = quasiBuilder;
            this.contentBuilder = contentBuilder;
        }
    }

    /**
     * Keys by the request's type field, which MessageDtoTransformer copied from the send params,
     * so a request is routed by that value rather than by its class.
     */
    static class MessageReuqestKey<T extends MessageRequest> implements ModelTransformers.IModelKey<Message.Type, T> {
        private MessageReuqestKey() {
        }

        @Override
        public Message.Type extractKey(T source) {
            return source.type;
        }
    }
}
