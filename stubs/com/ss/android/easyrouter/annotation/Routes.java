// Stands in for the maker's router runtime (EasyRouter): several routes of one activity.
package com.ss.android.easyrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Routes {
    Route[] value();
}
