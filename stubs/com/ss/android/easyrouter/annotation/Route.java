// Stands in for the maker's router runtime (EasyRouter): the route of an activity, from which the maker's
// processor wrote the EasyRouterMapping$$... tables that the sources give.
package com.ss.android.easyrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Route {
    String[] value();

    /** "inner" for lark://inner/..., "client" for lark://client/... */
    String host() default "inner";
}
