/*
 * Renders a millisecond epoch time as text, given a pattern string.
 */
package com.ss.android.lark.log;

public interface ILogDateFormater { String format(String format, long timeMillis); }
