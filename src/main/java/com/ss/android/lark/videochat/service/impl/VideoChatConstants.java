/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.ss.android.lark.videochat.service.impl;

public class VideoChatConstants {
}
