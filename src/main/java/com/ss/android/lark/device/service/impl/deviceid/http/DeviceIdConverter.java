/*
 * Declares the converter that the device-id request uses to turn its HTTP response into a
 * DeviceIdResponse.
 */
package com.ss.android.lark.device.service.impl.deviceid.http;

import com.ss.android.lark.http.converter.ObjectConverter;

public class DeviceIdConverter extends ObjectConverter<DeviceIdResponse> {
}
