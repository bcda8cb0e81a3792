/*
 * Binds rich-text post messages in the chat list into a PostChatView held by the item's reply
 * holder. bind wires phone, URL, @ mention, long-press and image-click listeners, then calls
 * bindContent, which sets the click routing and hands the display content to the view. Handlers
 * work out their targets when the click happens: URL taps navigate and report a hit point; image
 * taps open the group announcement, an adapter listener or a photo preview, in that order of
 * preference. Long presses on both the post view and the bubble go to
 * ChatWindowMessageBinder.handleLongClick.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitPoint;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chat.utils.PhotoUtils;
import com.ss.android.lark.chatbase.view.post.PostChatView;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.PostMessageContentHolder;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.statistics.announce_opendoc.AnnounceOpenDocHitPoint;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.richtext.RichTextHelper;
import com.ss.android.lark.widget.richtext.RichTextView;
import com.ss.android.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class PostMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    /**
     * Resolved once per binder; used for URL taps, while announcement taps fetch the navigator
     * again at click time.
     */
    IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();

    private final Context context;

    public PostMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(final ChatWindowCommonHolder holder, int position, final MessageUIItem item) {

        PostMessageContentHolder postHolder = (PostMessageContentHolder) holder.getReplyHolder();
        final PostContent content = (PostContent) item.getMessage().getMessageContent();
        Chat chat = holder.msgListAdapter.getChat();
        // False when the adapter has no chat yet; the value is captured by the URL handler and
        // passed on to bindContent.
        boolean isP2PChat = chat != null && chat.getType() == Chat.Type.P2P;
        // Reply styling is on exactly when the item has root message info, and is switched off
        // otherwise so recycled views do not keep it.
        if (item.getRootMessageInfo() != null) {
            postHolder.postChatView.showReplyStyle();
        } else {
            postHolder.postChatView.hideReplyStyle();
        }

        postHolder.postChatView.setPhoneStringClickListener(new LinkEmojiTextView.IPhoneStringClickListener() {
            @Override
            public void onPhoneClick(View view, String url) {
                // A phone-number tap first opens the identification dialog; when that dialog
                // decides to call, a phone list dialog is built and shown.
                PhoneUtils.generatePhoneIdentifyDialog(context, url, new PhoneUtils.IMakeCall() {
                    @Override
                    public void onCall(Context context, List<PhoneUtils.DialogItem> dialogItems, String phoneNum) {
                        MenuUtils.createPhoneListDialog(context, dialogItems, phoneNum).show();
                    }
                });
            }

            @Override
            public boolean onPhoneLongClick(View view, String url) {
                return false;
            }
        });

        postHolder.postChatView.setUrlStringClickListener(new LinkEmojiTextView.IURLStringClickListener() {
            @Override
            public void onUrlClick(View widget, String url) {
                // The perf monitor is started before navigating, so its timing covers the page
                // load; the hit point then records "richtext", a chat type derived from
                // !isP2PChat, and the message id.
                PerfeEnterChatMonitor.startMonitor("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                urlNavigator.navigateWithFrom(context, url, "message");
                String sourceType = MessageHitPoint.Companion.resolveChatType(!isP2PChat, holder.msgListAdapter.getChatChatter());
                MessageHitPoint.Companion.reportUrlClick("richtext", sourceType, item.getMessage().getId());
            }

            @Override
            public boolean onUrlLongClick(View widget, String url) {
                return false;
            }
        });

        postHolder.postChatView.setAtStringClickListener(new LinkEmojiTextView.IAtStringClickListenr() {
            @Override
            public boolean onAtLongClick(View widget, String url, String atRealId) {
                return false;
            }

            @Override
            public void onAtClick(View widget, String url, String atRealId) {
                LarkModuleManager.getModule(IOldAppModule.class).openUserProfileWithSource(context,atRealId ,item.getMessage().getChatId());
            }
        });

        postHolder.postChatView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return ChatWindowMessageBinder.handleLongClick(v, holder);
            }
        });

        // The bubble and the post view share the same long-press handling, so a long press
        // anywhere on the message opens the same menu.
        holder.bubbleContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return ChatWindowMessageBinder.handleLongClick(v, holder);
            }
        });

        // init listener
        postHolder.postChatView.setPostImageListener(new RichTextView.RichTextImageListener() {
            @Override
            public void onImageClick(Image selectedImage, View view) {
                if (selectedImage == null) {
                    return;
                }

                // The full photo list is rebuilt from the rich text on every tap, so the preview
                // always matches the content captured in bind.
                List<PhotoItem> photos = PhotoUtils.toPhotoItems(RichTextHelper.extractImages(content.getRichText()));

                // Gives up if the post has no convertible images or if the tapped image itself
                // converts to an empty list.
                if (CollectionUtils.isEmpty(photos)
                        || CollectionUtils.isEmpty(PhotoUtils.toPhotoItems(Collections.singletonList(selectedImage)))) {
                    return;
                }

                List<PhotoItem> tempPhotos = PhotoUtils.toPhotoItems(Collections.singletonList(selectedImage));
                if (CollectionUtils.isEmpty(tempPhotos)) {
                    return;
                }
                PhotoItem selectedPhotoItem = tempPhotos.get(0);

                String announceAnnounceUrl = "";
                // The announcement URL stays empty when the adapter has no chat, which turns off
                // the announcement branch below.
                if (chat != null) {
                    announceAnnounceUrl = chat.getChatAnnouncement().getAnnounceUrl();
                }

                // Priority: a sent group-announcement post with a known URL opens the
                // announcement; otherwise an adapter-level image listener takes the photo;
                // otherwise a preview opens at the tapped image. The preview requires the binder's
                // context to be an Activity.
                if (!item.getMessage().isPreMessage() && content.isGroupAnnouncement() && !TextUtils.isEmpty(announceAnnounceUrl)) {
                    // 群公告消息时,直接跳转查看群公告
                    LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().navigate(context, announceAnnounceUrl);
                    AnnounceOpenDocHitPoint.Companion.reportAnnouncementView("message");
                } else if (holder.msgListAdapter.postImageClickListener != null) {
                    holder.msgListAdapter.postImageClickListener.onPostImageClick(view, selectedPhotoItem);
                } else {
                    // Finds the tapped photo's position in the full list so the preview opens on
                    // it.
                    int selectedIndex = PhotoUtils.indexOfPhoto(photos, selectedPhotoItem);
                    PhotoPreview.show((Activity) context, photos, selectedIndex, view);
                }
            }
        });

        postHolder.postChatView.setOnClickListener(postHolder.postChatView.getOnClickListener());

        bindContent(postHolder, holder, item, isP2PChat);

    }

    /**
     * Click routing depends on isPreMessage. When it is false, the pre-message listener is cleared
     * and the bubble reuses the post view's own click listener. When it is true, both the post
     * view and the bubble go to ChatWindowMessageBinder.handleClick.
     */
    protected void bindContent(PostMessageContentHolder holder, final ChatWindowCommonHolder commonHolder, final MessageUIItem item, boolean isP2P) {
        if (!item.getMessage().isPreMessage()) {
            holder.postChatView.setPreMessageOnClickListener(null);
            commonHolder.bubbleContent.setOnClickListener(holder.postChatView.getOnClickListener());
        } else {
            holder.postChatView.setPreMessageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatWindowMessageBinder.handleClick(v, commonHolder);
                }
            });
            commonHolder.bubbleContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatWindowMessageBinder.handleClick(v, commonHolder);
                }
            });
        }

        holder.postChatView.setOnLongTextClickListener(new PostChatView.ILongTextClickListener() {
            @Override
            public void onLongTextClick(View v) {
                // Passes the message cId, not its id, to the adapter's long-text listener.
                commonHolder.msgListAdapter.longTextClickListener.onLongTextClick(v, item.getMessage().getcId());
            }
        });
        // Content comes from MessageInfoUtils.getDisplayContent rather than the raw message
        // content read in bind, and must be a PostContent.
        PostContent content = (PostContent) MessageInfoUtils.getDisplayContent(item.getMessageInfo());
        if (content != null) {
            holder.postChatView.setMaxLine(item.getMaxLines());
            String announcementUrl = "";
            if (commonHolder.msgListAdapter.getChat() != null) {
                announcementUrl = commonHolder.msgListAdapter.getChat().getChatAnnouncement().getAnnounceUrl();
            }
            // The flag after false is true only when maxLines is Integer.MAX_VALUE; for example
            // maxLines 10 gives false.
            holder.postChatView.setPostContent(content.getTitleWithFilter(), content.getRichText(), null,
                    item, item.getRootMessageInfo(), isP2P, false, item.getMaxLines() == Integer.MAX_VALUE, announcementUrl);
        } else {
            // With no display content the view keeps whatever the recycled holder showed before;
            // only an error is logged.
            Log.e("Bind post message failed， empty postContent， msgId:" + item.getMessage().getId());
        }
    }

    /**
     * Lets the adapter take over image taps in place of the default photo preview.
     */
    public interface OnPostImageClickListener {
        void onPostImageClick(View view, PhotoItem photoItem);
    }

}
