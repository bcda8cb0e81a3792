/*
 * Immutable query for a local search, made only through newBuilder: the Builder collects query,
 * scene type, offset and count, and build copies them into final fields. Unset offset and count
 * stay 0, unlike SearchRequest, whose count defaults to 10.
 */
package com.ss.android.lark.search.service.impl.entity;

import android.support.annotation.NonNull;

import com.ss.android.lark.search.service.entity.Scene;

public class LocalSearchRequest {
    /**
     * 检索关键词
     */
    @NonNull
    public final String query;

    /**
     * 搜索场景
     */
    @NonNull
    public final Scene.Type sceneType;

    /**
     * 检索偏移，默认传0
     */
    public final int offset;
    /**
     * 检索条数
     */
    public final int count;

    /**
     * Private, so Builder.build is the only way in; a builder can be reused, and each build
     * snapshots its current values.
     */
    private LocalSearchRequest(Builder builder) {
        query = builder.query;
        sceneType = builder.sceneType;
        offset = builder.offset;
        count = builder.count;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        @NonNull
        private String query = "";
        /**
         * Starts as UNKNOWN, so the field is non-null unless setSceneType is given null.
         */
        @NonNull
        private Scene.Type sceneType = Scene.Type.UNKNOWN;
        private int offset;
        private int count;

        private Builder() {
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setSceneType(Scene.Type sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public LocalSearchRequest build() {
            return new LocalSearchRequest(this);
        }
    }
}
