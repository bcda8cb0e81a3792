package com.bytedance.ee.bitable.common.statemachine.state;

import java.util.List;

/**
 * Runnable that calls notifyNonsupportField with the captured handler list and flag.
 */
final /* synthetic */ class BaseState$$Lambda$2 implements Runnable {
    private final List arg$1;
    private final boolean arg$2;

    BaseState$$Lambda$2(List list, boolean z) {
        this.arg$1 = list;
        this.arg$2 = z;
    }

    @Override
    public void run() {
        BaseState.notifyNonsupportField(this.arg$1, this.arg$2);
    }
}
