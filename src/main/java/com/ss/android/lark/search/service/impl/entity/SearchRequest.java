/*
 * Immutable search request assembled by a Builder, carrying the query, scene type, paging window
 * and an optional Filter. Filter has its own Builder; the outer Builder only holds a reference to
 * the built Filter, and build copies every field into final ones. The defaults are offset 0, count
 * 10 and no filter, so newBuilder().setQuery(q).build() requests offset 0 with count 10.
 */
package com.ss.android.lark.search.service.impl.entity;

import android.support.annotation.NonNull;

import com.ss.android.lark.search.service.entity.Scene;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {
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
     * 检索过滤条件
     */
    public final Filter filter;


    private SearchRequest(Builder builder) {
        query = builder.query;
        sceneType = builder.sceneType;
        offset = builder.offset;
        count = builder.count;
        filter = builder.filter;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Narrowing criteria for a search. Only chatIds and fromMe have setters, so in every Filter
     * built here chatterIds and fileTypes stay empty lists and startTime and endTime stay 0.
     */
    public static class Filter {
        @NonNull
        public final List<String> chatIds;

        @NonNull
        public final List<String> chatterIds;

        @NonNull
        public final List<String> fileTypes;

        public final long startTime;
        public final long endTime;

        public final boolean fromMe;

        /**
         * Lists are taken by reference from the builder, so later changes to a list passed to
         * setIds show up in this Filter.
         */
        private Filter(Builder builder) {
            chatIds = builder.chatIds;
            chatterIds = builder.chatterIds;
            fileTypes = builder.fileTypes;
            startTime = builder.startTime;
            endTime = builder.endTime;
            fromMe = builder.fromMe;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            @NonNull
            private List<String> chatIds = new ArrayList<>();

            @NonNull
            private List<String> chatterIds = new ArrayList<>();

            @NonNull
            private List<String> fileTypes = new ArrayList<>();

            private long startTime = 0;
            private long endTime = 0;

            private boolean fromMe = false;

            private Builder() {
            }

            /**
             * Replaces the chat id list rather than adding to it; the list object itself is kept,
             * not copied.
             */
            public Builder setIds(List<String> chatIds) {
                this.chatIds = chatIds;
                return this;
            }

            public Builder setFromMe(boolean fromMe) {
                this.fromMe = fromMe;
                return this;
            }

            /**
             * Each call builds a new Filter over the same list objects, so two Filters from one
             * builder share their lists.
             */
            public Filter build() {
                return new Filter(this);
            }
        }
    }

    public static final class Builder {
        @NonNull
        private String query = "";
        @NonNull
        private Scene.Type sceneType = Scene.Type.UNKNOWN;
        private int offset = 0;
        /**
         * Page size of 10 when setCount is not called.
         */
        private int count = 10;
        /**
         * Stays null unless setFilter is called, so code reading SearchRequest.filter must handle
         * null.
         */
        private Filter filter = null;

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

        public Builder setFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(this);
        }
    }
}
