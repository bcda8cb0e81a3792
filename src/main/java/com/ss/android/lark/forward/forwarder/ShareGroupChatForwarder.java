/*
 * Shares a group chat as a card into picked chats, with an optional description typed in a custom
 * dialog. forwardToPickedTargets builds that dialog: a title with the chat name, a single avatar
 * and name for one pick or a five-column grid for several, and a description box kept in
 * messageInput. Confirm re-reads the chat and stops with a toast if the chat is gone, or if the
 * user is not the owner and card sharing is not allowed; otherwise it calls forwardMessage.
 * forwardToChatIds sends the card and, when the description is not empty, a text right after it in
 * each chat, then closes the page.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.service.dto.message.params.ShareGroupMessageParams;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.view.selected.ForwardSendDialogAdapter;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.chat.ChatHitPoint;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.KeyboardUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareGroupChatForwarder extends ForwardBase {


    /**
     * Description box from the most recent dialog. forwardToChatIds reads its text, so it is null
     * until forwardToPickedTargets has built a dialog.
     */
    private EditText messageInput;
    private Context context;
    /**
     * The group chat being shared. Its id is used to re-read the chat on confirm, and the object
     * is attached to every card.
     */
    private Chat chat;
    IChatService chatService3 = LarkModuleManager.getModule(IChatModule.class).getChatService();
    IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();

    protected ShareGroupChatForwarder(Activity activity, Chat chat) {
        super(activity);
        context = activity;
        this.chat = chat;
    }

    @Override
    public boolean canForward() {
        return chat != null;
    }

    @Override
    public void forwardToPickedTargets(final List<CommonPickBean> pickBeans) {
        // An empty pick list returns without building the dialog.
        if (pickBeans.isEmpty()) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(activity);
        String chatName = chat.getName();
        // A null or empty chat name falls back to the generic group chat label in the title.
        if (TextUtils.isEmpty(chatName)) {
            chatName = UIUtils.getString(context, R.string.Lark_Legacy_GroupChat);
        }
        String title = UIHelper.mustacheFormat(R.string.Lark_Legacy_ShareGroupChatFormat, "chat_name", chatName);
        dialog.setTitleText(title);
        ViewGroup content = dialog.getContentContainer();
        // The container is cleared so only the inflated share layout shows.
        content.removeAllViews();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.share_group_chat_dialog, content, false);
        contentView.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_1));

        View singlePickContainer = contentView.findViewById(R.id.single_pick_container);
        ImageView singlePickAvatar = (ImageView) contentView.findViewById(R.id.single_pick_avatar);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) singlePickAvatar.getLayoutParams();
        // Adds a 15dp left margin to the single-pick avatar and keeps the other margins at zero.
        layoutParams.setMargins(UIUtils.dp2px(activity, 15F), 0, 0, 0);
        singlePickAvatar.setLayoutParams(layoutParams);

        TextView singlePickName = (TextView) contentView.findViewById(R.id.single_pick_name);
        RecyclerView multiPickRecycler = (RecyclerView) contentView.findViewById(R.id.multi_pick_rv);
        messageInput = (EditText) contentView.findViewById(R.id.iv_share_group_chat_description);

        // Exactly one pick uses the single avatar-and-name row; two or more use the grid. Example:
        // 3 picks fill one row of the 5-column grid.
        if (pickBeans.size() == 1) {
            CommonPickBean pickBean = pickBeans.get(0);
            multiPickRecycler.setVisibility(View.GONE);
            singlePickContainer.setVisibility(View.VISIBLE);

            LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, pickBean.getAvatarKey(),
                    singlePickAvatar, 40, 40);

            singlePickName.setText(pickBean.getTitle());
        } else {
            multiPickRecycler.setVisibility(View.VISIBLE);
            singlePickContainer.setVisibility(View.GONE);

            GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
            multiPickRecycler.setLayoutManager(layoutManager);
            ForwardSendDialogAdapter multiPickAdapter = new ForwardSendDialogAdapter();
            multiPickRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 10dp of space below each grid item.
                    outRect.bottom = UIUtils.dp2px(ShareGroupChatForwarder.this.activity, 10F);
                }
            });

            multiPickAdapter.addAll(pickBeans);
            multiPickRecycler.setAdapter(multiPickAdapter);
        }

        dialog.setPositiveButton(UIHelper.getString(R.string.Lark_Legacy_ConfirmTip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat is fetched again at click time, so ownership and permission changes
                // made after the dialog opened are seen.
                Chat currentChat = chatService3.getChat(chat.getId());
                if (currentChat == null) {
                    UIToast.showToast(context, UIUtils.getString(context, R.string.Lark_Legacy_ShareGroupFailed));
                    return;
                } else {
                    String currentUserId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
                    if (!currentUserId.equals(currentChat.getOwnerId())) {
                        // 非群主
                        if (currentChat.getShareCardPermission() == Chat.ShareCardPermission.NOT_ALLOWED) {
                            //说明权限不允许，toast提示
                            UIToast.showToast(activity, UIUtils.getString(context, R.string.Lark_Legacy_ShareGroupOwnerClose));
                            return;
                        }
                    }
                }
                // Reached only when the chat exists and the user either owns it or is not blocked
                // by the share-card permission.
                forwardMessage(pickBeans);

                // The hit point records whether a description was typed.
                ChatHitPoint.Companion.reportShareGroup(!TextUtils.isEmpty(messageInput.getText()));
            }
        });
        dialog.setContent(contentView);
        dialog.setNegativeButtonText(UIUtils.getString(context, R.string.Lark_Legacy_Cancel));
        dialog.show();


    }

    @Override
    public void forwardToChatIds(Map<String, String> chatIds) {
        List<String> chatIdList = new ArrayList<>(chatIds.size());
        chatIdList.addAll(chatIds.keySet());
        // Targets are resolved through getChatMap and the loop walks the returned chats, so an id
        // with no entry in that map gets nothing sent.
        Map<String, Chat> chats = chatService3.getChatMap(new ArrayList<String>(chatIds.keySet()));
        for (Chat chat : chats.values()) {
            // The card takes the chat's last message position and the description takes position +
            // 1, so the text follows the card. Example: last position 40 puts the card at 40 and
            // the text at 41.
            int position = chat.getLastMessagePosition();
            String chatId = chat.getId();

            // setChat receives the field this.chat, the group being shared; the loop variable chat
            // is the target.
            messageService.sendMessageRequest(ShareGroupMessageParams.builder()
                    .withChatId(chatId)
                    .withPosition(position)
                    .setChat(this.chat)
                    .build());
            // The text is read from the same input in each pass, so every chat gets the same
            // description.
            String text = messageInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                messageService.sendMessageRequest(TextMessageParams.validate()
                        .withChatId(chatId)
                        .withPosition(position + 1)
                        .setContent(RichTextCreator.createRichText(text))
                        .build());
            }


        }
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The keyboard is hidden against messageInput before the activity finishes, inside
                // the posted runnable.
                KeyboardUtils.hideSoftInput(ShareGroupChatForwarder.this.activity, messageInput);
                ShareGroupChatForwarder.this.activity.finish();
            }
        });
    }

    @Override
    public String getChatId() {
        return chat.getId();
    }

    @Override
    public boolean isSupportedType(int chatType) {
        // A chatType of 10 or more shows the "no more" toast and returns true; anything lower
        // returns false.
        if (chatType >= 10) {
            UIToast.showToast(activity, UIHelper.getString(R.string.Lark_Legacy_ShareGroupChatNoMore));
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        // Fixed type code for this forwarder.
        return 1;
    }
}
