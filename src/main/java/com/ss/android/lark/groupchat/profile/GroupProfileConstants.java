/*
 * Empty class for group profile constants; it declares no members.
 */
package com.ss.android.lark.groupchat.profile;

public class GroupProfileConstants {
}
