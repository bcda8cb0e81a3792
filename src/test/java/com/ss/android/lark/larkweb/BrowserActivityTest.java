package com.ss.android.lark.larkweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.jsbridge.BridgeUtil;
import com.ss.android.lark.module.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import localhost.LocalServers;

/**
 * A link opened through the browser's route (/web) loads in the browser screen; a page's JS api call
 * (biz.navigation.setTitle) reaches, through the web view's bridge, the handler the browser registered,
 * which sets the title bar and answers the page; a page's device.geolocation.get is answered with the
 * device's location from the location module.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private static final String URL = "https://docs.example.test/page?id=7";
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aLinkOpensInTheBrowserThroughItsRoute() throws Exception {
        BrowserFragment fragment = openBrowser();

        assertEquals(URL, shadowOf(fragment.mWebView).getLastLoadedUrl());
        assertTrue(shadowOf(fragment.mWebView).getLastAdditionalHttpHeaders().containsKey("Accept-Language"));
    }

    @Test
    public void aPageCallSetsTheTitleAndIsAnswered() throws Exception {
        BrowserFragment fragment = openBrowser();

        String answer = pageCall(fragment, "biz.navigation.setTitle", "{\"title\":\"Quarterly report\"}");

        assertTrue(hasText(fragment.mTitleBar, "Quarterly report"));
        assertEquals("{}", answer);
    }

    @Test
    public void aPageGetsTheDevicesLocationFromTheLocationModule() throws Exception {
        BrowserFragment fragment = openBrowser();
        locate(fragment.getActivity().getApplication());

        JSONObject location = JSON.parseObject(pageCall(fragment, "device.geolocation.get", "{}"));
        assertEquals(31.23, location.getDoubleValue("latitude"), 1e-6);
        assertEquals(121.47, location.getDoubleValue("longitude"), 1e-6);
        assertEquals(0, location.getIntValue("errorCode"));
    }

    /**
     * lark.config: the open API server verifies the page's app and api list, and the page hears the answer
     * (a refusal for an app the server does not let use them); then the page may call those apis, and a page
     * of another address may not.
     */
    @Test
    public void aVerifiedPageMayCallItsApisAndAnotherPageMayNot() throws Exception {
        BrowserFragment fragment = openBrowser();
        locate(fragment.getActivity().getApplication());
        LocalServers.miniApps().putApp("cli_a", Collections.singletonList("device.geolocation.get"));
        String config = "{\"appId\":\"%s\",\"signature\":\"s\",\"nonceStr\":\"n\",\"timestamp\":1,"
                + "\"jsApiList\":[\"device.geolocation.get\"]}";

        assertEquals(1, JSON.parseObject(pageCall(fragment, "lark.config", String.format(config, "cli_b"))).getIntValue("code"));
        assertEquals(0, JSON.parseObject(pageCall(fragment, "lark.config", String.format(config, "cli_a"))).getIntValue("code"));
        assertEquals(31.23, JSON.parseObject(pageCall(fragment, "device.geolocation.get", "{}")).getDoubleValue("latitude"), 1e-6);

        fragment.mWebView.loadUrl("https://docs.example.test/other");
        assertNull(pageCall(fragment, "device.geolocation.get", "{}"));
    }

    /**
     * The page's call as its bridge script sends it (the web view navigates to the bridge's queue url),
     * and the answer the bridge hands back into the page (null when none comes within 5 s).
     */
    private static String pageCall(BrowserFragment fragment, String handler, String data) throws Exception {
        String page = fragment.mWebView.getUrl();
        String callbackId = "cb_" + System.nanoTime();
        JSONArray queue = new JSONArray();
        queue.add(new JSONObject().fluentPut("handlerName", handler).fluentPut("callbackId", callbackId).fluentPut("data", data));
        shadowOf(fragment.mWebView).getWebViewClient().shouldOverrideUrlLoading(fragment.mWebView,
                BridgeUtil.YY_FETCH_QUEUE + Uri.encode(queue.toJSONString()));
        String prefix = BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA.substring(0, BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA.indexOf('%'));
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            String loaded = shadowOf(fragment.mWebView).getLastLoadedUrl();
            if (loaded != null && loaded.startsWith(prefix) && loaded.contains(callbackId)) {
                String message = loaded.substring(prefix.length(), loaded.length() - "');".length())
                        .replace("\\'", "'").replace("\\\\", "\\");
                // Robolectric's web view takes the answer's javascript: url for the page's address; a device's stays
                fragment.mWebView.loadUrl(page);
                return JSON.parseObject(message).getString("responseData");
            }
        }
        return null;
    }

    /** The device's last known fix, with the location permissions granted. */
    private static void locate(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(12f);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the link through the browser's route, as the app's links do. */
    private BrowserFragment openBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EasyRouter.build("/web").withString("url", URL).open(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        BrowserActivity browser = (BrowserActivity) screens.open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        BrowserFragment fragment = (BrowserFragment) browser.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertNotNull(fragment.mWebView);
        return fragment;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
