/*
 * Declares no methods; implementing it adds only the type itself.
 */
package com.ss.android.lark.chatcommon;

public interface OnRetryClickListener {
}
