package com.ss.lark.signinsdk.base.component;

import android.os.Bundle;

/**
 * Moves between the components (pages) of one sign-in screen.
 */
public interface IRouter {

    interface IComponentRouter<T extends IComponent> {
        /**
         * Opens the component of the given class with its arguments.
         */
        void next(Class<T> componentClass, Bundle params);

        /**
         * Returns to the component shown before the current one.
         */
        void back();

        /**
         * Returns to the last component of the given class on the stack and resets it with the
         * arguments.
         */
        void backTo(Class<T> componentClass, Bundle params);
    }
}
