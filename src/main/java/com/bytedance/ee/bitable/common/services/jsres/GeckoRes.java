package com.bytedance.ee.bitable.common.services.jsres;

/**
 * The bitable page's JS resources on the device: where they are and their version.
 */
public class GeckoRes {
    public final String path;
    public final String version;

    public GeckoRes(String path, String version) {
        this.path = path;
        this.version = version;
    }

    @Override
    public String toString() {
        return "GeckoRes{path='" + path + "', version='" + version + "'}";
    }
}
