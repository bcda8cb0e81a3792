/*
 * Holds one process-wide ExtensionWrapper for other classes to read. getExtension returns null
 * until setExtension runs, and each later call replaces the stored wrapper.
 */
package com.bytedance.ee.larkbrand;

import com.bytedance.ee.larkbrand.service.ExtensionWrapper;

public class LarkExtensionManager {
    private ExtensionWrapper extensionWrapper;

    private LarkExtensionManager() {

    }

    static class Holder {
        private static LarkExtensionManager instance = new LarkExtensionManager();
    }

    public static LarkExtensionManager getInstance() {
        return Holder.instance;
    }

    public ExtensionWrapper getExtension() {
        return extensionWrapper;
    }

    public void setExtension(ExtensionWrapper extension) {
        extensionWrapper = extension;
    }
}
