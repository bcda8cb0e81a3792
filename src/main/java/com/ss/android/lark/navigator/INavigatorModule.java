/*
 * Declares the navigator module's API, which exposes the URL navigator and an enum of navigation
 * sources. Each source has a fixed int code so it can travel as a plain parameter.
 */
package com.ss.android.lark.navigator;

import com.ss.android.lark.module.api.IModule;

/**
 * 路由模块对外接口
 */
public interface INavigatorModule extends IModule {
    enum Source {
        UNKNOWN(0),
        APP(1),
        SPLASH(2),//开屏页跳转
        THIRD(3);

        private int value;

        Source(int value) {
            this.value = value;
        }

        /**
         * Scans all constants linearly; an unmatched code such as 7 yields UNKNOWN, never null.
         */
        public static Source getSource(int value) {
            Source[] sources = values();
            for (Source source : sources) {
                if (source.getValue() == value) {
                    return source;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return this.value;
        }
    }

    IUrlNavigator getUrlNavigator();
}
