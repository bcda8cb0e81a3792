package com.bytedance.ee.bitable.common.statemachine.model;

/**
 * Whether the current table shows a view or a field of a kind the app does not support.
 */
public class TableNonsupportInfo {
    public boolean viewNonsupport;
    public boolean fieldNonsupport;

    public boolean isNonsupport() {
        return viewNonsupport || fieldNonsupport;
    }

    public void clear() {
        viewNonsupport = false;
        fieldNonsupport = false;
    }
}
