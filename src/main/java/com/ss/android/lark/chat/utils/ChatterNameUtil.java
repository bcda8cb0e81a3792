package com.ss.android.lark.chat.utils;

import android.text.TextUtils;

import com.ss.android.lark.chat.IChatterNameService.NameDisplayRule;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.Comparator;
import java.util.Locale;

/**
 * Which of a chatter's names to show: the real (localized) name, the alias the user gave them, or
 * the nickname they use in a chat, in the order a display rule says.
 */
public class ChatterNameUtil {
    private static final Comparator<Chatter> NAME_COMPARATOR = new Comparator<Chatter>() {
        @Override
        public int compare(Chatter lhs, Chatter rhs) {
            String l = sortKey(lhs);
            String r = sortKey(rhs);
            int byInitial = Character.compare(initialOf(l), initialOf(r));
            return byInitial != 0 ? byInitial : l.compareToIgnoreCase(r);
        }
    };

    public static String getDisplayName(Chatter chatter, NameDisplayRule rule) {
        if (chatter == null) {
            return "";
        }
        String nickName = chatter instanceof ChatChatter ? ((ChatChatter) chatter).getNickName() : null;
        return getDisplayName(chatter.getName(), chatter.getEnName(), chatter.getLocalizedName(), nickName,
                chatter.getAlias(), rule);
    }

    /**
     * The first non-empty name in the rule's order; the real name (localized if there is one) comes
     * last, so the result is empty only when every name is.
     */
    public static String getDisplayName(String name, String enName, String localizedName, String nickName,
                                        String alias, NameDisplayRule rule) {
        String realName = !TextUtils.isEmpty(localizedName) ? localizedName : (!TextUtils.isEmpty(name) ? name : enName);
        if (rule == null) {
            rule = NameDisplayRule.NAME;
        }
        switch (rule) {
            case ALIAS_NAME:
                return firstNonEmpty(alias, realName);
            case NICKNAME_ALIAS_NAME:
                return firstNonEmpty(nickName, alias, realName);
            case ALIAS_NICKNAME_NAME:
                return firstNonEmpty(alias, nickName, realName);
            case NICKNAME_NAME:
                return firstNonEmpty(nickName, realName);
            case NICKNAME_WITH_ALIAS:
                return firstNonEmpty(nickName, getNameWithAlias(realName, alias));
            case NAME:
            default:
                return firstNonEmpty(realName);
        }
    }

    /**
     * Same order as getDisplayName, with the alias shown for the display alias slot.
     */
    public static String formatDisplayName(String name, String enName, String alias, String displayAlias,
                                           String localizedName, NameDisplayRule rule) {
        return getDisplayName(name, enName, localizedName, displayAlias, alias, rule);
    }

    public static String buildDisplayName(String name, String enName, String localizedName, String nickName,
                                          String alias, NameDisplayRule rule) {
        return getDisplayName(name, enName, localizedName, nickName, alias, rule);
    }

    /**
     * "name (alias)" when there is an alias that differs from the name, else the name.
     */
    public static String getNameWithAlias(String name, String alias) {
        if (TextUtils.isEmpty(alias) || TextUtils.equals(name, alias)) {
            return name == null ? "" : name;
        }
        if (TextUtils.isEmpty(name)) {
            return alias;
        }
        return name + " (" + alias + ")";
    }

    /**
     * An anonymous sender's name is masked to its first character and "**".
     */
    public static String getFormattedName(boolean isAnonymous, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return isAnonymous ? name.substring(0, 1) + "**" : name;
    }

    /**
     * The letter a chatter is filed under in a list: from the pinyin of the name for Chinese,
     * else from the English name or the name; '#' when it is not a letter.
     */
    public static char getNameInitial(Chatter chatter, Locale locale) {
        if (chatter == null) {
            return '#';
        }
        String pinyin = chatter.getNamePinyin();
        if (!TextUtils.isEmpty(pinyin) && !"#".equals(pinyin)) {
            return initialOf(pinyin);
        }
        return getNameInitialFromFields(chatter.getName(), chatter.getEnName(), chatter.getAlias(), locale);
    }

    public static char getNameInitialFromFields(String name, String enName, String alias, Locale locale) {
        boolean english = locale != null && "en".equals(locale.getLanguage());
        String source = english ? firstNonEmpty(enName, alias, name) : firstNonEmpty(alias, name, enName);
        return initialOf(source);
    }

    /**
     * Orders chatters by their initial, then by name, ignoring case.
     */
    public static Comparator<Chatter> getNameComparator() {
        return NAME_COMPARATOR;
    }

    private static String sortKey(Chatter chatter) {
        String pinyin = chatter.getNamePinyin();
        return !TextUtils.isEmpty(pinyin) ? pinyin : firstNonEmpty(chatter.getEnName(), chatter.getName());
    }

    private static char initialOf(String text) {
        if (TextUtils.isEmpty(text)) {
            return '#';
        }
        char c = Character.toUpperCase(text.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    private static String firstNonEmpty(String... names) {
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }
}
