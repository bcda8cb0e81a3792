/*
 * Supplies the data for the merge-forward detail screen from the merged content and an optional
 * saved favorite. On create it reports the content's chat id through its delegate.
 * loadMessageInfos pairs each merged message with its sender's info on an IO thread and caches the
 * result, which getPhotoItems later scans to build the gallery of images, stickers and media.
 * Favorite deletion and the current-chatter lookup go to the favorite and chatter services.
 * setDelegate must be called before create, because create uses the delegate at once.
 */
package com.ss.android.lark.mergeforward;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterInfo;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.media.MediaImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.service.InnerChatterService;
import com.ss.android.lark.chat.service.impl.ChatterService;
import com.ss.android.lark.chat.service.impl.MergeForwardService;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.favorite.service.IFavoriteModule;
import com.ss.android.lark.favorite.service.IFavoriteService;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MergeForwardModel extends BaseModel implements IMergeForwardContract.IModel{

    private MergeForwardContent content;

    InnerChatterService chatterService;

    /**
     * getFavoriteId and the delete request both read this object's id, so they need a favorite to
     * be present.
     */
    private FavoriteMessageInfo favoriteMessage;

    private IMergeForwardContract.IModel.Delegate delegate;

    IFavoriteService favoriteService;

    /**
     * Empty from create until a load succeeds. Each successful load replaces the list rather than
     * appending to it, and getPhotoItems reads whichever list is current.
     */
    private List<MessageInfo> messageInfos;

    public MergeForwardModel(MergeForwardContent content, FavoriteMessageInfo favoriteMessage) {
        this.content = content;
        this.favoriteMessage = favoriteMessage;
        chatterService = ChatterService.getInstance();
        favoriteService = LarkModuleManager.getModule(IFavoriteModule.class).getFavoriteService();
    }

    @Override
    public String getFavoriteId() {
        return favoriteMessage.getId();
    }

    @Override
    public FavoriteMessageInfo getFavoriteMessage() {
        return favoriteMessage;
    }

    @Override
    public void loadFavoriteMessages(IGetDataCallback<List<FavoriteMessageInfo>> callback) {

        IGetDataCallback<List<FavoriteMessageInfo>> callbackWrapper = new IGetDataCallback<List<FavoriteMessageInfo>>() {
            @Override
            public void onSuccess(List<FavoriteMessageInfo> favoriteMessageInfos) {
                callback.onSuccess(favoriteMessageInfos);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        };
        // Deletes only this screen's favorite, by its id, and passes the service's result on
        // unchanged.
        favoriteService.deleteFavorites(Collections.singletonList(favoriteMessage.getId()), callbackWrapper);
    }

    @Override
    public void create() {
        super.create();
        // Gives getPhotoItems a list to scan before the first load completes; it yields no photos
        // until then.
        this.messageInfos = new ArrayList<>();
        // Builds merge-forward info from the content and hands its chatId to the delegate
        // synchronously. The presenter shows that value as the title.
        delegate.onSenderIdLoaded(
                MergeForwardService.getInstance().buildMergeForwardInfo(content).chatId);
    }

    @Override
    public void destroy() {
        // Cleared before the base teardown so the model keeps no reference to the presenter
        // afterwards.
        delegate = null;
        super.destroy();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void loadMessageInfos(final IGetDataCallback<List<MessageInfo>> callback) {
        // Building runs on the IO scheduler, not on the calling thread. The callback is first
        // wrapped by the base model's callback manager.
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                buildMessageInfos(content, getCallbackManager().wrap(callback));
            }
        });
    }

    private void buildMessageInfos(MergeForwardContent mergedForwardContent, IGetDataCallback<List<MessageInfo>> callback) {

        final List<Message> messages = mergedForwardContent.getMessages();
        Map<String, ChatterInfo> chatters = mergedForwardContent.getChatters();
        // If either collection is empty, the whole load fails with an error and the cached list
        // stays as it was.
        if(CollectionUtils.isEmpty(messages) || CollectionUtils.isEmpty(chatters)){
            callback.onError(new ErrorResult("Message or chatterInfo is empty"));
            return;
        }
        messageInfos = new ArrayList<>();
        for(int i = 0; i < messages.size(); i++ ){
            final Message message = messages.get(i);
            // Each sender is looked up by the message's from id. A message whose sender is missing
            // is logged with its id and left out, so the result can be shorter than the input:
            // three messages with one unknown sender give two infos.
            ChatterInfo chatterInfo = chatters.get(message.getFromId());
            if(chatterInfo != null){
                Chatter chatter = convertToChatter(chatterInfo);
                MessageInfo info = new MessageInfo(message, new ChatChatter(chatter));
                messageInfos.add(info);
            }else{
                Log.e("未找到对应的chatterInfo, message id is:" + message.getId());
            }
        }
        callback.onSuccess(messageInfos);
    }

    /**
     * Copies only the id, name, type and avatar key; every other Chatter field keeps its default.
     */
    private Chatter convertToChatter(ChatterInfo chatterInfo) {
        Chatter chatter = new Chatter();
        chatter.setId(chatterInfo.getId());
        chatter.setName(chatterInfo.getName());
        chatter.setType(chatterInfo.getType());
        chatter.setAvatarKey(chatterInfo.getAvatarKey());
        return chatter;
    }

    @Override
    public void loadChatter(IGetDataCallback<Chatter> callback) {
        chatterService.fetchCurrentChatter(getCallbackManager().wrap(callback));
    }

    @Override
    public List<PhotoItem> getPhotoItems() {

        // Gathers viewable image sets in message order. An image counts only if it has an origin
        // image, a sticker only if its key is non-empty, and every media message counts; other
        // types are skipped. For example, the messages image, text, sticker give two sets, with
        // the image first.
        List<ImageSet> imageSets = new ArrayList<>();
        for (MessageInfo messageInfo : messageInfos) {
            Message message = messageInfo.getMessage();
            if (message.getType() == Message.Type.IMAGE) {
                ImageContent content = (ImageContent) message.getMessageContent();
                if (content != null && content.getImageSet() != null && content.getImageSet().getOrigin() != null) {
                    imageSets.add(content.getImageSet());
                }
            } else if (message.getType() == Message.Type.STICKER) {
                StickerContent content = (StickerContent) message.getMessageContent();
                if (content != null && !TextUtils.isEmpty(content.getKey())) {
                    // A sticker has no image set of its own, so one is built with the key as its
                    // id and as both of its images. That image's only URL is the sticker URL for
                    // the key, and the presenter's sticker lookup builds its search item from the
                    // same key and URL.
                    Image image = new Image();
                    image.setKey(content.getKey());
                    image.setUrls(Collections.singletonList(AppUrls.getStickerUrl(content.getKey())));
                    imageSets.add(new ImageSet(content.getKey(), image, image));
                }
            } else if(message.getType() == Message.Type.MEDIA) {
                imageSets.add(new MediaImageSet(message));
            }
        }
        return PhotoUtils.convertToPhotoItems(imageSets);
    }

}
