package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Hears that the current table, view or a field holds a kind the app does not support.
 */
public interface IUINonsupportHandler {

    default void onTableNonsupport(boolean nonsupport) {
    }

    default void onViewNonsupport(boolean nonsupport) {
    }

    default void onFieldNonsupport(boolean nonsupport) {
    }

    default void onAuthenticityChanged(boolean authenticity) {
    }
}
