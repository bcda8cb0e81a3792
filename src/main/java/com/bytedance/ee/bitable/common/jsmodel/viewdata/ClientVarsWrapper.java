package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * What the JS core holds of the document once made: the base and the current view's records.
 */
public class ClientVarsWrapper {
    private final BaseWrapper base;
    private final ViewDeltaWrapper viewDelta;

    public ClientVarsWrapper(Model.ClientVars clientVars) {
        this.base = new BaseWrapper(clientVars.getBase());
        this.viewDelta = new ViewDeltaWrapper(clientVars.getViewDelta());
    }

    public BaseWrapper getBase() {
        return base;
    }

    public ViewDeltaWrapper getViewDelta() {
        return viewDelta;
    }
}
