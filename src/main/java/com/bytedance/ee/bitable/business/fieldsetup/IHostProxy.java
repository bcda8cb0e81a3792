package com.bytedance.ee.bitable.business.fieldsetup;

import com.bytedance.ee.bitable.common.services.config.FieldTypeSupportConfig;

/**
 * What the field setup screen's host gives its parts: which field types may be chosen.
 */
public interface IHostProxy {
    FieldTypeSupportConfig getFieldSupportConfig();
}
