package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;

import io.reactivex.Single;

/**
 * Facts about the app and the device: version, package, build, device id.
 */
@LocalService
public interface InfoProvideService {
    /**
     * Milliseconds since the service was initialised.
     */
    long getElapsedTime();

    String getAppVersion();

    int getVersionCode();

    String getPackageName();

    String getBuildType();

    /**
     * The kind of build the reports name as version_type: the build type.
     */
    default String getVersionType() {
        return getBuildType();
    }

    /**
     * Whether documents show in the X5 web kernel; this build has only the system WebView.
     */
    default boolean isX5Enabled() {
        return false;
    }

    /**
     * The device id, once the device has one.
     */
    Single<String> fetchDeviceId();

    String getDeviceIdBlocking();

    boolean isEditorEnabled();

    String getHostAppName();

    String getSdkVersion();

    String getSdkName();

    String getFlavor();

    String getChannel();

    String getDeviceModel();

    String getBuildNumber();

    /**
     * The platform the app runs on, as the docs server and the bitable page's JS core name it.
     */
    default String getPlatform() {
        return "android";
    }

    /**
     * The version of the app that hosts the docs (the docs run inside it, so its version).
     */
    default String getHostAppVersion() {
        return getAppVersion();
    }
}
