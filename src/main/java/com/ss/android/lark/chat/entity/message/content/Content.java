package com.ss.android.lark.chat.entity.message.content;

import java.io.Serializable;

/**
 * The body of a message; each message type has its own subclass.
 */
public abstract class Content implements Serializable {

}
