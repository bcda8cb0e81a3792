/*
 * Builds display text for system messages in a chat. For types in the visible list, the template
 * is first filled with plain-text contents. Each linked placeholder is then replaced by a span
 * built from its content values, with user and URL values made clickable to open a profile or
 * navigate. Other types fall back to the message's preformatted content. The order matters:
 * fillTemplate skips keys that have linked values, so those placeholders survive for
 * replacePlaceholder to swap in spans.
 */
package com.ss.android.lark.chat.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.ss.android.lark.chat.entity.message.content.ContentValue;
import com.ss.android.lark.chat.entity.message.content.ContentValueType;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.entity.message.content.SystemContentValue;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.SysContentNameClickableSpan;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.navigator.UrlParams;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.message.MessageHitPoint;
import com.ss.android.util.UIUtils;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * @see 系统消息工具类
 **/
public class SystemContentUtil {

    /**
     * Type numbers that get span-built text; any type not listed falls back to plain formatted
     * content. Only membership counts, not order.
     */
    private static final int[] visibleSystemTypes = {
            SystemContent.SystemMessageType.USER_START_GROUP_AND_INVITE.getNumber(),
            SystemContent.SystemMessageType.SYSTEM_WELCOME_USER.getNumber(),
            SystemContent.SystemMessageType.USER_INVITE_OTHERS_JOIN.getNumber(),
            SystemContent.SystemMessageType.USER_QUIT_GROUP.getNumber(),
            SystemContent.SystemMessageType.USER_REMOVE_OTHERS.getNumber(),
            SystemContent.SystemMessageType.DERIVE_FROM_P2P_CHAT.getNumber(),
            SystemContent.SystemMessageType.USER_JOIN_VIA_SHARE.getNumber(),
            SystemContent.SystemMessageType.TRANSFER_GROUP_CHAT_OWNER_AND_QUIT.getNumber(),
            SystemContent.SystemMessageType.USER_SYNC_MESSAGE.getNumber(),
            SystemContent.SystemMessageType.USER_INVITE_OTHERS_JOIN_CRYPTO_CHAT.getNumber(),
            SystemContent.SystemMessageType.USER_START_CRYPTO_GROUP_AND_INVITE.getNumber(),
            SystemContent.SystemMessageType.USER_START_GROUP.getNumber(),
            SystemContent.SystemMessageType.USER_JOIN_VIA_QR_CODE.getNumber(),
            SystemContent.SystemMessageType.USER_SHARE_DOC_PERMISSION.getNumber(),
            SystemContent.SystemMessageType.USER_CHANGE_DOC_PERMISSION.getNumber(),
            SystemContent.SystemMessageType.USER_SHARE_DOC_FOLDER.getNumber()
    };

    public static CharSequence getSystemContentText(Context context, SystemContent systemContent, String chatId) {
        // A linear scan over the list. systemContent must be non-null here, since getType() is
        // called before buildSystemContent's own null check.
        for (int visibleSystemType : visibleSystemTypes) {
            int number = systemContent.getType().getNumber();
            if (number == visibleSystemType) {
                return buildSystemContent(context, systemContent, chatId);
            }
        }
        return systemContent.getFormattedContent();
    }

    /**
     * source arrives as the chat id from getSystemContentText and is passed on as the source when
     * a user's profile is opened.
     */
    public static SpannableStringBuilder buildSystemContent(Context context, SystemContent systemContent, String source) {
        if (systemContent == null) {
            return null;
        }
        String content = fillTemplate(systemContent);
        SpannableStringBuilder originContent = new SpannableStringBuilder().append(content);
        Map<String, SystemContentValue> systemContents = systemContent.getSystemContents();
        // Each linked key K replaces every "{K}" in the text built so far; subSequence carries
        // spans from earlier keys into each new builder.
        for (Map.Entry<String, SystemContentValue> entry : systemContents.entrySet()) {
            String linkKey = "{" + entry.getKey() + "}";
            SpannableStringBuilder linkSpan = buildContentValueSpan(context, entry.getValue(), source);
            // A null value yields a null span, and replacePlaceholder then returns the text
            // unchanged, leaving the raw "{K}" in place.
            originContent = replacePlaceholder(originContent, linkKey, linkSpan);
        }
        return originContent;
    }

