package com.bytedance.ee.larkbrand.service;

import com.bytedance.ee.larkbrand.service.brand.LanWrapper;
import com.bytedance.ee.larkbrand.service.brand.UserWrapper;
import com.bytedance.ee.larkbrand.service.extension.AppLogger;
import com.bytedance.ee.larkbrand.service.extension.LocationWrapper;
import com.bytedance.ee.larkbrand.service.extension.MiniMonitor;
import com.bytedance.ee.larkbrand.service.extension.OpenLarkNativeWrapper;
import com.bytedance.ee.larkbrand.service.extension.OpenLarkWebWrapper;
import com.bytedance.ee.larkbrand.service.extension.ShareToLarkWrapper;

/**
 * 汇总了小程序提供的所有Wrapper接口。
 */
public interface ExtensionWrapper extends
        LanWrapper,
        UserWrapper,
        AppLogger,
        LocationWrapper,
        MiniMonitor,
        OpenLarkNativeWrapper,
        OpenLarkWebWrapper,
        ShareToLarkWrapper {

    /**
     * 向小程序派发事件。
     *
     * @param eventName         需要派发的小程序事件
     */
    void dispatchEvent(String eventName);

}
