/*
 * Carries the data side of the profile device screen, built on the device module's service,
 * manager and id service. Remote calls are wrapped by the base model's callback manager. On
 * success they write results back into the device manager, and then the caller's callback is
 * invoked if one was given. Device fetching always hands back a list with the current device moved
 * first. When the fetch fails, or returns nothing, it falls back to the manager's cached devices
 * or to a one-entry list built from this phone.
 */
package com.ss.android.lark.mine.profile;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.device.service.Devices;
import com.ss.android.lark.device.service.IDeviceManager;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.IDeviceService;
import com.ss.android.lark.device.service.UpdateDevicesEvent;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.RomUtils;

import java.util.ArrayList;
import java.util.List;

public class MineProfileDetailModel extends BaseModel implements IMineProfileDetailContract.IModel {

    /**
     * Holds the locally built one-device list. It is built once per model and the same object is
     * returned on later fallbacks.
     */
    private Devices sessionCache;
    private IMineProfileDetailContract.IModel.Delegate delegate;
    private IDeviceService deviceService;
    private IDeviceManager deviceManager;
    private IDeviceIdService deviceIdService;

    public MineProfileDetailModel(){
        deviceService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceService();
        deviceManager = LarkModuleManager.getModule(IDeviceModule.class).getDeviceManager();
        deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
    }

    @Override
    public void setDelegate(IMineProfileDetailContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared so nothing held by the delegate is kept after teardown.
        delegate = null;
    }

    @Override
    public boolean isLoginProtectOn() {
        // The login-protect state reads the manager's notify-enabled flag, the same flag that
        // updateLoginProtect writes through setPushEnabled.
        return deviceManager.isNotifyEnabled();
    }

    @Override
    public boolean isNotifyOn(){
        return deviceManager.isStillNotifyAtEnabled();
    }

    @Override
    public void setLoginProtect(final boolean enabled, final IGetDataCallback<String> callback) {
        deviceService.setPushEnabledAsync(enabled, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Local state changes only after the remote call succeeds, so a failed call leaves
                // isLoginProtectOn unchanged.
                updateLoginProtect(enabled);
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if(callback != null){
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void setNotify(final boolean enabled, final IGetDataCallback<String> callback){
        deviceService.setMobileNotifyDisabledAsync(enabled, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Stores the inverse of the request. For example, enabled=true stores
                // still-notify-at as false, so isNotifyOn later returns false.
                updateNotify(enabled);
                if(callback != null){
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if(callback != null){
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void fetchDevices(final IGetDataCallback<List<Devices.Device>> callback) {
        deviceService.getDevices(getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Devices>() {
            @Override
            public void onSuccess(Devices result) {
                if(result == null){
                    // A null result is replaced by the local one-device list, so the manager and
                    // the callback never get null here.
                    result = createLocalDevices();
                }
                // Caches the list in the manager, so a later failed fetch with a positive session
                // count can return it through getCachedDevices.
                deviceManager.setDevices(result);

                if(callback != null){
                    callback.onSuccess(moveSelfToFront(result.getSessions()));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("fetch devices failed: " +  errorResult.getErrorMsg());

                Devices result;
                // With no synced devices, the locally built list is shown instead of an empty
                // manager cache.
                if(getSessionCount() <= 0){
                    result = createLocalDevices();
                }else{
                    result = getCachedDevices();
                }
                // Only the cached branch can be null here. The callback is then skipped entirely,
                // so the presenter gets neither success nor error.
                if(result == null){
                    Log.e("fetch devices failed: devices is null");
                    return;
                }
                if(callback != null){
                    callback.onSuccess(moveSelfToFront(result.getSessions()));
                }
            }
        }));
    }

    @Override
    public void deleteDevice(String deviceId, final IGetDataCallback<Devices.DeleteDevice> callback){
        deviceService.deleteDevice(deviceId, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Devices.DeleteDevice>() {
            @Override
            public void onSuccess(Devices.DeleteDevice result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if(callback != null){
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public int getSessionCount(){
        return deviceManager.getDeviceCount();
    }

    /**
     * Builds the current phone as a device with type 3, a zero login time, and the name, model and
     * id read from the system and the id service.
     */
    private Devices createLocalDevices(){
        if(sessionCache == null){
            Devices.Device device = new Devices.Device();
            device.setDeviceName(RomUtils.getDeviceName());
            device.setDeviceModel(RomUtils.getDeviceModel());
            device.setDeviceId(deviceIdService.getDeviceId());
            device.setTerminalType(3);
            device.setLoginTime(0L);
            List<Devices.Device> devices = new ArrayList<>();
            devices.add(device);
            sessionCache = new Devices();
            sessionCache.setSessions(devices);
        }
        return sessionCache;
    }

    private Devices getCachedDevices(){
        return deviceManager.getDevices();
    }

    private void updateLoginProtect(boolean newValue){
        deviceManager.setPushEnabled(newValue);
        EventBus.getDefault().trigger(new UpdateDevicesEvent(deviceManager.getDevicesStatus()));
    }

    private void updateNotify(boolean newValue){
        deviceManager.setStillNotifyAt(!newValue);
    }

    /**
     * Reorders the given list in place and returns the same list. Lists of zero or one entries, or
     * with no match, come back untouched.
     */
    private List<Devices.Device> moveSelfToFront(List<Devices.Device> sessions){
        if(sessions == null || sessions.size() <= 1){
            return sessions;
        }
        Devices.Device self = null;
        String currentDeviceId = deviceIdService.getDeviceId();
        for(Devices.Device session : sessions){
            if(currentDeviceId.equals(session.getDeviceId())){
                // Removing while iterating is only allowed because the loop breaks right after.
                // Continuing the for-each over an ArrayList would then throw
                // ConcurrentModificationException.
                sessions.remove(session);
                self = session;
                break;
            }
        }
        if(self != null){
            sessions.add(0, self);
        }
        return sessions;
    }
}
