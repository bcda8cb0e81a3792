/*
 * Declares ResponseCode, a public class in this package with no members.
 */
package com.ss.android.lark.larkweb.handlers;

public class ResponseCode {
}
