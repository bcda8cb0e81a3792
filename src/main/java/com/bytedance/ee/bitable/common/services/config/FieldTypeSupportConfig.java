package com.bytedance.ee.bitable.common.services.config;

/**
 * Which field types the app may create and edit, as the page's settings give it.
 */
public class FieldTypeSupportConfig {
    private final boolean attachmentSupported;

    public FieldTypeSupportConfig(boolean attachmentSupported) {
        this.attachmentSupported = attachmentSupported;
    }

    public boolean isAttachmentSupported() {
        return attachmentSupported;
    }
}
