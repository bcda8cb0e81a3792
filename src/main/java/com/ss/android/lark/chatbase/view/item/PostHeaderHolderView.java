/*
 * Renders the rich-text body of a post message as a single row. The constructor fetches the URL
 * navigator and the old-app module from LarkModuleManager once and keeps the chat, the chatter and
 * the image listener. On each bind, bindViewHolder installs new listeners on the RichTextView for
 * text selection, image taps, phone numbers, URLs and @mentions, and each listener captures the
 * bound MessageInfo. It then passes the rich text of the message's display content, keyed by
 * message id. Every long-click handler returns false, so long clicks are not consumed here.
 */
package com.ss.android.lark.chatbase.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitPoint;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chat.utils.PhotoUtils;
import com.ss.android.lark.chatbase.view.MenuFactory;
import com.ss.android.lark.chatbase.view.item.listener.ImageClickListener;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.navigator.UrlParams;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.android.lark.widget.richtext.RichTextView;
import com.ss.android.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class PostHeaderHolderView extends MultiTypeItemHolderView<MessageInfo, PostHeaderHolderView.PostHeaderViewHolder> {
    /**
     * Used when a URL is clicked, for the meeting and one-to-one flags and for the group flag of
     * the reported chat type.
     */
    private final Chat chat;
    /**
     * Passed to MessageHitPoint to resolve the chat type reported for URL clicks.
     */
    private final Chatter chatter;
    /**
     * May be null; the image handler checks it before forwarding.
     */
    private ImageClickListener imageClickListener;

    /**
     * Fetched from the navigator module in the constructor and used for every URL click.
     */
    IUrlNavigator urlNavigator;

    IOldAppModule oldAppModule;

    public PostHeaderHolderView(Context context, Chat chat, Chatter chatter, ImageClickListener imageClickListener) {
        super(context);
        this.urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
        this.oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
        this.chat = chat;
        this.chatter = chatter;
        this.imageClickListener = imageClickListener;
    }

    @Override
    public PostHeaderViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.content_item_post_header, parent, false);
        return new PostHeaderViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull PostHeaderViewHolder holder, int position, final MessageInfo info) {
        final RichTextView richTextView = holder.richTextView;
        // Selecting text tints the tapped view with color_EDEDED and opens the text menu anchored
        // to it.
        richTextView.setRichTextListener(new RichTextView.RichTextListener() {
            @Override
            public void onSelected(String content, TextView hotTab) {
                hotTab.setBackgroundColor(UIHelper.getColor(R.color.color_EDEDED));
                MenuFactory.showTextMenu(context, content, hotTab);
            }

            @Override
            public void onUnselected(TextView hotTab) {
                //不需要反选
            }
        });
        // A null image is ignored. Otherwise the single image is converted to PhotoItems, an empty
        // result is ignored, and the first item is forwarded with the tapped view.
        richTextView.setRichTextImageListener(new RichTextView.RichTextImageListener(){
            @Override
            public void onImageClick(Image image, View view) {
                if (image == null) {
                    return;
                }
                List<Image> imageList = Collections.singletonList(image);
                List<PhotoItem> photoItems = PhotoUtils.toPhotoItems(imageList);
                if (CollectionUtils.isEmpty(photoItems)) {
                    return;
                }
                PhotoItem photoItem = photoItems.get(0);
                if(imageClickListener != null){
                    imageClickListener.onPhotoClick(view, photoItem);
                }
            }
        });
        richTextView.setPhoneStringClickListener(new LinkEmojiTextView.IPhoneStringClickListener() {
            @Override
            public void onPhoneClick(View view, String s) {
               // PhoneUtils builds the identification dialog, and its onCall callback shows a
               // phone list dialog built from the items it supplies.
               PhoneUtils.generatePhoneIdentifyDialog(context, s, new PhoneUtils.IMakeCall() {
                   @Override
                   public void onCall(final Context context, final List<PhoneUtils.DialogItem> items, final String phoneStr) {
                       MenuUtils.createPhoneListDialog(context, items, phoneStr).show();
                   }
               });

            }

            @Override
            public boolean onPhoneLongClick(View view, String s) {
                return false;
            }
        });
        richTextView.setUrlStringClickListner(new LinkEmojiTextView.IURLStringClickListener() {
            @Override
            public void onUrlClick(View view, String urlString) {
                // The performance monitor is started under "key_doc" before navigating.
                PerfeEnterChatMonitor.start("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                ChatChatter senderChatter = info.getMessageSender();
                // A bot id is passed only when the sender exists and is a bot; otherwise it stays
                // null.
                String botId = null;
                if (senderChatter != null && senderChatter.isBot()) {
                    botId = senderChatter.getId();
                }
                // The navigation is tagged as coming from "message", takes the meeting and single
                // flags from the chat, and asks to open in the same window.
                urlNavigator.navigateWithParams(context, urlString,
                        UrlParams.newBuilder()
                                .setFrom("message")
                                .setMeeting(chat.isMeeting())
                                .setSingle(chat.isP2PChat())
                                .setBotId(botId)
                                .setSameWindow(true).build());

                // The group flag is the inverse of isP2PChat. The click is reported with the
                // "richtext" source and this message's id.
                String chatType = MessageHitPoint.Companion.resolveChatType(!chat.isP2PChat(), chatter);
                MessageHitPoint.Companion.reportUrlClick("richtext", chatType, info.getMessage().getId());
            }

            @Override
            public boolean onUrlLongClick(View view, String s) {
                return false;
            }
        });
        richTextView.setAtStringClickListner(new LinkEmojiTextView.IAtStringClickListenr() {
            @Override
            public void onAtClick(View view, String linkUrl, String chatterId) {
                // Opens the mentioned user's profile, passing the message's chat id as the source.
                oldAppModule.openUserProfileWithSource(context, chatterId, info.getMessage().getChatId());
            }

            @Override
            public boolean onAtLongClick(View view, String s, String s1) {
                return false;
            }
        });
        richTextView.setVisibility(View.VISIBLE);
        richTextView.setImageMode(1);
        Message message = info.getMessage();
        // The read dots on @mentions are shown only for the user's own messages that have no
        // recall user.
        boolean isFromme = message.isFromMe() && info.getRecallUser() == null;
        richTextView.setNeedShowAtDot(isFromme);
        richTextView.setAtReadUserIdList(message.getReadAtChatterIds());
        // The cast assumes the display content of this row is a PostContent.
        PostContent content = (PostContent) MessageInfoUtils.getDisplayContent(info);
        richTextView.setRichText(content.getRichText(), message.getId());
    }

    /**
     * Looks up the R.id.post rich-text view once, when the holder is created.
     */
    class PostHeaderViewHolder extends RecyclerView.ViewHolder {
        RichTextView richTextView;

        public PostHeaderViewHolder(View view) {
            super(view);
            richTextView = view.findViewById(R.id.post);
        }
    }
}
