package com.bytedance.ee.bitable.common.services.jsres;

public interface IConstants {
    /**
     * The module the page's JS bundle registers with the React host.
     */
    String JS_MODULE_RN = "bitable";
}
