/*
 * Builds a JSClient for module "bitable" and runs a request through it, with the JS side played by
 * a handler set on ReactContext. For each event native emits, that handler pushes two strings back
 * through JsToNativeBridge: an unsolicited notice, then an answer whose id is "open-base".
 * TextResponse parses those strings into an id and a text. The connector matches the answer to the
 * waiting call by id and also passes each response to the listeners. The test then checks the
 * answer, the listener events, and the connector state before and after disconnecting.
 */
package com.bytedance.ee.bridge.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.bytedance.ee.bridge.connectormodule.JsToNativeBridge;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.subscribers.TestSubscriber;

/**
 * A request goes from JSClient through the React host to JS, and JS's answer comes back through
 * JsToNativeBridge and the connector to the call that waits for it; a message JS sends on its own
 * reaches the client's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class JSClientTest {

    /** A message from JS: "id|text". */
    static class TextResponse extends AbsJSResponse {
        /**
         * Holds the text before the first bar, which is reported as the response id.
         */
        String id;
        String text;

        /**
         * Splits at the first '|': "open-base|answer to x" gives id "open-base" and text "answer
         * to x", and any later bars stay in the text.
         */
        @Override
        public void parse(String message) {
            int bar = message.indexOf('|');
            id = message.substring(0, bar);
            text = message.substring(bar + 1);
        }

        @Override
        public String getResponseId() {
            return id;
        }
    }

    @Before
    public void setUp() {
        // A device gives every app a native library folder; SoLoader looks there.
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Sets the native library folder only when Robolectric left it null, as "lib" beside the
        // files directory's parent.
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "lib").getPath();
        }
    }

    @After
    public void tearDown() {
        // Clears the static JS handler so a later test does not run this test's JS side.
        ReactContext.setJSCallHandler(null);
    }

    @Test
    public void requestIsAnsweredThroughTheBridge() throws Exception {
        // The JS side: answers each event native emits, and sends one message of its own.
        ReactContext.setJSCallHandler((context, module, method, args) -> {
            // Native reaches JS on this path only through the device event emitter module.
            assertEquals(DeviceEventManagerModule.RCTDeviceEventEmitter.class, module);
            JsToNativeBridge bridge = context.getNativeModule(JsToNativeBridge.class);
            // Sent before the answer, with id "notify"; no call waits on that id, so it reaches
            // only the listeners.
            bridge.sendToNative("notify|table changed");
            // args[1] carries the request payload here, so the text is "answer to open base b1"
            // and the id "open-base" matches the request's method.
            bridge.sendToNative("open-base|answer to " + args[1]);
        });
        JSClient client = new JSClient.Builder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setModuleName("bitable")
                .setBundleName("index.android.bundle")
                .setResponseFactory(TextResponse::new)
                .build();
        // The listener fills this list, possibly from other threads, hence the copy-on-write list.
        List<String> heard = new CopyOnWriteArrayList<>();
        client.addEventListener(new JSBridgeConnector.JSBridgeConnectorEvent<TextResponse>() {
            @Override
            public void onResponse(TextResponse response) {
                heard.add(response.text);
            }

            @Override
            public void onConnected() {
                heard.add("connected");
            }

            @Override
            public void onDisconnected() {
                heard.add("disconnected");
            }
        });

        // The listener is added before connect so that it can hear onConnected.
        client.connect();
        // test() subscribes a TestSubscriber that records the answer or error when it arrives.
        TestSubscriber<AbsJSResponse> answer = client.call(new AbsJSRequest() {
            @Override
            public String getMethod() {
                return "open-base";
            }

            @Override
            public String getPayload() {
                return "open base b1";
            }
        }).execute().test();
        // Runs the main looper's pending work, where the emit to JS and the answers it triggers
        // are handled.
        shadowOf(Looper.getMainLooper()).idle();

        // Waits up to 5 seconds for completion or an error.
        assertTrue(answer.awaitTerminalEvent(5, TimeUnit.SECONDS));
        answer.assertNoErrors();
        assertEquals("answer to open base b1", ((TextResponse) answer.values().get(0)).text);
        // After the exchange, the connector reports state 3; after disconnect below, it reports 1.
        assertEquals(3, client.getConnector().getState());
        // Both the connect event and the unsolicited notice's text must have reached the listener.
        assertTrue(heard.toString(), heard.contains("connected") && heard.contains("table changed"));

        client.disconnect();
        assertEquals(1, client.getConnector().getState());
        assertTrue(heard.contains("disconnected"));
    }
}
