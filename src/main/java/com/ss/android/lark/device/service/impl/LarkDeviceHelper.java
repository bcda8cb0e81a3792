/*
 * Holds one shared, lock-guarded picture of the signed-in user's devices: the session list set
 * from outside, a map from device key to online status, and four notification switches. Every
 * public method synchronizes on the single instance, so reads and writes of sessions, statuses and
 * switches never interleave. The status map is non-null from construction on, so the lookups, the
 * online scan and the removals use it without checks. isNotifyEnabled combines the push switch,
 * the mobile switch and the online scan, while removeDevice and clearDevices trim sessions and
 * statuses together.
 */
package com.ss.android.lark.device.service.impl;

import com.ss.android.lark.device.service.Devices;
import com.ss.android.lark.device.service.DevicesStatus;
import com.ss.android.lark.device.service.IDeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's devices as the app knows them now: the sessions, which of them are online, and
 * whether this device is notified (push on, mobile notifications not turned off while another device is
 * online, mentions still notified).
 */
public class LarkDeviceHelper implements IDeviceManager {
    /**
     * Created when the class loads; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static final LarkDeviceHelper INSTANCE = new LarkDeviceHelper();

    /**
     * Replaced wholesale by setDevicesStatus but never left with a null map; removeDevice and
     * clearDevices edit the map in place.
     */
    private DevicesStatus devicesStatus = new DevicesStatus();
    private Devices devices;
    /**
     * Both of these switches start on; mobileNotifyDisabled and showDeviceNotify start off.
     */
    private boolean stillNotifyAt = true;
    private boolean pushEnabled = true;
    private boolean mobileNotifyDisabled;
    private boolean showDeviceNotify;

    public static LarkDeviceHelper getInstance() {
        return INSTANCE;
    }

    private LarkDeviceHelper() {
        // Seeds an empty map so getDeviceStatus, setDeviceStatus and isDeviceOnline can
        // dereference it right away.
        devicesStatus.setDeviceStatuses(new HashMap<>());
    }

    @Override
    public synchronized DevicesStatus getDevicesStatus() {
        // Returns the held object itself, so later in-place changes by removeDevice or
        // clearDevices show through it.
        return devicesStatus;
    }

    @Override
    public synchronized void setDevicesStatus(DevicesStatus status) {
        // A null status becomes a fresh empty one, and one without a map gets an empty map,
        // keeping the non-null map rule.
        devicesStatus = status == null ? new DevicesStatus() : status;
        if (devicesStatus.getDeviceStatuses() == null) {
            devicesStatus.setDeviceStatuses(new HashMap<>());
        }
    }

    @Override
    public synchronized void setStillNotifyAt(boolean enable) {
        stillNotifyAt = enable;
    }

    @Override
    public synchronized boolean isStillNotifyAtEnabled() {
        return stillNotifyAt;
    }

    @Override
    public synchronized DevicesStatus.DeviceStatus getDeviceStatus(String deviceKey) {
        // Null for a key that has no status yet.
        return devicesStatus.getDeviceStatuses().get(deviceKey);
    }

    @Override
    public synchronized void setDeviceStatus(DevicesStatus.DeviceStatus deviceStatus) {
        // Null is ignored; otherwise the entry under the same device key is replaced, so the
        // latest status wins.
        if (deviceStatus != null) {
            devicesStatus.getDeviceStatuses().put(deviceStatus.getDeviceKey(), deviceStatus);
        }
    }

    @Override
    public synchronized int getDeviceCount() {
        // Zero when no session list has been set or its list is null.
        return devices == null || devices.getSessions() == null ? 0 : devices.getSessions().size();
    }

    /** Another device of the user is online. */
    @Override
    public synchronized boolean isDeviceOnline() {
        // Scans every status, skipping null entries, and stops at the first ONLINE one; an empty
        // map gives false.
        for (DevicesStatus.DeviceStatus status : devicesStatus.getDeviceStatuses().values()) {
            if (status != null && status.getOnlineStatus() == DevicesStatus.OnlineStatus.ONLINE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean isPushEnabled() {
        return pushEnabled;
    }

    @Override
    public synchronized void setPushEnabled(boolean enable) {
        pushEnabled = enable;
    }

    @Override
    public synchronized void setMobileNotifyDisabled(boolean disabled) {
        mobileNotifyDisabled = disabled;
    }

    @Override
    public synchronized boolean isMobileNotifyDisabled() {
        return mobileNotifyDisabled;
    }

    @Override
    public synchronized void setShowDeviceNotify(boolean show) {
        showDeviceNotify = show;
    }

    /** Pushes are on, and mobile notifications are not turned off while another device is online. */
    @Override
    public synchronized boolean isNotifyEnabled() {
        // Example: push on, mobile notifications off and one status ONLINE gives true && !(true &&
        // true) = false; with no ONLINE status it gives true.
        return pushEnabled && !(mobileNotifyDisabled && isDeviceOnline());
    }

    @Override
    public synchronized Devices getDevices() {
        return devices;
    }

    @Override
    public synchronized void setDevices(Devices devices) {
        this.devices = devices;
    }

    /** devices holds every device known here (by id). */
    @Override
    public synchronized boolean containsDevice(Devices other) {
        // Any missing list on either side gives false.
        if (other == null || other.getSessions() == null || devices == null || devices.getSessions() == null) {
            return false;
        }
        // Collects the other side's ids, then requires each id in this instance's sessions to be
        // among them; an empty own list passes. Example: own {a, b} against other {a, b, c} is
        // true; own {a, c} against other {a, b} is false.
        List<String> ids = new ArrayList<>();
        for (Devices.Device device : other.getSessions()) {
            ids.add(device.getDeviceId());
        }
        for (Devices.Device device : devices.getSessions()) {
            if (!ids.contains(device.getDeviceId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * deviceKey must be non-null when sessions are present, since it is the receiver of equals.
     * The same string is matched against session device ids and used as the status key.
     */
    synchronized void removeDevice(String deviceKey) {
        if (devices != null && devices.getSessions() != null) {
            // Builds a new list of the sessions with other ids and sets it, rather than removing
            // from the current list.
            List<Devices.Device> kept = new ArrayList<>();
            for (Devices.Device device : devices.getSessions()) {
                if (!deviceKey.equals(device.getDeviceId())) {
                    kept.add(device);
                }
            }
            devices.setSessions(kept);
        }
        Map<String, DevicesStatus.DeviceStatus> statuses = devicesStatus.getDeviceStatuses();
        statuses.remove(deviceKey);
    }

    synchronized void clearDevices() {
        // The status map is emptied in place, so anyone holding the status object sees it empty.
        devices = null;
        devicesStatus.getDeviceStatuses().clear();
    }
}
