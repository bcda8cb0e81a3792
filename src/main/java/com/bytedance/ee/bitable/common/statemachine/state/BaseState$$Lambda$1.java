/*
 * Runnable that holds a nonsupport handler list and a flag; running it passes both to
 * BaseState.notifyNonsupportView, so the view update can be queued.
 */
package com.bytedance.ee.bitable.common.statemachine.state;

import java.util.List;

final /* synthetic */ class BaseState$$Lambda$1 implements Runnable {
    private final List handlerList;
    private final boolean nonsupport;

    BaseState$$Lambda$1(List handlerList, boolean nonsupport) {
        this.handlerList = handlerList;
        this.nonsupport = nonsupport;
    }

    @Override
    public void run() {
        BaseState.notifyNonsupportView(this.handlerList, this.nonsupport);
    }
}
