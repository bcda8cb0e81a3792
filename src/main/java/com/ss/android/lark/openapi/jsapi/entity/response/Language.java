package com.ss.android.lark.openapi.jsapi.entity.response;

import java.io.Serializable;

/**
 * A language tag handed to a page, such as "zh-CN".
 */
public class Language implements Serializable {
    private String name;

    public Language(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
