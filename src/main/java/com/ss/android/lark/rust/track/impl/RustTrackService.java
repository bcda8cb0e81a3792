/*
 * Bridges raw PUSH_TRACK pushes from the SDK to the annotation-based handler in RustPushTrack.
 * registerListener subscribes to the command and then registers the handler, and each push goes
 * through decode, parse and dispatch. The parsed entity travels inside a PushBaseJSONObject under
 * the key that RustPushTrack reads. The dispatch key "rustPushTrack" matches the @Push value on
 * the handler.
 */
package com.ss.android.lark.rust.track.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Track;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.rust.track.IRustTrackService;
import com.ss.android.lark.rust.track.RustTrackEntity;
import com.ss.android.lark.sdk.PushDispatcher;

public class RustTrackService implements IRustTrackService {

    private RustPushTrack pushTrack = new RustPushTrack();

    @Override
    public void registerListener() {
        PushDispatcher.getInstance().registerListener(Command.PUSH_TRACK, "rustPushTrack",
                new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] bytes, String md5, boolean isOnline, boolean ackNotification) {
                        onTrackPush(bytes, md5, isOnline, ackNotification);
                    }
                });

        // Registers the annotated handler so that the dispatches made in onTrackPush reach
        // onPushRustTrack.
        pushTrack.register();
    }

    /**
     * A null decode result returns before dispatch. A thrown exception is logged, and the object
     * is still dispatched without the entity, so the handler returns early for it.
     */
    private void onTrackPush(byte[] bytes, String md5, boolean isOnline, boolean ackNotification) {
        IPushService pushService = LarkModuleManager.getModule(IPushModule.class)
                .getPushService();
        // Carries the online and ack flags along with the entity, so the push service gets them
        // with the dispatch.
        JSONObject jsonObject = new PushBaseJSONObject(isOnline, ackNotification);
        try {
            Track track = Track.ADAPTER.decode(bytes);
            if (track == null) {
                return;
            }
            RustTrackEntity entity = ModelParserRustTrack.parseTrack(track);
            jsonObject.put("KEY_DATA_RUST_PUSH_TRACK", entity);
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
        pushService.dispatchByKey(jsonObject, "rustPushTrack");
    }
}
