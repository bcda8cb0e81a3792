/*
 * Abstract, empty Serializable base type for event classes to extend.
 */
package com.ss.android.lark.chat.entity.message.content.event;

import java.io.Serializable;

public abstract class SystemEvent implements Serializable {
}
