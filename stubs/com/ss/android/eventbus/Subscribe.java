// Stands in for the maker's event bus runtime (com.ss.android.eventbus): marks an event handler. The
// maker's annotation processor turned these into the *_Subscriber classes, which the sources already give.
package com.ss.android.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;
}
