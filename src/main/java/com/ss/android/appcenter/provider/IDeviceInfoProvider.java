/*
 * The host's id for this device, as the app centre asks for it.
 */
package com.ss.android.appcenter.provider;

public interface IDeviceInfoProvider {
    String getDeviceId();
}
