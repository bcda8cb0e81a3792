package com.bytedance.ee.bitable.common.services.jsres;

/**
 * Names of the bitable page's JS resources.
 */
public interface IConstants {
    /**
     * The React Native module the bitable JS core runs as.
     */
    String JS_MODULE_RN = "bitable";
}
