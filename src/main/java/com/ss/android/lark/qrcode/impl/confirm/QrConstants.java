/*
 * Holds no constants or members; the class body is empty.
 */
package com.ss.android.lark.qrcode.impl.confirm;

public class QrConstants {
}
