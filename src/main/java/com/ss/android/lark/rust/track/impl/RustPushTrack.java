/*
 * Receives parsed track entities through the push annotation system and reports them to one of two
 * back ends. register must be called before any push arrives, so that onPushRustTrack is bound to
 * the "rustPushTrack" key. The handler reads the entity from the pushed JSON and sends TEA tracks
 * to Statistics and SLARDAR tracks to MonitorUtils. Both reporters turn the entity's maps into
 * org.json objects through toJsonObject.
 */
package com.ss.android.lark.rust.track.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.rust.track.RustTrackEntity;
import com.ss.android.lark.statistics.Statistics;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class RustPushTrack {
    private PushAnnotationCollector annotationCollector = new PushAnnotationCollector(this);

    public void register() {
        annotationCollector.registerAnnotatedListeners();
    }

    @Push("rustPushTrack")
    public void onPushRustTrack(JSONObject json){
        if(json == null){
            return;
        }
        // This key must match the one RustTrackService puts the entity under. If decoding failed
        // there, the key is absent and the method returns here.
        RustTrackEntity trackEntity = (RustTrackEntity)json.get("KEY_DATA_RUST_PUSH_TRACK");
        if(trackEntity == null){
            return;
        }

        // Track types other than TEA and SLARDAR are dropped without any report.
        switch (trackEntity.getTrackType()){
            case TEA:{
                reportTea(trackEntity);
                break;
            }
            case SLARDAR:{
                reportSlardar(trackEntity);
                break;
            }
            default:{
                break;
            }
        }
    }

    private void reportTea(RustTrackEntity rustTrackEntity){
        Statistics.trackEventWithParams(rustTrackEntity.getKey(),toJsonObject(rustTrackEntity.getParams()));
    }

    /**
     * Category and metric are nested as separate objects under their own names. Any failure while
     * building the objects or reporting is printed and the track is skipped.
     */
    private void reportSlardar(RustTrackEntity rustTrackEntity){
        String service = rustTrackEntity.getKey();
        int status = rustTrackEntity.getStatus();
        org.json.JSONObject metrics = new org.json.JSONObject();
        try {
            // 参数
            metrics.put("category",toJsonObject(rustTrackEntity.getCategory()));
            metrics.put("metric",toJsonObject(rustTrackEntity.getMetric()));
            org.json.JSONObject extra = new org.json.JSONObject();
            extra.put("placeholder",1);
            MonitorUtils.reportServiceStatusCategory(service, status, extra, metrics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null map yields an empty object. A JSONException stops the loop, so the result keeps only
     * the keys copied before the failure.
     */
    private org.json.JSONObject toJsonObject(Map<String, Object> params){
        org.json.JSONObject json = new org.json.JSONObject();
        if(params != null){
            try{
                Set<String> keys = params.keySet();
                for(String key : keys){
                    json.put(key,params.get(key));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return json;
    }
}
