/*
 * Holds one pushed update of per-box counts for the feed, as a type plus a map from box id to
 * BoxData. Type numbers map onto the enum through forNumber, and a null count in BoxData becomes
 * 0.
 */
package com.ss.android.lark.feed.service.impl;

import java.io.Serializable;
import java.util.Map;

/**
 * Pushed counts of the feed's boxes, keyed by box id.
 */
public class PushStatisticsEvent implements Serializable {

    public enum Type {
        UNKNOWN(0);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * UNKNOWN is the only constant, so every number, matched or not, resolves to UNKNOWN.
         */
        public static Type forNumber(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public static class BoxData implements Serializable {
        private final int count;

        public BoxData(Integer count) {
            // A null count is stored as 0, so getCount never has to unbox a null.
            this.count = count == null ? 0 : count;
        }

        public int getCount() {
            return count;
        }
    }

    private final Type type;
    private final Map<String, BoxData> boxDatas;

    public PushStatisticsEvent(Type type, Map<String, BoxData> boxDatas) {
        this.type = type;
        this.boxDatas = boxDatas;
    }

    public Type getType() {
        return type;
    }

    public Map<String, BoxData> getBoxDatas() {
        return boxDatas;
    }
}
