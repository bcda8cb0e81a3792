/*
 * Supplies the channel service to the module system, creating one WschannelService per module
 * instance.
 */
package com.ss.android.lark.wschannel.service.impl;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.wschannel.service.IWschannelModule;
import com.ss.android.lark.wschannel.service.IWschannelService;

@ImplementModule(module = IWschannelModule.class)
public class WschannelModule implements IWschannelModule {

    /**
     * Created once, so every caller of getWschannelService shares the same connection state and
     * listener list.
     */
    private final IWschannelService wschannelService = new WschannelService();

    @Override
    public IWschannelService getWschannelService() {
        return wschannelService;
    }
}
