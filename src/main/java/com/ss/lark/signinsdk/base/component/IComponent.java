package com.ss.lark.signinsdk.base.component;

import android.app.Activity;
import android.os.Bundle;

/**
 * One page of a sign-in screen, made and kept by ComponentController.
 */
public interface IComponent {
    void attach(Activity activity);

    /**
     * Called once, with the arguments the component was opened with.
     */
    void init(Bundle extra);

    /**
     * Leaves the component (back press or its title's back icon).
     */
    void finish();

    /**
     * The user asked to go on (the progress button).
     */
    void forward();

    /**
     * The component is shown again; extra may be null.
     */
    void reset(Bundle extra);

    /**
     * Whether the component stays on the stack when another one opens above it.
     */
    boolean shouldPushStack();

    Class getComponentClass();

    void setComponentRouter(IRouter.IComponentRouter router);
}
