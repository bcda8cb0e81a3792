/*
 * Backs the thread chat list with MessageInfo items on top of BaseChatAdapter and adds the lookups
 * the thread screen needs. Positions are found through PagedList when the backing list is one, and
 * by plain index search otherwise. getPhotoItems walks every item in list order and turns image,
 * post, sticker and media messages into one flat PhotoItem list for a large-image browser.
 * getMessagesInRange clamps a position window and returns that slice of the items. The adapter
 * also holds a feedback listener and a read-state int that callers set and read, and it stops the
 * translate icon's animation when a post reply holder is recycled.
 */
package com.ss.android.lark.chatthread.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.media.MediaImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.utils.PhotoUtils;
import com.ss.android.lark.chatbase.view.BaseChatAdapter;
import com.ss.android.lark.chatthread.view.holder.PostReplyViewHolder;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.recyclerview.PagedList;
import com.ss.android.lark.widget.richtext.RichTextHelper;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatThreadAdapter extends BaseChatAdapter<MessageInfo> {
    private OnFeedbackClickListener feedbackClickListener;
    private int readState;

    public ChatThreadAdapter(Chat chat) {
        super(chat);
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getReadState() {
        return readState;
    }

    /**
     * Returns the item's position, or whatever the lookup reports when it is absent; indexOf gives
     * -1 and matches by equals().
     */
    public int getMessagePosition(@NonNull final MessageInfo messageInfo) {
        if (items instanceof PagedList) {
            return ((PagedList) items).findPosition(messageInfo);
        } else {
            return items.indexOf(messageInfo);
        }
    }

    /**
     * The adapter only stores this callback and hands it out through getFeedbackClickListener.
     */
    public interface OnFeedbackClickListener {
        void onFeedbackClick(final String feedback);
    }

    public OnFeedbackClickListener getFeedbackClickListener() {
        return feedbackClickListener;
    }

    public void setFeedbackClickListener(OnFeedbackClickListener feedbackClickListener) {
        this.feedbackClickListener = feedbackClickListener;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof PostReplyViewHolder) {
            PostReplyViewHolder postReplyViewHolder = (PostReplyViewHolder) holder;
            // A recycled holder is later bound to another message, so any animation still running
            // on the translate icon is stopped here rather than carried into the new binding.
            postReplyViewHolder.vImageTranslate.clearAnimation();
        }
    }


    //region 浏览大图相关
    public List<PhotoItem> getPhotoItems() {
        // The result follows adapter order, so each message's photos come after those of earlier
        // messages; one item can add zero, one or several entries.
        List<PhotoItem> photoItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            Message message = getItem(i).getMessage();
            Message.Type messageType = message.getType();
            if (messageType == Message.Type.IMAGE) {
                ImageContent imageContent = (ImageContent) message.getMessageContent();
                if (imageContent != null) {
                    // Only the origin image of the set is offered, giving one entry per image
                    // message.
                    List<Image> images = Collections.singletonList(imageContent.getImageSet().getOrigin());
                    photoItems.addAll(PhotoUtils.toPhotoItems(images));
                }
            } else if (messageType == Message.Type.POST) {
                PostContent postContent = (PostContent) message.getMessageContent();
                if (postContent != null) {
                    // A post can carry several inline images and all of them are added; a post
                    // with none adds nothing.
                    List<Image> images = RichTextHelper.extractImages(postContent.getRichText());
                    if (!CollectionUtils.isEmpty(images)) {
                        photoItems.addAll(PhotoUtils.toPhotoItems(images));
                    }
                }
            } else if (messageType == Message.Type.STICKER) {
                StickerContent stickerContent = (StickerContent) message.getMessageContent();
                if (stickerContent != null) {
                    // The photo_picker PhotoUtils is named in full because the imported PhotoUtils
                    // is a different class; fromUrls gets one sticker URL, and its first item is
                    // taken and tagged with the message.
                    PhotoItem photoItem = (PhotoItem) com.ss.android
                            .lark.widget.photo_picker.utils.PhotoUtils.fromUrls(Collections.singletonList(AppUrls.getStickerUrl(stickerContent.getKey()))).get(0);
                    photoItems.add(photoItem.setTag(message));
                }
            } else if (messageType == Message.Type.MEDIA) {
                // Media messages are wrapped in a MediaImageSet and converted by the photo_picker
                // helper; messages of any type not checked above add nothing.
                photoItems.addAll(com.ss.android.lark.widget.photo_picker.utils.PhotoUtils.mediaToPhotoItems(Collections.singletonList(new MediaImageSet(message))));
            }
        }
        return photoItems;
    }
    //endregion

    public List<MessageInfo> getMessagesInRange(int startPosition,
                                                int endPosition, boolean inclusive) {
        List<MessageInfo> msgInfoList = getItems();
        List<MessageInfo> ret = new ArrayList<>();
        // A negative start or end returns an empty list at once rather than being clamped.
        if (startPosition < 0 || endPosition < 0) {
            return ret;
        }
        if (startPosition < 0) {
            startPosition = 0;
        }
        // End is clamped to the last index, or to the item count when not inclusive. On an empty
        // list an inclusive call gives -1 and the check below returns empty.
        int endLimit = inclusive ? msgInfoList.size() - 1 : msgInfoList.size();
        if (endPosition > endLimit) {
            endPosition = endLimit;
        }
        // This is reached when clamping leaves no window, for example a start past the last item;
        // the error is logged and an empty list returned.
        if (startPosition > endPosition) {
            Log.e("error in putMessageReadState, startIndex = [" + startPosition + "], endIndex = [" + endPosition + "]");
            return ret;
        } else {
            int op = inclusive ? 1 : 0;
            // With 5 items, start 1 and end 9: inclusive clamps end to 4 and returns subList(1,
            // 5), items 1 to 4, and non-inclusive clamps end to 5, giving the same subList(1, 5);
            // with end 3 they give items 1 to 3 and 1 to 2. The result is a subList view of
            // getItems(), not a new list.
            return msgInfoList.subList(startPosition, endPosition + op);
        }
    }
}
