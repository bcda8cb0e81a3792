/*
 * Listens for product-guide pushes and copies each pushed flag into GlobalSP under its own key,
 * overwriting whatever a fetch stored there. Unlike saveGuideStatus, it also writes keys that are
 * not in the GuideConstants list.
 */
package com.ss.android.lark.guide.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.PushProductGuide;
import com.ss.android.lark.sdk.PushDispatcher;
import com.ss.android.lark.util.share_preference.GlobalSP;

import java.io.IOException;
import java.util.Map;

public class GuidePush {

    public void registerPushListener() {
        PushDispatcher.getInstance().registerListener(Command.PUSH_PRODUCT_GUIDE, new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String s, boolean fromSdk, boolean fromServer) {
                handlePushedGuides(bytes, s, fromSdk, fromServer);
            }
        });
    }

    private void handlePushedGuides(byte[] bytes, String s, boolean fromSdk, boolean fromServer) {
        PushProductGuide pushedGuides = null;
        try {
            // Decoding happens before the loop, so a payload that fails to decode throws before
            // any flag is written; the error is only printed.
            pushedGuides = PushProductGuide.ADAPTER.decode(bytes);
            for (Map.Entry<String, Boolean> guide : pushedGuides.guides.entrySet()) {
                GlobalSP.getInstance().putBoolean(guide.getKey(), guide.getValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
