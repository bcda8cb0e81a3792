package com.bytedance.ee.bitable;

import com.bytedance.ee.bear.facade.common.BaseApplication;

/**
 * The bitable module's part of the docs process: one of the module applications the docs SDK
 * creates and drives with the app (ModuleApplicationProvider). The module keeps no process-wide
 * state of its own to set up at start.
 */
public class BitableApplication extends BaseApplication {
}
