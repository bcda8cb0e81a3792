/*
 * Wires the four service fields of a MineSystemSettingModel by looking up each module through
 * LarkModuleManager and asking it for its service object.
 */
package com.ss.android.lark.mine.setting;

import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.resource.service.IResourceModule;

public final class MineSystemSettingModel$$ModuleBinder {

    /**
     * Each field receives the service its module exposes, and nothing else on target is touched.
     */
    public static void bind(MineSystemSettingModel target) {
        target.contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
        target.resourceService = LarkModuleManager.getModule(IResourceModule.class).getResourceService();
        target.dingAddressBook = LarkModuleManager.getModule(IDingModule.class).getDingAddressBook();
        target.featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
    }

}
