/*
 * Turns the SDK's protobuf device messages into the app's Devices and DevicesStatus entities,
 * filling null numeric fields with zero. The list parsers loop through the single-item parsers,
 * and the status parser returns null for a message it cannot key, which parseDevicesStatus then
 * drops.
 */
package com.ss.android.lark.device.service.impl;

import com.bytedance.lark.pb.Device;
import com.bytedance.lark.pb.DeviceOnlineStatus;
import com.bytedance.lark.pb.PushDeviceNotifySettingResponse;
import com.bytedance.lark.pb.PushDeviceOnlineStatusResponse;
import com.ss.android.lark.device.service.Devices;
import com.ss.android.lark.device.service.DevicesStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's device messages as the app's device entities.
 */
public class ModelParserDevice {

    /**
     * pb must be non-null. Strings are copied as they are, possibly null; each null boxed number
     * becomes 0.
     */
    public static Devices.Device parseDevice(Device pb) {
        Devices.Device device = new Devices.Device();
        device.setDeviceId(pb.device_id);
        device.setDeviceName(pb.device_name);
        device.setDeviceModel(pb.device_model);
        device.setDeviceOs(pb.device_os);
        device.setTerminalType(pb.terminal_type == null ? 0 : pb.terminal_type);
        device.setLoginTime(pb.login_time == null ? 0 : pb.login_time);
        device.setRenewalTime(pb.renewal_time == null ? 0 : pb.renewal_time);
        return device;
    }

    public static Devices parseDevices(List<Device> sessions) {
        List<Devices.Device> list = new ArrayList<>();
        // A null list yields a Devices with an empty, non-null session list.
        if (sessions != null) {
            for (Device pb : sessions) {
                list.add(parseDevice(pb));
            }
        }
        Devices devices = new Devices();
        devices.setSessions(list);
        return devices;
    }

    public static DevicesStatus.DeviceStatus parseDeviceStatus(DeviceOnlineStatus pb) {
        // A status without a device key could not be stored under a key, so it becomes null.
        if (pb == null || pb.device_key == null) {
            return null;
        }
        DevicesStatus.DeviceStatus status = new DevicesStatus.DeviceStatus();
        status.setDeviceKey(pb.device_key);
        // A missing online status is read as number 0.
        status.setOnlineStatus(DevicesStatus.OnlineStatus.forNumber(pb.online_status == null ? 0 : pb.online_status));
        return status;
    }

    public static DevicesStatus.DeviceStatus parseDeviceStatus(PushDeviceOnlineStatusResponse push) {
        // A null push and a push with a null status both give null.
        return push == null ? null : parseDeviceStatus(push.status);
    }

    public static DevicesStatus parseDevicesStatus(List<DeviceOnlineStatus> statuses) {
        Map<String, DevicesStatus.DeviceStatus> map = new HashMap<>();
        if (statuses != null) {
            for (DeviceOnlineStatus pb : statuses) {
                DevicesStatus.DeviceStatus status = parseDeviceStatus(pb);
                if (status != null) {
                    // Keyed by device key, so of two statuses for one device the later in the list
                    // wins; null or empty input gives an empty map.
                    map.put(status.getDeviceKey(), status);
                }
            }
        }
        DevicesStatus devicesStatus = new DevicesStatus();
        devicesStatus.setDeviceStatuses(map);
        return devicesStatus;
    }

    /** Whether mobile notifications are turned off while another device is online (null: not said). */
    public static Boolean parseNotifySetting(PushDeviceNotifySettingResponse push) {
        return push == null ? null : push.disable_mobile_notify;
    }
}
