/*
 * Entry point for handing a received notice to a notification handler.
 */
package com.ss.android.lark.push.rust.common;

import com.ss.android.lark.chat.service.entity.Notice;

/**
 * Function: push时，一般有model层的处理---send(model)--.--app端展示
 */
public interface IBaseNotification {
    void handleNotice(Notice notice);
}
