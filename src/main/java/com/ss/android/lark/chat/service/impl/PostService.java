/*
 * Loads a message's reply thread, loads images from a list of URLs, pulls image URLs out of post
 * HTML, and builds the one-line summary shown when replying to a message. Reply loading is two
 * steps: getReplies decodes the server response into MessageInfo objects, and loadReplies wraps
 * that in an Rx chain that drops withdrawn replies. Image loading is also two steps:
 * buildImageObservable downloads each URL and turns each result into an Image, and loadImages
 * delivers each Image on the main thread. The HTML helpers split markup into <p> and <figure>
 * blocks with regular expressions and read the src attribute of figure blocks. The only shared
 * state is the account manager, used to tell whether a deleted message's sender is the current
 * user.
 */
package com.ss.android.lark.chat.service.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetRepliesRequest;
import com.bytedance.lark.pb.GetRepliesResponse;
import com.bytedance.lark.pb.Message;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;
import com.ss.android.lark.chat.service.IInnerPostService;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageDisplayTextUtil;
import com.ss.android.lark.exception.LarkNetException;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.EncryptImageData;
import com.ss.android.lark.image.service.ImageFileInfo;
import com.ss.android.lark.image.service.OnImageReadyListener;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.CommonModelParserMessage;
import com.ss.android.lark.parser.internal.EntityAPI;
import com.ss.android.lark.parser.internal.ModelParserMessage;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.BitmapUtils;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.EmptyErrorConsumer;
import com.ss.android.lark.utils.rxjava.ReportErrorObserver;
import com.ss.android.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostService implements IInnerPostService {
    /**
     * Read once, in the constructor, and used only by buildReplySummary to compare a chatter id
     * with the current user id.
     */
    private IAccountManager accountManager;

    /**
     * Runs when HOLDER is first initialised, so the login module must already be registered with
     * LarkModuleManager before the first getInstance call.
     */
    private PostService() {
        this.accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    }

    public static PostService getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Subscribing starts the request at once; each emitted list is handed to callback.onSuccess
     * after the withdrawn replies have been filtered out.
     */
    public void loadReplies(final MessageInfo messageInfo,
                            String title,
                            final IGetDataCallback<List<MessageInfo>> callback) {
        Observable.create(new ObservableOnSubscribe<List<MessageInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageInfo>> observableEmitter) throws Exception {
                // getReplies calls back asynchronously, so this emitter pushes the result into the
                // Rx chain from inside that callback.
                getReplies(messageInfo.getMessage().getId(), new IGetDataCallback<List<MessageInfo>>() {
                    @Override
                    public void onSuccess(List<MessageInfo> messageInfos) {
                        observableEmitter.onNext(messageInfos);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // The callback's ErrorResult is turned back into its exception so the
                        // chain can end with onError.
                        observableEmitter.onError(errorResult.getException());
                    }
                });
            }
        })
                .map(new Function<List<MessageInfo>, List<MessageInfo>>() {
                    @Override
                    public List<MessageInfo> apply(List<MessageInfo> messageList) throws Exception {
                        return filterRemovedMessages(messageList);
                    }

                    /**
                     * 去掉已撤回的回复，根消息本身除外
                     */
                    public List<MessageInfo> filterRemovedMessages(List<MessageInfo> messageList) throws Exception {
                        Iterator<MessageInfo> iterator = messageList.iterator();
                        while (iterator.hasNext()) {
                            MessageInfo messageInfo1 = iterator.next();
                            // A withdrawn message is kept only when it is the root passed in. For
                            // example, with root R withdrawn, child A withdrawn and child B live,
                            // the list [R, A, B] becomes [R, B].
                            if (messageInfo1.getMessage().isRemoved()
                                    && !messageInfo1.getMessage().getId().equals(messageInfo.getMessage().getId())) {
                                // Removes entries from the list getReplies built, in place, so the
                                // list passed in must be modifiable; getReplies supplies an
                                // ArrayList.
                                iterator.remove();
                            }
                        }
                        return messageList;
                    }
                })
                .subscribeOn(LarkRxSchedulers.io())
                .subscribe(new Consumer<List<MessageInfo>>() {
                    // Errors from the chain go to EmptyErrorConsumer rather than to this callback.
                    @Override
                    public void accept(List<MessageInfo> messageInfos) throws Exception {
                        // There is no observeOn, so callback.onSuccess is not moved to the main
                        // thread; it runs on whichever thread emits the list.
                        deliverResult(messageInfos);
                    }

                    public void deliverResult(List<MessageInfo> messageInfos) throws Exception {
                        callback.onSuccess(messageInfos);
                    }
                }, EmptyErrorConsumer.getInstance());
    }

    /**
     * Sends GET_REPLIES for messageId; the parser below runs on the bytes of the response before
     * callback receives the list.
     */
    public void getReplies(final String messageId, IGetDataCallback<List<MessageInfo>> callback) {
        GetRepliesRequest.Builder builder = new GetRepliesRequest.Builder()
                .setMessageId(messageId);

        SdkSender.sendRequest(Command.GET_REPLIES, builder, callback,
                new SdkSender.IParser<List<MessageInfo>>() {
                    @Override
                    public List<MessageInfo> parse(byte[] bytes) throws IOException {
                        return parseReplies(bytes);
                    }

                    public List<MessageInfo> parseReplies(byte[] bytes) throws IOException {

                        // The decoded response has the root id, the child ids and one shared
                        // Entity holding the message, chatter and quasi-message data that all
                        // later steps read.
                        GetRepliesResponse response = GetRepliesResponse.ADAPTER.decode(bytes);

                        List<String> messageIdList = new ArrayList<>();
                        // The root id goes first so that the root message is parsed together with
                        // its replies.
                        messageIdList.add(response.root_id);
                        messageIdList.addAll(response.child_ids);
                        Entity entity = response.entity;
                        Map<String, Message> messageMap = entity.messages;
                        // parseMessagesById looks up each id in the entity; the raw protobuf
                        // messages are still needed below for parseMessageInfo.
                        List<com.ss.android.lark.chat.entity.message.Message> messages = ModelParserMessage.parseMessagesById(entity, messageIdList);

                        ChatChatters chatChatterMap = EntityAPI.parseChatChatters(entity, true);

                        List<MessageInfo> messageInfoList = new ArrayList<>();

                        for (com.ss.android.lark.chat.entity.message.Message message : messages) {
                            // Each parsed message is paired with its raw protobuf Message by id
                            // before it is converted.
                            messageInfoList.add(CommonModelParserMessage.parseMessageInfo(message, messageMap.get(message.getId()), entity, chatChatterMap));
                        }

                        // This fetch is synchronous and runs inside the parser, so it blocks the
                        // parse until the read states come back. It covers only the messages added
                        // above, not the quasi messages added next.
                        ReadStateCompleteHelper.fetchReadStates(messageInfoList);

                        // Quasi messages come from a separate map in the entity and are added
                        // after the normal replies.
                        Map<String, com.ss.android.lark.chat.entity.message.Message> quasiMessages = ModelParserMessage.parseQuasiMessageMap(entity, entity.quasi_messages);
                        Collection<com.ss.android.lark.chat.entity.message.Message> collection = quasiMessages.values();
                        for (com.ss.android.lark.chat.entity.message.Message message : collection) {
                            MessageInfo messageInfo = ModelParserMessage.createMessageInfo(message, entity, chatChatterMap);
                            // A quasi message for which createMessageInfo returns null is skipped
                            // rather than added.
                            if (messageInfo != null) {
                                messageInfoList.add(messageInfo);
                            }
                        }

                        // The final order is MessageInfo's natural ordering, not the root-first
                        // order in which the list was built.
                        Collections.sort(messageInfoList);

                        return messageInfoList;
                    }
                });
    }

    /**
     * Each loaded Image goes to callback on the main thread. listener.onReady fires once after
     * every URL has produced its image; after any failure it does not fire, and callback.onError
     * is called instead.
     */
    public void loadImages(List<String> imageUrls, final boolean isOrigin, final IGetDataCallback<Image> callback, OnImageReadyListener listener) {
        // Downloading and decoding run on the IO scheduler (see buildImageObservable); this moves
        // only the delivery to the main thread.
        buildImageObservable(imageUrls, isOrigin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportErrorObserver<Image>() {
                    @Override
                    public void onNext(Image image) {
                        deliverImage(image);
                    }

                    public void deliverImage(Image image) {
                        // A null callback is allowed; the images are then loaded without being
                        // delivered anywhere.
                        if (callback != null) {
                            callback.onSuccess(image);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // With an empty URL list the stream completes at once, so onReady is
                        // called without any image having been delivered.
                        if (listener != null) {
                            listener.onReady();
                        }
                    }

                    @Override
                    protected void error(Throwable throwable) {
                        // Only the throwable's message survives into the ErrorResult; a
                        // LarkNetException created upstream is not passed on as it is.
                        if (callback != null) {
                            callback.onError(new ErrorResult(throwable.getMessage()));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Produces one Image for each URL that loads. Because flatMap merges the inner streams, images
     * can arrive in a different order from imageUrls.
     */
    private Observable<Image> buildImageObservable(List<String> imageUrls, final boolean isOrigin) {
        return Observable
                .fromIterable(imageUrls)
                .subscribeOn(LarkRxSchedulers.io())
                .observeOn(LarkRxSchedulers.io())
                .flatMap(new Function<String, ObservableSource<EncryptImageData>>() {
                    @Override
                    public ObservableSource<EncryptImageData> apply(final String url) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<EncryptImageData>() {
                            @Override
                            public void subscribe(final ObservableEmitter<EncryptImageData> observableEmitter) throws Exception {
                                // isOrigin is passed through to the image module unchanged. Each
                                // inner stream emits exactly one EncryptImageData and then
                                // completes, or ends with an error.
                                LarkModuleManager.getModule(IImageModule.class).loadEncryptImageData(CommonConstants.getAppContext(), url, isOrigin, true, null,
                                        new IGetDataCallback<EncryptImageData>() {
                                            @Override
                                            public void onSuccess(EncryptImageData encryptImageData) {
                                                observableEmitter.onNext(encryptImageData);
                                                observableEmitter.onComplete();
                                            }

                                            @Override
                                            public void onError(ErrorResult errorResult) {
                                                // Wraps the failure in a LarkNetException; one
                                                // failed URL ends the whole merged stream.
                                                observableEmitter.onError(new LarkNetException(errorResult));
                                            }
                                        });
                            }
                        });
                    }
                })
                .flatMap(new Function<EncryptImageData, ObservableSource<Image>>() {
                    @Override
                    public ObservableSource<Image> apply(EncryptImageData data) throws Exception {
                        return toImageObservable(data);
                    }
                });
    }

    /**
     * Reads the width and height of the file at data.path, fills an Image with them, the token and
     * the path, then emits that Image and completes. Any exception thrown here reaches the
     * subscriber through onError, because Observable.create passes it on.
     */
    private static ObservableSource<Image> toImageObservable(final EncryptImageData data) {
        return Observable.create(new ObservableOnSubscribe<Image>() {
            @Override
            public void subscribe(ObservableEmitter<Image> observableEmitter) throws Exception {
                // The size takes the image's orientation into account, so a rotated photo reports
                // its width and height swapped.
                int[] bitmapSize = BitmapUtils.getBitmapWidthAndHeightConsiderDirection(data.path);
                ImageFileInfo imageFileInfo = new ImageFileInfo(new File(data.path), bitmapSize);
                Image image = new Image();

                image.setWidth(imageFileInfo.getWidth());
                image.setHeight(imageFileInfo.getHeight());
                image.setToken(data.token);
                // The local file path, not the source URL, becomes the image's only URL.
                image.setUrls(Collections.singletonList(data.path));
                observableEmitter.onNext(image);
                observableEmitter.onComplete();
            }
        });
    }

    /**
     * 使用正则表达式 解析post内容
     */
    @Nullable
    @Override
    public String getPostContent(String html) {
        // html must not be null, since it goes straight to the regex matcher, unlike in
        // extractImageUrls.
        List<String> blocks = extractHtmlBlocks(html);
        for (String block : blocks) {
            if (isFigureBlock(block)) {
                // Only the first figure block counts: if it has no src, the result is null even
                // when a later figure has one. For example, for <p>hi</p><figure><img
                // src="a.png"/></figure> the blocks are the paragraph and the figure, and "a.png"
                // is returned.
                return extractImageSrc(block);
            }
        }
        return null;
    }

    /**
     * 返回 html 中每一个 <p> 块和 <figure> 块
     */
    private static List<String> extractHtmlBlocks(String html) {
        List<String> blocks = new ArrayList<>();
        // The lazy [\s\S]*? spans line breaks and stops at the first closing tag. Only bare <p>
        // and <figure> tags match, so a tag with attributes is not picked up. A figure nested
        // inside a <p> is swallowed by the paragraph match.
        Pattern blockPattern = Pattern.compile("(<p>[\\s\\S]*?</p>)|(<figure>[\\s\\S]*?</figure>)");
        Matcher blockMatcher = blockPattern.matcher(html);
        // Blocks are returned in the order they appear in the document; text outside any block is
        // ignored.
        while (blockMatcher.find()) {
            blocks.add(blockMatcher.group());
        }
        return blocks;
    }

    private static boolean isFigureBlock(String block) {
        // A plain prefix test, which holds because extractHtmlBlocks only returns strings that
        // begin with <p> or <figure>.
        return block.startsWith("<figure>");
    }

    /**
     * 传入 `<figure><img src="xxx"/></figure>`
     * 返回图片的 url
     */
    private static String extractImageSrc(String htmlTagStr) {
        // Matches the first double-quoted src value in the block; a single-quoted or empty src
        // does not match.
        Matcher srcMatcher = Pattern.compile("src=\"([^\"]+)\"").matcher(htmlTagStr);
        if (srcMatcher.find() && srcMatcher.groupCount() >= 1) {
            return srcMatcher.group(1);
        }
        // With no src, null is returned, so callers never get the raw figure markup.
        return null;
    }

    /**
     * 找到post中所有图片的url
     */
    public static List<String> extractImageUrls(String html) {
        List<String> imageUrls = new ArrayList<>();
        // Null or empty html gives an empty, modifiable list without running the regex.
        if (TextUtils.isEmpty(html)) {
            return imageUrls;
        }
        List<String> blocks = extractHtmlBlocks(html);
        for (String block : blocks) {
            if (isFigureBlock(block)) {
                String url = extractImageSrc(block);
                // Figure blocks without a src are skipped, so the result has at most as many URLs
                // as there are figure blocks.
                if (!TextUtils.isEmpty(url)) {
                    imageUrls.add(url);
                }
            }
        }
        return imageUrls;
    }

    /**
     * Builds the ReplyNow prefix followed by a description of messageInfo. For a text message "hi"
     * from Ann this gives the prefix, a space, then "Ann：hi". Null means no summary could be
     * built.
     */
    public String buildReplySummary(Chatter chatter, MessageInfo messageInfo) {
        // The prefix and its trailing space are always present; with a null messageInfo this
        // prefix alone is returned.
        String result = UIUtils.getString(CommonConstants.getAppContext(), com.ss.android.lark.utils.R.string.Lark_Legacy_ReplyNow) + " ";

        if (messageInfo != null) {
            com.ss.android.lark.chat.entity.message.Message message = messageInfo.getMessage();

            if (message.getStatus() == com.ss.android.lark.chat.entity.message.Message.Status.DELETED) {
                // 被撤回
                if (!chatter.getId().equals(accountManager.getUserId())) {
                    // A message deleted by someone else gets the Deletetip template with the
                    // sender's nickname in the "name" placeholder; this uses the NICKNAME_NAME
                    // rule, not the alias rule used below.
                    result = result + UIHelper.mustacheFormat(
                            com.ss.android.lark.chat.impl.R.string.Lark_Legacy_Deletetip,
                            "name",
                            ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NICKNAME_NAME));
                } else {
                    // A message the current user deleted gets a fixed text with no name in it.
                    result = result + UIHelper.getString(com.ss.android.lark.utils.R.string.Lark_Legacy_DeleteTipByYourself);
                }
            } else {
                // Without a sender, a message that is not deleted gets no summary at all and null
                // is returned.
                if (chatter != null) {
                    // The full-width colon separates the display name, chosen by the alias-first
                    // rule, from the content.
                    result += ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NICKNAME_NAME) + "：";

                    if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.TEXT) {
                        TextContent textContent = (TextContent) MessageInfoUtils.getDisplayContent(messageInfo);
                        // When the shown content is a translation, the TranslateInChat string is
                        // put before the text.
                        if (!MessageInfoUtils.isOriginalContent(messageInfo)) {
                            result += UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_TranslateInChat);
                        }
                        // The text comes from the display content, which can be the translated
                        // version, rather than from the raw message content.
                        result = result + textContent.getText();
                    } else if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.IMAGE) {
                        result = result + UIUtils.getString(CommonConstants.getAppContext(), com.ss.android.lark.utils.R.string.Lark_Legacy_ImageSummarize);
                    } else if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.MEDIA) {
                        result = result + UIUtils.getString(CommonConstants.getAppContext(), com.ss.android.lark.chat.impl.R.string.Lark_Legacy_MessagePoVideo);
                    } else if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.STICKER) {
                        result = result + UIUtils.getString(CommonConstants.getAppContext(), com.ss.android.lark.utils.R.string.Lark_Legacy_StickerHolder);
                    } else if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.POST) {
                        //post
                        PostContent content = (PostContent) MessageInfoUtils.getDisplayContent(messageInfo);
                        if (!MessageInfoUtils.isOriginalContent(messageInfo)) {
                            result += UIHelper.getString(com.ss.android.lark.chat.impl.R.string.Lark_Legacy_TranslateInChat);
                        }
                        // The translation marker can already have been added when this check
                        // returns null; result is then thrown away.
                        if (content == null) {
                            return null;
                        }
                        result += UIUtils.getString(CommonConstants.getAppContext(), com.ss.android.lark.utils.R.string.Lark_Legacy_PostHolder);
                        result += " ";
                        // The filtered title is used when it is non-empty; otherwise the rich-text
                        // body is flattened to plain text.
                        result += TextUtils.isEmpty(content.getTitleWithFilter()) ? RichTextUtil.toPlainText(content.getRichText()) : content.getTitleWithFilter();
                    } else if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.FILE) {
                        //file
                        FileContent fileContent = (FileContent) message.getMessageContent();
                        // File, audio, share and merge-forward branches read the raw message
                        // content, not the display content, and return null when it is missing.
                        if (fileContent == null) {
                            return null;
                        }
                        result = result + UIUtils.getString(CommonConstants.getAppContext(), com.ss.android.lark.utils.R.string.Lark_Legacy_FileHolder) + " " + fileContent.getName();
                    } else if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.AUDIO) {
                        //audio
                        AudioContent audioContent = (AudioContent) message.getMessageContent();
                        if (audioContent == null) {
                            return null;
                        }
                        result = result + UIUtils.getString(CommonConstants.getAppContext(), com.ss.android.lark.utils.R.string.Lark_Legacy_AudioHolder);
                    } else if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.SHARE_GROUP_CHAT) {
                        //share group chat
                        ShareGroupChatContent shareGroupChatContent = (ShareGroupChatContent) message.getMessageContent();
                        if (shareGroupChatContent == null) {
                            return null;
                        }
                        // The group-chat summary is built from the message itself, not from the
                        // content object checked above.
                        result = result + MessageInfoUtils.getShareChatSummary(message);
                    } else if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.MERGE_FORWARD) {
                        // merge forward
                        MergeForwardContent content = (MergeForwardContent) message.getMessageContent();
                        if (content == null) {
                            return null;
                        }
                        // Appends the messageId field of the info that MergeForwardService builds
                        // from the content.
                        result += MergeForwardService.getInstance().buildMergeForwardInfo(content).messageId;
                    } else if (message.getType() == com.ss.android.lark.chat.entity.message.Message.Type.CARD) {
                        CardContent cardContent = (CardContent) message.getMessageContent();
                        String cardSummary = MessageDisplayTextUtil.getCardSummary(CommonConstants.getAppContext(), cardContent);
                        // A card whose summary is empty yields no summary at all, not just the
                        // prefix and name.
                        if (TextUtils.isEmpty(cardSummary)) {
                            return null;
                        }
                        result += cardSummary;
                    } else {
                        // Any message type not handled above gives null.
                        return null;
                    }
                } else {
                    //sender===null
                    result = null;
                }
            }
        }
        // Reached with the prefix alone, with a complete summary, or with null from the sender
        // check.
        return result;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM makes that
     * class initialisation run only once across threads.
     */
    static final class HOLDER {
        private static final PostService INSTANCE = new PostService();

        private HOLDER() {
        }
    }
}
