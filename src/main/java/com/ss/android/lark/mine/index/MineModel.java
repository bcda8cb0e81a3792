/*
 * Data side of the user's page. In create it resolves chat, profile, device, setting, account and
 * upgrade services from the module manager. It fetches the current chatter, profile and device
 * list, and caches the chatter it last received. Server pushes arrive through @Push methods
 * registered by a PushAnnotationCollector, bus events through @Subscribe methods, and upgrade tip
 * changes through an UpgradeListener; all three paths report to the single delegate set by
 * setDelegate. create must run before any fetch, since the service fields stay null until then.
 * destroy unregisters all three sources and drops the delegate, so late notices are skipped.
 */
package com.ss.android.lark.mine.index;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.Subscribe;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.device.service.Devices;
import com.ss.android.lark.device.service.DevicesStatus;
import com.ss.android.lark.device.service.IDeviceManager;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.IDeviceService;
import com.ss.android.lark.device.service.UpdateDevicesEvent;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.mine.status.event.MineUserStatusUpdateEvent;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.IProfileService;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.upgrade.IUpgradeModule;
import com.ss.android.lark.upgrade.UpgradeListener;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.BackgroundThread;
import com.ss.android.util.RomUtils;

public class MineModel extends BaseModel implements IMineContract.IModel{

    /**
     * Service fields are package-private and stay null until create assigns them.
     */
    IChatterService chatterService;
    IProfileService profileService;
    IDeviceService deviceService;
    ISettingService settingService;
    IAccountManager accountManager;
    IDeviceManager deviceManager;
    IUpgradeModule upgradeModule;

    private PushAnnotationCollector pushCollector;

    /**
     * Last current-user chatter from a fetch or a matching push; it may be null, since a null
     * fetch result is also stored.
     */
    private Chatter chatter;
    private IMineContract.IModel.Delegate delegate;

    UpgradeListener upgradeListener = new UpgradeListener() {
        // Upgrade check results are ignored here; only tip visibility changes reach the delegate.
        @Override
        public void onUpgradeChecked(boolean hasUpdate) {

        }

        @Override
        public void onUpgradeTipChanged(boolean showable) {
            if (delegate != null){
                delegate.onUpgradeStateChanged(showable);
            }
        }
    };

