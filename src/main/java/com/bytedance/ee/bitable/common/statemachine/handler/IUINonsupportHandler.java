package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Hears that the current table, view or a field holds a kind the app does not support.
 */
public interface IUINonsupportHandler {

    void onTableNonsupport(boolean nonsupport);

    void onViewNonsupport(boolean nonsupport);

    void onFieldNonsupport(boolean nonsupport);
}
