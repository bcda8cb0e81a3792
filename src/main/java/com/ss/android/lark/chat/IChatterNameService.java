/*
 * Builds the names shown for chatters and chats. It picks among a chatter's name, English name,
 * alias, display alias and localized name according to a NameDisplayRule, and it derives name
 * initials for a locale. The update methods take lists of chatters or chat chatters whose names
 * the service should hold. getChatterName then looks a name up by id.
 */
package com.ss.android.lark.chat;

import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.List;
import java.util.Locale;

public interface IChatterNameService {

    String getDisplayName(Chatter chatter, NameDisplayRule nameRule);

    String getFormattedName(boolean isAnonymous, String name);

    String getNameWithAlias(String name, String alias);

    char getNameInitial(Chatter chatter, Locale systemLocale);

    /**
     * Field-level form of getNameInitial, taking the name parts directly instead of a Chatter.
     */
    char getNameInitialFromFields(String name, String enName, String alias, Locale systemLocale);

    /**
     * Takes every name variant plus the rule that orders them, so it can work without a Chatter
     * object.
     */
    String formatDisplayName(String name,
                             String enName,
                             String alias,
                             String displayAlias,
                             String localizedName,
                             NameDisplayRule nameRule);

    void updateChatChatterNames(List<ChatChatter> chatChatters);

    void updateChatterNames(List<Chatter> chatters);

    /**
     * The name shown for a chat (isGroup) or a chatter, by its id; "" when it is not known.
     */
    String getChatterName(boolean isGroup, String id);

    /**
     * Each constant carries the int code used by getNumber and forNumber, from 1 to 6.
     */
    enum NameDisplayRule {
        NAME(1),
        ALIAS_NAME(2),
        NICKNAME_ALIAS_NAME(3),
        ALIAS_NICKNAME_NAME(4),
        NICKNAME_NAME(5),
        NICKNAME_WITH_ALIAS(6),
        ;

        /**
         * The initial 0 is always replaced by the constructor, so every constant holds a value
         * from 1 to 6.
         */
        private int value = 0;

        NameDisplayRule(int value) {
            this.value = value;
        }

        /**
         * getNumber and forNumber are inverses for every constant: NICKNAME_NAME.getNumber() is 5,
         * and forNumber(5) gives NICKNAME_NAME.
         */
        public int getNumber() {
            return value;
        }

        /**
         * Delegates to forNumber, so it also gives null outside 1 to 6. It overloads the enum's
         * built-in valueOf(String) and does not replace it.
         */
        public static NameDisplayRule valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Any value other than 1 to 6 gives null, so callers must handle a null rule.
         */
        public static NameDisplayRule forNumber(int value) {
            switch (value) {
                case 1:
                    return NAME;
                case 2:
                    return ALIAS_NAME;
                case 3:
                    return NICKNAME_ALIAS_NAME;
                case 4:
                    return ALIAS_NICKNAME_NAME;
                case 5:
                    return NICKNAME_NAME;
                case 6:
                    return NICKNAME_WITH_ALIAS;
                default:
                    return null;
            }
        }
    }
}
