/*
 * Has no fields or methods; it is an empty entity type.
 */
package com.ss.android.lark.videochat.entity;

public class ReplyVCNotice {
}
