/*
 * Binds recalled-message tips in the chat list. The tip names the recalling chatter as a tappable
 * @ mention when the message info carries one, otherwise it shows a generic recalled text. Taps on
 * the bubble and the text go to ChatWindowMessageBinder.handleClick. A re-edit button is shown,
 * and routed to the adapter's reEditListener, only for the sender's own re-editable message with
 * no recall user.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.RecallMessageContentHolder;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

public class RecallMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    private final Context context;

    /**
     * Package-private, so binders are created only from within this package.
     */
    RecallMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(final ChatWindowCommonHolder holder, int position, final MessageUIItem item) {
        RecallMessageContentHolder recallHolder = (RecallMessageContentHolder) holder.getReplyHolder();

        final MessageInfo messageInfo = item.getMessageInfo();
        final Message message = messageInfo.getMessage();
        String tipText;
        Chatter recallUser = messageInfo.getRecallUser();
        if (recallUser != null) {
            // The recaller's nickname-rule display name, wrapped in an @ tag, fills the "recaller"
            // placeholder, which makes the name tappable through the listener below.
            tipText = UIHelper.mustacheFormat(R.string.Lark_Legacy_MessageGroupRecallMessage, "recaller", AtRecognizer.buildAtTag(recallUser.getId(), ChatterNameUtil.getDisplayName(recallUser, IChatterNameService.NameDisplayRule.NICKNAME_NAME)));
        } else {
            tipText = UIHelper.getString(R.string.Lark_Legacy_MessageIsrecalled);
        }
        // The bubble and the tip text both use the shared click handling, so taps outside the @
        // mention behave as on other messages.
        holder.bubble.setOnClickListener(v -> ChatWindowMessageBinder.handleClick(v, holder));
        recallHolder.recallText.setContentText(null, tipText, false);
        recallHolder.recallText.setAtStringClickListner(new LinkEmojiTextView.IAtStringClickListenr() {
            @Override
            public boolean onAtLongClick(View widget, String url, String atRealId) {
                return false;
            }

            @Override
            public void onAtClick(View widget, String url, String atRealId) {
                LarkModuleManager.getModule(IOldAppModule.class).openUserProfileWithSource(context, atRealId, message.getChatId());
            }
        });
        recallHolder.recallText.setOnClickListener(v -> ChatWindowMessageBinder.handleClick(v, holder));
        //如果支持重新编辑，展示“重新编辑”默认不展示，当用户点击“重新编辑”，切换到重新编辑状态
        boolean canReEdit = message.isReEditable() && message.isFromMe() && messageInfo.getRecallUser() == null;
        if (canReEdit) {
            recallHolder.recallReEdit.setVisibility(View.VISIBLE);
            recallHolder.recallReEdit.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The adapter listener is read at tap time; with none set, the tap does
                    // nothing.
                    if (holder.msgListAdapter.reEditListener != null) {
                        holder.msgListAdapter.reEditListener.onReEdit(messageInfo);
                    }
                }
            });
        } else {
            recallHolder.recallReEdit.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled view from holding a previous message's
            // re-edit action.
            recallHolder.recallReEdit.setOnClickListener(null);
        }
    }

    public interface OnReEditListener {

        /**
         * 重新编辑
         */
        void onReEdit(MessageInfo messageInfo);
    }
}
