package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * The answer of the page when its JS core was made: the client vars it holds and its settings.
 */
public class CreateJSCoreResultWrapper {
    private final ClientVarsWrapper clientVars;
    private final ConfigWrapper config;

    public CreateJSCoreResultWrapper(Model.CreateJSCoreResult result) {
        this.clientVars = new ClientVarsWrapper(result.getClientVars());
        this.config = new ConfigWrapper(result.getConfig());
    }

    public ClientVarsWrapper getClientVars() {
        return clientVars;
    }

    public ConfigWrapper getConfig() {
        return config;
    }
}
