/*
 * Tests the feature-gating service against the local SDK server in two ways: keys fetched remotely
 * on request, and gates pushed by the server. A helper waits up to five seconds for the
 * asynchronous fetch result. For the request path, the test also decodes the last request sent to
 * the server to confirm which keys were asked for.
 */
package com.ss.android.lark.featuregating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetFeatureGatingConfigResponse;
import com.bytedance.lark.pb.GetRemoteFeatureGatingConfigRequest;
import com.bytedance.lark.pb.GetRemoteFeatureGatingConfigResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FeatureGatingTest {

    private IFeatureGatingService service;

    @Before
    public void setUp() {
        // Looked up before each test, so each test talks to whatever service instance the module
        // manager holds at that point.
        service = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
    }

    /**
     * Returns null when the callback reports an error, because the latch opens without a value
     * being set. A caller reading a key from that result then fails with a NullPointerException
     * rather than a clear assertion.
     */
    private Map<String, Boolean> fetchRemote(String key) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Map<String, Boolean>> answer = new AtomicReference<>();
        service.fetchRemote(Arrays.asList(key), new IGetDataCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> features) {
                answer.set(features);
                done.countDown();
            }

            @Override
            public void onError(ErrorResult err) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return answer.get();
    }

    @Test
    public void remoteGatesAreAskedOfTheServerAndParsed() throws Exception {
        // what the server holds for this user
        LocalSdkServer.getInstance().put("REMOTE_FEATURE_GATING_CONFIG",
                new GetRemoteFeatureGatingConfigResponse(Collections.singletonMap("lark.remote.gate", true)));
        assertEquals(Boolean.TRUE, fetchRemote("lark.remote.gate").get("lark.remote.gate"));
        // Decoding the last GET_REMOTE_FEATURE_GATING_CONFIG request shows that the service sent
        // exactly the one requested key, not only that it parsed the reply.
        GetRemoteFeatureGatingConfigRequest sent = LocalSdkServer.getInstance()
                .lastSent(Command.GET_REMOTE_FEATURE_GATING_CONFIG).decode(GetRemoteFeatureGatingConfigRequest.class);
        assertEquals(Arrays.asList("lark.remote.gate"), sent.feature_keys);
    }

    @Test
    public void aPushedGateReachesTheService() throws Exception {
        // Push listening starts before the push is sent. The false check first proves the gate is
        // not already on before the push arrives.
        service.startPush();
        assertFalse(service.isEnabled("lark.pushed.gate"));
        // the app has talked to the SDK before a push comes
        fetchRemote("lark.pushed.gate");
        LocalSdkServer.getInstance().push(Command.PUSH_FEATURE_GATING,
                new GetFeatureGatingConfigResponse(Collections.singletonMap("lark.pushed.gate", true)));
        // Push handling is asynchronous, so the test polls the service every 20 ms against a
        // five-second wall-clock deadline, then asserts once more so that a timeout reports as a
        // failure.
        long end = System.currentTimeMillis() + 5000;
        while (!service.isEnabled("lark.pushed.gate") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(service.isEnabled("lark.pushed.gate"));
    }
}
