package com.bytedance.ee.bitable.business.base.statehandler;

/**
 * The screen side of a state handler: each handler's HandlerCallback extends it.
 */
public interface ICallback {
}
