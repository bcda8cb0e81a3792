/*
 * Fills a chat bubble that shares a group chat. It fixes the bubble width, loads the group avatar
 * with a generated fallback image, shows the group name and an optional description, and wires the
 * join button, the profile tap and long presses. The layout changes at the top run before any
 * check. The content steps run only when the message, its content and the shared chat are all
 * present.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.ShareGroupChatMessageContentHolder;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.share_group.ShareGroupChatHelper;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.UIHelper;

public class ShareGroupChatMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {
    private final Context context;
    /**
     * Card width of 250 dp, converted to pixels once when the class loads.
     */
    private static final int maxWidth = UIHelper.dp2px(250.0F);
    private static final int margin = UIHelper.dp2px(12.0F);

    public ShareGroupChatMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        // The width and divider changes come before the early returns, so a bubble with no message
        // or chat still keeps the fixed card layout.
        holder.bubbleContent.getLayoutParams().width = maxWidth;
        ((ViewGroup.MarginLayoutParams) holder.reactionDivider.getLayoutParams()).topMargin = 0;
        holder.reactionDivider.setBackgroundResource(R.color.lkui_grey_3);
        ShareGroupChatMessageContentHolder shareGroupChatMessageContentHolder = (ShareGroupChatMessageContentHolder) holder.getReplyHolder();
        if (item.getMessage() == null) {
            return;
        }
        Message message = item.getMessage();
        if (message == null || message.getMessageContent() == null) {
            return;
        }
        shareGroupChatMessageContentHolder.contentRoot.setBackground(null);
        // The content is cast without a type check, so this binder must only get messages whose
        // content is a ShareGroupChatContent.
        ShareGroupChatContent content = (ShareGroupChatContent) message.getMessageContent();
        Chat chat = content.getChat();
        if (chat == null) {
            return;
        }

        IImageModule manager = LarkModuleManager.getModule(IImageModule.class);
        // The same name is built from the chat id and passed to both the fallback avatar generator
        // and the avatar loader. A chat with id 42 gives 42.jpg.
        String fileName = chat.getId() + ".jpg";
        String avatarKey = chat.getAvatarKey();
        Bitmap defaultBitmap = FakeAvatarCreator.createFakeAvatarForGroupChat(context, fileName, avatarKey);
        manager.loadAvatar(this.context, fileName, defaultBitmap, avatarKey, shareGroupChatMessageContentHolder.avatarImage,
                40, 40);

        String description = chat.getDescription();
        // Without a description the title may use two lines and the description view is hidden.
        // With one, the title is held to a single line and the description is shown below it.
        if (TextUtils.isEmpty(description)) {
            shareGroupChatMessageContentHolder.groupTitle.setMaxLines(2);
            shareGroupChatMessageContentHolder.groupDescription.setVisibility(View.GONE);
        } else {
            shareGroupChatMessageContentHolder.groupTitle.setMaxLines(1);
            shareGroupChatMessageContentHolder.groupDescription.setVisibility(View.VISIBLE);
            shareGroupChatMessageContentHolder.groupDescription.setText(description);
        }
        shareGroupChatMessageContentHolder.groupTitle.setText(chat.getName());

        ShareGroupChatHelper.bindShareGroupChat(context, shareGroupChatMessageContentHolder.joinButton, message, 0);
        ShareGroupChatHelper.setupProfileClick(context, shareGroupChatMessageContentHolder.contentUp, message);

        // One listener instance is shared by the card's upper part, its root, the join button and
        // the outer bubble, so a long press on any of them gets the same handling.
        View.OnLongClickListener lisener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return ChatWindowMessageBinder.handleLongClick(view, holder);
            }
        };
        shareGroupChatMessageContentHolder.contentUp.setOnLongClickListener(lisener);
        shareGroupChatMessageContentHolder.contentRoot.setOnLongClickListener(lisener);
        shareGroupChatMessageContentHolder.joinButton.setOnLongClickListener(lisener);
        holder.bubble.setOnLongClickListener(lisener);
    }
}