    @Override
    public void create() {
        super.create();
        // Registers this object's @Push methods, so the two push handlers below start receiving
        // payloads from this point.
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();

        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        profileService = LarkModuleManager.getModule(IProfileModule.class).getProfileService();
        deviceService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceService();
        settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        deviceManager = LarkModuleManager.getModule(IDeviceModule.class).getDeviceManager();
        upgradeModule = LarkModuleManager.getModule(IUpgradeModule.class);
        upgradeModule.addUpgradeListener(upgradeListener);

        // Fires one device-updated notice if a delegate is already set; a delegate set after
        // create misses it.
        if (delegate != null){
            delegate.onDevicesUpdated();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters the same three sources create registered; nulling the delegate last turns
        // any push, event or upgrade change still in flight into a no-op.
        upgradeModule.removeUpgradeListener(upgradeListener);
        pushCollector.unregisterListeners();
        EventBus.getDefault().unregister(this);
        delegate = null;
    }

    @Override
    public boolean shouldShowMineTip() {
        // The mine tip decision is delegated wholly to the upgrade module's upgrade-tip flag.
        return upgradeModule.shouldShowUpgradeTip();
    }

    @Override
    public Chatter getLoginChatter() {
        return chatter;
    }

    @Override
    public void fetchProfileInfo(IGetDataCallback<ProfileResponse> callback) {
        // The profile is always fetched for the account's own user id; a null callback is allowed
        // and simply skips delivery.
        String userId = accountManager.getUserId();
        profileService.fetchUserProfile(userId, getCallbackManager().wrap(new IGetDataCallback<ProfileResponse>(){
            @Override
            public void onSuccess(ProfileResponse profileResponse) {
                if (callback != null){
                    callback.onSuccess(profileResponse);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null){
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void fetchDevices(IGetDataCallback<Boolean> callback) {
        deviceService.getDevices(getCallbackManager().wrap(new IGetDataCallback<Devices>() {
            @Override
            public void onSuccess(Devices devices) {
                // The fetched list is stored in the device manager before the caller hears of
                // success, so readers of the manager already see it when the callback runs.
                deviceManager.setDevices(devices);
                if (callback != null){
                    callback.onSuccess(true);
                }

                // After success has been reported, and only when deviceManager.containsDevice
                // accepts the list, the local device's name, model and OS version are uploaded in
                // the background.
                if (deviceManager.containsDevice(devices)){
                    updateDeviceInfo();
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("fetch devices failed: " + errorResult.getErrorMsg());
                if (callback != null){
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void updateDeviceOnlineStatus(JSONObject jsonObject, final IGetDataCallback<Boolean> callback) {
        // A null payload is logged and dropped without calling the callback, so neither success
        // nor error is reported for it.
        if (jsonObject == null){
            Log.i("LarkMineFragment", "onPushDeviceOnlineStatus return data:" + jsonObject);
            return;
        }
        Log.i("LarkMineFragment", "onPushDeviceOnlineStatus data:" + jsonObject);
        // The "device" entry is cast to DeviceStatus, so it must be that type or null. The status
        // is stored, then the whole device list is refetched and its outcome is passed on as true
        // or as the fetch error.
        DevicesStatus.DeviceStatus status = (DevicesStatus.DeviceStatus)jsonObject.get("device");
        deviceManager.setDeviceStatus(status);
        fetchDevices(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null){
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null){
                    callback.onError(errorResult);
                }
            }
        });
    }

    @Override
    public void fetchSettings() {
        settingService.getNotificationOn((IGetDataCallback) null);
    }

    private void updateDeviceInfo(){
        // Posted to BackgroundThread, so the device queries and the update request start off the
        // callback's thread; a failure is only logged.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
            deviceService.updateDevice(
                    RomUtils.getDeviceName(),
                    RomUtils.getDeviceModel(),
                    RomUtils.getOsVersion(), getCallbackManager().wrap(new IGetDataCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {

                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            Log.e("updateDevice failed: " + errorResult.getErrorMsg());
                        }
                    }));
            }
        });
    }

    @Override
    public void fetchLoginChatter(IGetDataCallback<Chatter> callback) {
        chatterService.fetchCurrentChatter(getCallbackManager().wrap(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter1) {
                // The result is cached before the null check, so getLoginChatter can return null
                // after a fetch that yielded none.
                chatter = chatter1;
                if (callback != null){
                    if (chatter1 != null){
                        callback.onSuccess(chatter1);
                    }else {
                        // A null chatter is turned into an error, so callers never receive null in
                        // onSuccess.
                        callback.onError(new ErrorResult("login chatter is null"));
                    }
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null){
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void checkUpgrade() {
        upgradeModule.startUpgrade();
    }

    @Override
    public void setDelegate(IMineContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void refreshChatter(){
        // Refreshes the cache through fetchLoginChatter and forwards the new chatter to the
        // delegate; failures are logged and not shown.
        fetchLoginChatter(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter freshChatter) {
                if (delegate != null) {
                    delegate.onChatterChanged(freshChatter);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("refresh chatter failed: " + errorResult.getErrorMsg());
            }
        });
    }

    /**
     * Forwards the raw payload; the presenter decides whether to act on it.
     */
    @Push(value = "pushDeviceOnlineStatus")
    public void onPushDeviceOnlineStatus(JSONObject jsonObject){
        if (delegate != null){
            delegate.onDeviceStatusChanged(jsonObject);
        }
    }

    @Push(value = "pushCurrentChatterChanged")
    public void onPushMineChatterUploaded(JSONObject data){
        // The "chatter" entry is cast to Chatter; a missing entry ends the handler.
        final Chatter chatter = (Chatter) data.get("chatter");

        if (chatter == null){
            return;
        }

        // Pushes about any other user are ignored: with account id "7", a chatter with id "42"
        // leaves the cache and the view untouched.
        if (!chatter.getId().equals(accountManager.getUserId())){
            return;
        }

        this.chatter = chatter;

        if (delegate != null){
            delegate.onChatterChanged(chatter);
        }
    }

    /**
     * Bus events come in on the main thread; a device list update only asks the presenter to end
     * its loading state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDeviceEvent(UpdateDevicesEvent event){
        if (delegate != null){
            delegate.onDevicesUpdated();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusUpdate(MineUserStatusUpdateEvent userStatusUpdateEvent){
        if (delegate != null){
            delegate.onUserStatusChanged(userStatusUpdateEvent.getChatterId(), userStatusUpdateEvent.getStatusType());
        }
    }
}
