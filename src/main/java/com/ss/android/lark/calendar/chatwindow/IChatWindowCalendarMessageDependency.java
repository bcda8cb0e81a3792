/*
 * Declares what the chat window must supply for calendar messages. That is display text for
 * calendar content, plus holder views for calendar, chat and pinned messages in a multi-type
 * RecyclerView list of MessageInfo or other item types.
 */
package com.ss.android.lark.calendar.chatwindow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.ss.android.lark.calendar.service.entity.CalendarContent;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

public interface IChatWindowCalendarMessageDependency {
    String getCalendarContentText(Context context, CalendarContent calendarContent);

    MultiTypeItemHolderView<MessageInfo,? extends RecyclerView.ViewHolder> createCalendarMessageView(Context context);

    /**
     * The chat may be null, as the annotation allows.
     */
    MultiTypeItemHolderView<MessageInfo,? extends RecyclerView.ViewHolder> createChatMessageView(Context context,@Nullable Chat chat);

    <T> MultiTypeItemHolderView<T,? extends RecyclerView.ViewHolder> createPinMessageView(Context context, IPinInfoProvider<T> iPinInfoProvider);

    /**
     * Gives a pin holder view its pinned message, title and subtitle; setPinInfo takes an item of
     * the same type T the pin holder view is built for.
     */
    interface IPinInfoProvider<T>{
        Message getPinMessage();

        String getPinTitle();

        String getPinSubtitle();

        void setPinInfo(T t);
    }
}
