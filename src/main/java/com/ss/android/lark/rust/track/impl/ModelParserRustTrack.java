/*
 * Converts a decoded protobuf Track into a RustTrackEntity. It copies the key and type, then fills
 * params from the tea section and category, metric and status from the slardar section. A track
 * may carry both sections.
 */
package com.ss.android.lark.rust.track.impl;

import com.bytedance.lark.pb.Track;
import com.ss.android.lark.rust.track.RustTrackEntity;

import java.util.HashMap;
import java.util.Map;

public class ModelParserRustTrack {

    /**
     * A null input returns null. Absent sections leave the matching entity fields unset.
     */
    public static RustTrackEntity parseTrack(Track pbTrack) {
        if (pbTrack == null) {
            return null;
        }
        RustTrackEntity rustTrackEntity = new RustTrackEntity();
        rustTrackEntity.setKey(pbTrack.key);
        rustTrackEntity.setTrackType(RustTrackEntity.TrackType.fromValue(pbTrack.type.getValue()));

        if (pbTrack.tea_param != null) {
            //如果是tea上报
            rustTrackEntity.setParams(parseParams(pbTrack.tea_param.params));
        }

        if (pbTrack.slardar_param != null) {
            rustTrackEntity.setCategory(parseParams(pbTrack.slardar_param.category));
            rustTrackEntity.setMetric(parseParams(pbTrack.slardar_param.metric));
            rustTrackEntity.setStatus(pbTrack.slardar_param.status);
        }
        return rustTrackEntity;
    }

    /**
     * Returns null, not an empty map, when trackParams is null. Integer entries are copied before
     * string entries, so a key found in both ends up with its string value.
     */
    private static Map<String, Object> parseParams(Track.TrackParams trackParams) {
        Map<String, Object> map = null;
        if (trackParams != null) {
            map = new HashMap<>();
            if (trackParams.int_param != null) {
                map.putAll(trackParams.int_param);
            }
            if (trackParams.string_param != null) {
                map.putAll(trackParams.string_param);
            }
        }
        return map;
    }
}
