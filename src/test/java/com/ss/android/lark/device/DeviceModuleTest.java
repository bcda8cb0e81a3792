/*
 * Exercises the device module from the module manager against local servers: device-id
 * registration, notify settings sent through the SDK, and a pushed device online status. The
 * generic await helper turns each callback-style call into a blocking one by counting down a latch
 * on success or error, so the steps run in order on the test thread. The second test polls
 * instead, because a pushed status gives no callback to wait on.
 */
package com.ss.android.lark.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.DeviceOnlineStatus;
import com.bytedance.lark.pb.PushDeviceOnlineStatusResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.device.service.DevicesStatus;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.NotifySettings;
import com.ss.android.lark.device.service.deviceid.DeviceId;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.util.share_preference.GlobalSP;

import org.junit.Test;

import localhost.LocalServers;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceModuleTest {

    /**
     * Passes a callback to the given call, waits up to five seconds for either outcome and returns
     * the success value. An error also releases the latch but leaves the reference empty, so a
     * failed call shows up as a null answer and fails a later assertion, not this one.
     */
    private static <T> T await(java.util.function.Consumer<IGetDataCallback<T>> call) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new IGetDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.set(data);
                done.countDown();
            }

            @Override
            public void onError(ErrorResult err) {
                done.countDown();
            }
        });
        // Only a call that never answers fails here; a call that ends in onError still passes this
        // assertion.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return answer.get();
    }

    @Test
    public void theDeviceIdIsKeptAndTheNotifySettingGoesThroughTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IDeviceModule module = LarkModuleManager.getModule(IDeviceModule.class);

        // the program's start registered this install at the device registration server and kept its id
        DeviceId id = await(cb -> module.getDeviceIdService().fetchDeviceId(app, cb));
        // The device registration server, looked up by the fetched id, must hold this app's
        // package name, which shows the registration recorded this install.
        assertEquals(app.getPackageName(), LocalServers.device().device(id.getDeviceId()).getString("package"));

        // The explicit type argument fixes T to String, because the lambda alone gives the
        // compiler nothing to infer it from and the result is discarded.
        DeviceModuleTest.<String>await(cb -> module.getDeviceService().setMobileNotifyDisabledAsync(true, cb));
        // Checks that a SET_NOTIFY_SETTING command actually went out through the SDK, not just
        // that the callback answered.
        assertTrue(LocalSdkServer.getInstance().lastSent(Command.SET_NOTIFY_SETTING) != null);
        NotifySettings settings = await(cb -> module.getDeviceService().getNotifySettings(cb));
        assertTrue(settings.isDisableMobileNotify());

        DeviceModuleTest.<String>await(cb -> module.getDeviceService().setPushEnabledAsync(false, cb));
        // loadNotifySettings returns nothing, and the manager's flags are read right after it.
        module.getDeviceService().loadNotifySettings();
        // With push turned off, both the push flag and the general notify flag are expected to
        // read false.
        assertFalse(module.getDeviceManager().isPushEnabled());
        assertFalse(module.getDeviceManager().isNotifyEnabled());
    }

    @Test
    public void aPushedOnlineStatusReachesTheDeviceManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IDeviceModule module = LarkModuleManager.getModule(IDeviceModule.class);
        // the SDK is up once the device service has asked it something
        module.getDeviceService().loadNotifySettings();

        // A status value of 1 for device key desktop-1 is expected to come out as
        // OnlineStatus.ONLINE, as asserted below.
        LocalSdkServer.getInstance().push(Command.PUSH_DEVICE_ONLINE_STATUS, new PushDeviceOnlineStatusResponse.Builder()
                .status(new DeviceOnlineStatus.Builder().device_key("desktop-1").online_status(1).build()).build());
        // Polls every 20 ms, up to 500 times or about ten seconds, until the manager holds a
        // status for desktop-1; if none ever arrives, the next line fails with a
        // NullPointerException.
        for (int i = 0; i < 500 && module.getDeviceManager().getDeviceStatus("desktop-1") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(DevicesStatus.OnlineStatus.ONLINE, module.getDeviceManager().getDeviceStatus("desktop-1").getOnlineStatus());
        assertTrue(module.getDeviceManager().isDeviceOnline());
    }
}
