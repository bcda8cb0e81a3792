package com.bytedance.ee.bear.jsbridge.jsapi.entity;

import java.io.Serializable;

/**
 * A model the page's JavaScript sends to a bridge handler, parsed from the call's JSON.
 */
public interface BaseJSModel extends Serializable {
}
