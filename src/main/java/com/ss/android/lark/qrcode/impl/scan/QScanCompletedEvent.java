/*
 * An event with no fields; only its type tells subscribers anything.
 */
package com.ss.android.lark.qrcode.impl.scan;

import com.ss.android.eventbus.BaseEvent;

public class QScanCompletedEvent extends BaseEvent {

    public QScanCompletedEvent() {

    }
}
