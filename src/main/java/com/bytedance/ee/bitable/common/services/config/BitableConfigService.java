package com.bytedance.ee.bitable.common.services.config;

import android.content.Context;

import com.bytedance.ee.bear.contract.ModuleSingletonService;

/**
 * The page's settings for the bitable screens, one set per process: the main page writes them
 * when a page's JS core is made, the screens read them.
 */
public class BitableConfigService implements ModuleSingletonService.SingletonService {
    private final FieldSetupConfig fieldSetupConfig = new FieldSetupConfig(null, null, null);
    private final Context context;
    private FilterConfig filterConfig;
    private SortConfig sortConfig;
    private final AttachmentConfig attachmentConfig = new AttachmentConfig();
    private final FieldTypeSupportConfig fieldTypeSupportConfig = new FieldTypeSupportConfig(true);

    /**
     * The filter's and the sort's settings name their choices in the app's language, read from
     * the context when first asked for.
     */
    public BitableConfigService(Context context) {
        this.context = context;
    }

    public FieldSetupConfig getFieldSetupConfig() {
        return fieldSetupConfig;
    }

    public synchronized FilterConfig getFilterConfig() {
        if (filterConfig == null) {
            filterConfig = new FilterConfig(context);
        }
        return filterConfig;
    }

    public synchronized SortConfig getSortConfig() {
        if (sortConfig == null) {
            sortConfig = new SortConfig(context);
        }
        return sortConfig;
    }

    public AttachmentConfig getAttachmentConfig() {
        return attachmentConfig;
    }

    public FieldTypeSupportConfig getFieldTypeSupportConfig() {
        return fieldTypeSupportConfig;
    }
}
