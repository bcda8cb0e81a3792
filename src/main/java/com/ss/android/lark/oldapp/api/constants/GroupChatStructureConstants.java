/*
 * Declares a constants interface with no members.
 */
package com.ss.android.lark.oldapp.api.constants;

public interface GroupChatStructureConstants {
}
