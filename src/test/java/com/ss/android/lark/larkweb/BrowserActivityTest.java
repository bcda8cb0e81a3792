package com.ss.android.lark.larkweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.module.R;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.app.AppEnvProvider;
import com.ss.lark.signinsdk.SigninManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A link opened through the browser's route (/web) loads in the browser screen; a page's JS api call
 * (biz.navigation.setTitle) reaches, through the web view's bridge, the handler the browser registered,
 * which sets the title bar and answers the page; a page's device.geolocation.get is answered with the
 * device's location from the location module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrowserActivityTest {
    private static final String URL = "https://docs.example.test/page?id=7";

    @Test
    public void aLinkOpensInTheBrowserThroughItsRoute() {
        BrowserFragment fragment = openBrowser();

        assertEquals(URL, shadowOf(fragment.mWebView).getLastLoadedUrl());
        assertTrue(shadowOf(fragment.mWebView).getLastAdditionalHttpHeaders().containsKey("Accept-Language"));
    }

    @Test
    public void aPageCallSetsTheTitleAndIsAnswered() {
        BrowserFragment fragment = openBrowser();
        final String[] answer = new String[1];

        // the page's message as the web view's bridge hands it to the handler of its name
        fragment.mWebView.getHandler("biz.navigation.setTitle").handle("{\"title\":\"Quarterly report\"}",
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        answer[0] = data;
                    }
                });

        assertTrue(hasText(fragment.mTitleBar, "Quarterly report"));
        assertEquals("{}", answer[0]);
    }

    @Test
    public void aPageGetsTheDevicesLocationFromTheLocationModule() {
        BrowserFragment fragment = openBrowser();
        locate(fragment.getActivity().getApplication());
        final String[] answer = new String[1];

        fragment.mWebView.getHandler("device.geolocation.get").handle("{}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answer[0] = data;
            }
        });

        JSONObject location = JSON.parseObject(answer[0]);
        assertEquals(31.23, location.getDoubleValue("latitude"), 1e-6);
        assertEquals(121.47, location.getDoubleValue("longitude"), 1e-6);
        assertEquals(0, location.getIntValue("errorCode"));
    }

    /**
     * lark.config: the open API server verifies the page's app and api list; then the page may call those
     * apis, and a page of another address may not.
     */
    @Test
    public void aVerifiedPageMayCallItsApisAndAnotherPageMayNot() throws Exception {
        BrowserFragment fragment = openBrowser();
        locate(fragment.getActivity().getApplication());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"expireTime\":0}"));
        server.start();
        try {
            String base = server.url("/").toString();
            AppEnv.getInstance().setEnv(new SigninManagerTest.LocalEnv(base.substring(0, base.length() - 1)));
            final String[] configured = new String[1];
            fragment.mWebView.getHandler("lark.config").handle("{\"appId\":\"cli_a\",\"signature\":\"s\","
                    + "\"nonceStr\":\"n\",\"timestamp\":1,\"jsApiList\":[\"device.geolocation.get\"]}", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    configured[0] = data;
                }
            });
            for (int i = 0; i < 250 && configured[0] == null; i++) {
                Thread.sleep(20);
            }
            assertEquals(0, JSON.parseObject(configured[0]).getIntValue("code"));
            assertEquals("/open-apis/jsapi/verify", server.takeRequest().getPath());

            final String[] answer = new String[1];
            CallBackFunction page = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    answer[0] = data;
                }
            };
            fragment.mWebView.getHandler("device.geolocation.get").handle("{}", page);
            assertEquals(31.23, JSON.parseObject(answer[0]).getDoubleValue("latitude"), 1e-6);

            answer[0] = null;
            fragment.mWebView.loadUrl("https://docs.example.test/other");
            fragment.mWebView.getHandler("device.geolocation.get").handle("{}", page);
            assertNull(answer[0]);
        } finally {
            server.shutdown();
        }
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

    private static BrowserFragment openBrowser() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // as the program's start sets the app context the UI helpers read, and the preferences
        CommonConstants.setAppContext(from.getApplicationContext());
        SpInit.init(from.getApplication());
        AppEnv.getInstance().setEnv(AppEnvProvider.createEnv(from.getApplication()));
        EasyRouter.build("/web").withString("url", URL).open(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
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
