package com.ss.android.lark.openapi.jsapi.entity;

import java.io.Serializable;

/**
 * The arguments of a page's JS api call, read from the call's JSON.
 */
public interface BaseJSModel extends Serializable {
}
