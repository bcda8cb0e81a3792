/*
 * Serves the chat window's calendar cards from a single lazily built instance. Two of the three
 * card factories return anonymous holder views that inflate the same title-and-content holder and
 * differ only in how they bind. The bot card reads the message's calendar body and fills the
 * holder through the static bindCalendarContent. The pinned item first hands the item to its
 * provider, then asks the provider for title, subtitle and message. Both show the event's summary
 * through getCalendarContentText, so an empty summary reads as the no-title text, while the shared
 * event card goes to its own holder view.
 */
package com.ss.android.lark.calendar.messagecard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.chatwindow.IChatWindowCalendarMessageDependency;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarContent;
import com.ss.android.lark.calendar.utils.CalendarDateTimeShowUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

/**
 * The calendar's message cards for the chat window: the shared event card, the calendar bot's
 * event card and the pinned calendar item, and the text a calendar message shows in a preview.
 */
public class ChatWindowCalendarMessage implements IChatWindowCalendarMessageDependency {

    /**
     * Volatile so that a thread reading a non-null instance also sees it fully built; it works
     * together with the locked second check in getInstance.
     */
    private static volatile ChatWindowCalendarMessage instance;

    public static ChatWindowCalendarMessage getInstance() {
        if (instance == null) {
            synchronized (ChatWindowCalendarMessage.class) {
                // Checked again under the lock because two threads can both pass the first check,
                // and only the first to enter may build the instance.
                if (instance == null) {
                    instance = new ChatWindowCalendarMessage();
                }
            }
        }
        return instance;
    }

    @Override
    public String getCalendarContentText(Context context, CalendarContent calendarContent) {
        // calendarContent must not be null. A null or empty summary gives the shared no-title
        // string; a summary such as Standup is shown as it is.
        String summary = calendarContent.getSummary();
        return TextUtils.isEmpty(summary) ? ResUtil.getString(R.string.Calendar_Common_NoTitle) : summary;
    }

    @Override
    public MultiTypeItemHolderView<MessageInfo, ? extends RecyclerView.ViewHolder> createCalendarMessageView(Context context) {
        return new ShareCalendarMessageHolderView(context);
    }

    @Override
    public MultiTypeItemHolderView<MessageInfo, ? extends RecyclerView.ViewHolder> createChatMessageView(Context context, @Nullable final Chat chat) {
        return new MultiTypeItemHolderView<MessageInfo, TitleAndContentViewHolder>(context) {
            @Override
            protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
                return TitleAndContentViewHolder.Factory.create(inflater, parent);
            }

            @Override
            public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
                TitleAndContentViewHolder viewHolder = (TitleAndContentViewHolder) holder;
                Message message = ((MessageInfo) item).getMessage();
                CalendarContent content = message.getMessageContent();
                // A message without a calendar body binds nothing and leaves the holder's views as
                // they were.
                if (content == null) {
                    return;
                }
                // The title goes through the same summary fallback as getCalendarContentText, so
                // the card shows the no-title text for an empty summary.
                bindCalendarContent(viewHolder, content, getCalendarContentText(this.context, content));
            }
        };
    }

    @Override
    public <T> MultiTypeItemHolderView<T, ? extends RecyclerView.ViewHolder> createPinMessageView(Context context, final IPinInfoProvider<T> iPinInfoProvider) {
        return new MultiTypeItemHolderView<T, TitleAndContentViewHolder>(context) {
            @Override
            protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
                return TitleAndContentViewHolder.Factory.create(inflater, parent);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
                TitleAndContentViewHolder viewHolder = (TitleAndContentViewHolder) holder;
                // The provider answers for the item last set on it.
                iPinInfoProvider.setPinInfo((T) item);
                // Title and subtitle come from the provider, which now answers for this item; the
                // rows below depend on whether its message carries a calendar body.
                viewHolder.titleView.setText(iPinInfoProvider.getPinTitle());
                viewHolder.nameTimeView.setText(iPinInfoProvider.getPinSubtitle());
                Message message = iPinInfoProvider.getPinMessage();
                // A missing pin message and a message with no calendar body both end in the hidden
                // rows below.
                CalendarContent content = message == null ? null : (CalendarContent) message.getMessageContent();
                if (content == null) {
                    viewHolder.contentView.setVisibility(View.GONE);
                    viewHolder.timeContentView.setVisibility(View.GONE);
                    return;
                }
                // Set visible on purpose because a recycled holder may have hidden this row for an
                // earlier item.
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(getCalendarContentText(this.context, content));
                CalendarDateTimeShowUtil.bindTimeShow(viewHolder.timeContentView, content);
            }
        };
    }

    /** The bot's card: the event's title, its place, who sent it and its time. */
    private static void bindCalendarContent(TitleAndContentViewHolder holder, CalendarContent content, String title) {
        holder.titleView.setText(title);
        String location = content.getLocation();
        // Both branches set visibility because holders are reused: a null or empty location hides
        // the row, and any other value shows it.
        if (TextUtils.isEmpty(location)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(location);
        }
        if (content.getBotMessageSender() != null) {
            holder.nameTimeView.setVisibility(View.VISIBLE);
            holder.nameTimeView.setText(content.getBotMessageSender().getName());
        } else {
            holder.nameTimeView.setVisibility(View.GONE);
        }
        CalendarDateTimeShowUtil.bindTimeShow(holder.timeContentView, content);
    }
}
