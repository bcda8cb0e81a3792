package com.bytedance.ee.bitable.common.services.config;

import com.bytedance.ee.bear.contract.ModuleSingletonService;

/**
 * The page's settings for the bitable screens, one set per process: the main page writes them
 * when a page's JS core is made, the screens read them.
 */
public class BitableConfigService implements ModuleSingletonService.SingletonService {
    private final FieldSetupConfig fieldSetupConfig = new FieldSetupConfig(null, null, null);
    private final FilterConfig filterConfig = new FilterConfig();
    private final SortConfig sortConfig = new SortConfig();
    private final AttachmentConfig attachmentConfig = new AttachmentConfig();
    private final FieldTypeSupportConfig fieldTypeSupportConfig = new FieldTypeSupportConfig(true);

    public FieldSetupConfig getFieldSetupConfig() {
        return fieldSetupConfig;
    }

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    public SortConfig getSortConfig() {
        return sortConfig;
    }

    public AttachmentConfig getAttachmentConfig() {
        return attachmentConfig;
    }

    public FieldTypeSupportConfig getFieldTypeSupportConfig() {
        return fieldTypeSupportConfig;
    }
}
