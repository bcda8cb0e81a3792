/*
 * Holds TAB, a marker annotation for parameters and fields. It has no members and is kept only in
 * source.
 */
package com.bytedance.ee.bear.list.sharetome;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ShareTab {

    /**
     * 定义了TAB标签类型
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TAB {
    }
}