    private static SpannableStringBuilder buildContentValueSpan(Context context,
                                                                final SystemContentValue systemContentValue,
                                                                final String source
    ) {
        if (systemContentValue == null) {
            return null;
        }
        // Both modules are fetched once per value and captured by every click handler built in the
        // loop.
        final IOldAppModule oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
        final IUrlNavigator navigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String separator = getSeparator();
        // Values are joined with the localized separator S, so values "Ann" and "Bob" become "Ann"
        // + S + "Bob".
        for (int i = 0, len = systemContentValue.getContentValues().size(); i < len; i++) {
            final ContentValue contentValue = systemContentValue.getContentValues().get(i);
            if (i != 0) {
                builder.append(separator);
            }
            builder.append(contentValue.getValue());
            final ContentValueType type = contentValue.getContentValueType();
            // 不仅仅是人名，url也可以点击
            if (type == ContentValueType.USER || type == ContentValueType.URL) {
                // The span starts at the current length minus the value's length, so it covers
                // just the value just appended and not the separator. With INCLUSIVE_EXCLUSIVE,
                // text inserted at the start extends the span, while text inserted at the end does
                // not.
                builder.setSpan(new SysContentNameClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (type == ContentValueType.USER) {
                            // The user id is concatenated with an empty string to pass it as a
                            // String.
                            oldAppModule.openUserProfileWithSource(context, "" + contentValue.getId(), source);
                            MessageHitPoint.Companion.reportJoinOrLeaveGroupNameClick();
                        } else if (type == ContentValueType.URL) {
                            navigator.navigateWithParams(context, contentValue.getLink(),
                                    UrlParams.newBuilder().setFrom("message").build());
                        }
                    }
                }, builder.length() - contentValue.getValue().length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static SpannableStringBuilder replacePlaceholder(SpannableStringBuilder baseString, String placeholder, SpannableStringBuilder replacement) {
        if (baseString == null || placeholder == null || replacement == null) {
            return baseString;
        }
        // A new builder is filled instead of editing in place. Indices come from the plain-string
        // copy, which has the same length as baseString. Example: base "x{a}y{a}" with replacement
        // R finds index 1, appends "x"+R and sets lastIndex to 4. It then finds 5, appends "y"+R
        // and sets lastIndex to 8. The tail is empty, giving "xRyR".
        SpannableStringBuilder newString = new SpannableStringBuilder();
        String temp = baseString.toString();
        int lastIndex = 0;
        int index = -1;
        while ((index = temp.indexOf(placeholder, index + 1)) != -1) {
            newString.append(baseString.subSequence(lastIndex, index)).append(replacement);
            lastIndex = index + placeholder.length();
        }
        newString.append(baseString.subSequence(lastIndex, baseString.length()));
        return newString;
    }

    private static String fillTemplate(SystemContent systemContent) {
        String messageTemplate = systemContent.getMessageTemplate();
        Set<String> linkContents = systemContent.getSystemContents().keySet();
        Map<String, String> contents = systemContent.getContents();
        for (Map.Entry<String, String> entry : contents.entrySet()) {
            if (linkContents.contains(entry.getKey())) {
                continue;
            }
            // The braces are escaped for the regex and quoteReplacement keeps any $ or backslash
            // in the value literal; the key text itself goes into the pattern as given.
            messageTemplate = messageTemplate.replaceAll("\\{" + entry.getKey() + "\\}", Matcher.quoteReplacement(entry.getValue()));
        }

        return messageTemplate;
    }

    private static String getSeparator() {
        // Read from the app context on each call, not from the context passed to the builders.
        return UIUtils.getString(CommonConstants.getAppContext(), R.string.Lark_Legacy_SystemMessageSeparatorComma);
    }

}
