package com.bytedance.ee.bitable.common.services.jsres;

/**
 * The page's JS resources as the resource update hands them out: the folder they are in and
 * their version.
 */
public class GeckoRes {
    public String path;
    public String version;

    public GeckoRes(String path, String version) {
        this.path = path;
        this.version = version;
    }
}
