/*
 * Runnable that holds a nonsupport handler list and a flag; running it passes both to
 * BaseState.notifyNonsupportField, so the field update can be queued.
 */
package com.bytedance.ee.bitable.common.statemachine.state;

import java.util.List;

final /* synthetic */ class BaseState$$Lambda$2 implements Runnable {
    private final List handlerList;
    private final boolean nonsupport;

    BaseState$$Lambda$2(List handlerList, boolean nonsupport) {
        this.handlerList = handlerList;
        this.nonsupport = nonsupport;
    }

    @Override
    public void run() {
        BaseState.notifyNonsupportField(this.handlerList, this.nonsupport);
    }
}
