/*
 * Base for per-scene binder tables. The constructor calls registerBinders, so a subclass runs it
 * before its own fields are initialized and may only use context and binders there. bind first
 * restores interaction on the item's child views and runs the common
 * ChatWindowMessageBinder.bindItem. It then picks a content binder by item type, with -1 as the
 * fallback, and disables interaction again when flag 64 is set. Saved states live in view tags,
 * which restoreClickState reads and clears after saveAndDisableClickState has written them.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.lark.signinsdk.base.Log;

/**
 * 用于绑定特定类型的消息，如聊天界面，合并转发，密聊界面的消息
 */
public abstract class MessageContentDataBinderFactory {


    protected final Context context;
    /**
     * Keyed by the item type from getItemTypeForMessage, with -1 as the fallback entry. Filled
     * only by registerBinders.
     */
    protected SparseArray<DataBinder<ChatWindowCommonHolder, MessageUIItem>> binders;


    public MessageContentDataBinderFactory(Context context) {
        this.context = context;
        this.binders = new SparseArray<>(16);
        registerBinders();
    }

    protected abstract void registerBinders();

    public void bind(final ChatWindowCommonHolder holder, int position, MessageUIItem item,
                               Chat chat, int flag, int type) {
        // Restoring runs before anything is bound. That way a recycled holder disabled by an
        // earlier bind with flag 64 gets its saved states back before new listeners are set.
        setChildrenInteractive(holder, true);
        ChatWindowMessageBinder.bindItem(context, holder, position, item, chat, flag, type);

        DataBinder<ChatWindowCommonHolder, MessageUIItem> binder =
                binders.get(LarkChatWindowMsgListAdapter.getItemTypeForMessage(item.getMessage()));
        if (binder == null) {
            binder = binders.get(-1);
        }
        // Neither the type's binder nor the -1 entry is registered. The common parts stay bound,
        // and returning here also skips the flag 64 step.
        if (binder == null) {
            return;
        }

        // Only ClassCastException is caught, as when a holder or content cast does not match the
        // type. It is logged with the message type, chat id and message id, and the flag step
        // still runs.
        try {
            binder.bind(holder, position, item);
        } catch (ClassCastException exception) {
            Log.e("chatwindow", "数据绑定时错误， 消息类型为："
                            + item.getMessage().getType()
                            + ", chatId:" + chat.getId()
                            + ", messageId:" + item.getMessage().getId() + "\n" + exception.getMessage());
        }

        // Runs after the content binder, so the views and listeners it just set are disabled too.
        if (ViewHolderBinder.hasFlag(flag, 64)) {
            setChildrenInteractive(holder, false);
        }
    }

    /**
     * 设置view的可交互性
     * 用于避免点击/长按消息体中的子view
     * 如果要放开合并消息场景下的子view点击/长按，请注意下这个函数的逻辑
     * */
    private void setChildrenInteractive(ChatWindowCommonHolder holder, boolean interactive) {
        // Only direct children of the item view are walked. Each one recurses into its own
        // subtree.
        if(!(holder.itemView instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) holder.itemView;
        int containerChildCount = container.getChildCount();
        for (int i = 0; i < containerChildCount; i++) {
            if (interactive) {
                restoreClickState(container.getChildAt(i));
            } else {
                saveAndDisableClickState(container.getChildAt(i));
            }
        }
    }

    /**
     * 恢复view的交互性
     * */
    private void restoreClickState(View view) {
        // A missing long-click tag means this view was not disabled, and its children are skipped
        // as well. This relies on saveAndDisableClickState tagging a parent together with its
        // whole subtree.
        if(view.getTag(R.id.chat_window_long_clickable) == null){
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                restoreClickState(container.getChildAt(i));
            }
        }


        final Object longClickTag = view.getTag(R.id.chat_window_long_clickable);
        final Object clickTag = view.getTag(R.id.chat_window_clickable);
        final Object enableTag = view.getTag(R.id.chat_window_enable);

        // The tags are cleared, so a second restore does nothing until the view is disabled again.
        view.setTag(R.id.chat_window_long_clickable, null);
        view.setTag(R.id.chat_window_clickable, null);
        view.setTag(R.id.chat_window_enable, null);

        if(longClickTag != null){
            view.setLongClickable((Boolean) longClickTag);
        }
        if(clickTag != null){
            view.setClickable((Boolean) clickTag);
        }
        if(enableTag != null){
            view.setEnabled((Boolean) enableTag);
        }
    }

    /**
     * 禁止view操作，保存原来的交互状态
     * */
    private void saveAndDisableClickState(View view) {
        // Children are saved before the parent. Every visited view gets all three tags, even one
        // that was not interactive, so restore can find it.
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                saveAndDisableClickState(container.getChildAt(i));
            }
        }

        view.setTag(R.id.chat_window_long_clickable, view.isLongClickable());
        view.setTag(R.id.chat_window_clickable, view.isClickable());
        view.setTag(R.id.chat_window_enable, view.isEnabled());

        if(view.isLongClickable()) {
            view.setLongClickable(false);
        }
        if(view.isClickable()){
            view.setClickable(false);
        }
        if(view.isEnabled()){
            view.setEnabled(false);
        }
    }

    /**
     * Type 0 and any unknown value give ChatWindowDataBinderFactory, 1 gives the merge-forward
     * factory and 2 the secret-chat factory. Each call builds a new factory with fresh binders.
     */
    public static MessageContentDataBinderFactory create(Context context, int type) {
        switch (type){
            case 0:
                return new ChatWindowDataBinderFactory(context);
            case 1:
                return new MergeForwardDataBinderFactory(context);
            case 2:
                return new SecretChatDataBinderFactory(context);
            default:
                return new ChatWindowDataBinderFactory(context);
        }
    }
}
