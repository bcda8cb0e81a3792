/*
 * Static helpers that bind the chat window's time separator rows and system message rows. bindTime
 * chooses among the new-day, new-message and combined dividers from the item's first and last
 * flags, and formats the date and time in the app's language locale. bindSystem shows an
 * unsupported notice, a deletion tip or the system content text. Both first set the check label's
 * visibility and colour from a bit set through applyStatusFlags, which tests bits with hasFlag.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.SystemContentUtil;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.bean.TimeUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.LarkChatWindowSystemViewHolder;
import com.ss.android.lark.chatwindow.view.viewholder.LarkChatWindowTimeViewHolder;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.UIUtils;

import java.util.Locale;

public class ViewHolderBinder {
    /**
     * Looked up once when the class loads, and used by every bindTime call to get the current
     * locale.
     */
    static ILanguageSettingService languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();

    public static void bindTime(LarkChatWindowTimeViewHolder holder, TimeUIItem timeUIItem, int check) {
        applyStatusFlags(holder.mTimeCheckLabel, check);
        boolean isNewDay = timeUIItem.isFirst();
        boolean isNewMsgF00 = timeUIItem.isLast();
        Locale locale = languageSettingService.getLocale();
        // When the row is both the first of a day and the last before new messages, the single
        // combined divider carries the date and the two separate views are hidden.
        if (isNewDay && isNewMsgF00) { //分割线放在新的一天上
            holder.mNewDayTipView.setVisibility(View.GONE);
            holder.mNewMsgDividerView.setVisibility(View.GONE);
            holder.mNewMsgAddNewDayDividerView.setVisibility(View.VISIBLE);
            String date = DateTimeUtils.formatDate(CommonConstants.getAppContext(), timeUIItem.getDate(), locale);
            holder.mDayLabelTV.setText(date);
        } else {
            holder.mNewMsgAddNewDayDividerView.setVisibility(View.GONE);
            if (isNewDay) { //display date when day changed
                holder.mNewDayTipView.setVisibility(View.VISIBLE);
                String date = DateTimeUtils.formatDate(CommonConstants.getAppContext(), timeUIItem.getDate(), locale);
                holder.mDateLabelTV.setText(date);
            } else {
                holder.mNewDayTipView.setVisibility(View.GONE);
            }
            if (isNewMsgF00) { //display the new-message divider
                holder.mNewMsgDividerView.setVisibility(View.VISIBLE);
            } else {
                holder.mNewMsgDividerView.setVisibility(View.GONE);
            }
        }

        // A date whose epoch time is zero hides the time label instead of being formatted.
        if (timeUIItem.getDate().getTime() == 0) {
            holder.mTimeLabelTV.setVisibility(View.GONE);
        } else {
            String time = DateTimeUtils.formatTime(holder.mTimeLabelTV.getContext(), timeUIItem.getDate(), locale);
            holder.mTimeLabelTV.setText(time);
            holder.mTimeLabelTV.setVisibility(View.VISIBLE);
        }
    }

    // flags is a bit set of the item's check states
    public static void applyStatusFlags(View view, int flags) {
        // Without bit 64 the view is gone. With bit 64 it is invisible unless bit 1 or 4 is also
        // set; then it is visible, with a blue background if bit 2 or 8 is set and grey otherwise.
        // For example, 65 shows grey, 67 shows blue, and 1 alone hides the view.
        if (!hasFlag(flags, 64)) {
            UIUtils.setGone(view);
        } else {
            UIUtils.setInvisible(view);
            if (hasFlag(flags, 1) || hasFlag(flags, 4)) {
                UIUtils.setVisible(view);
                if (hasFlag(flags, 2) || hasFlag(flags, 8)) {
                    view.setBackgroundResource(R.color.lkui_blue_6);
                } else {
                    view.setBackgroundResource(R.color.lkui_grey_3);
                }
            }
        }
    }


    public static void bindSystem(Context context, LarkChatWindowSystemViewHolder holder, MessageUIItem item, int legacy, int check) {
        applyStatusFlags(holder.mSystemCheckLabel, check);
        // Any legacy value other than -1 goes on to read the message itself.
        if (legacy == -1) {
            // 处理不支持的系统消息
            holder.mSystemTV.setText(R.string.Lark_Legacy_UnsupportedMessage);
        } else {
            Message message = item.getMessageInfo().getMessage();
            if (message.getStatus() == Message.Status.DELETED) {
                String content;
                // When someone else's message is deleted, the tip names its sender using the
                // NICKNAME_NAME rule. The user's own deleted message gets a fixed text.
                if (!message.isFromMe()) {
                    ChatChatter messageSender = item.getMessageInfo().getMessageSender();
                    content = UIHelper.mustacheFormat(R.string.Lark_Legacy_Deletetip, "name", ChatterNameUtil.getDisplayName(messageSender, IChatterNameService.NameDisplayRule.NICKNAME_NAME));
                } else {
                    content = UIHelper.getString(R.string.Lark_Legacy_DeleteTipByYourself);
                }
                holder.mSystemTV.setText(content);
            } else {
                SystemContent systemContent = (SystemContent) message.getMessageContent();
                CharSequence systemText = SystemContentUtil.getSystemContentText(context, systemContent, message.getChatId());
                // An empty system text clears the label and returns before the movement method is
                // set.
                if (TextUtils.isEmpty(systemText)) {
                    holder.mSystemTV.setText("");
                    return;
                }
                // Only a SpannableStringBuilder result gets LinkMovementMethod, which lets the
                // clickable spans in it receive taps.
                if (systemText instanceof SpannableStringBuilder) {
                    holder.mSystemTV.setMovementMethod(LinkMovementMethod.getInstance());
                }
                holder.mSystemTV.setText(systemText);
            }
        }
    }

    /**
     * True only when every bit of flag is set in flags, so a flag of 0 always matches.
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
