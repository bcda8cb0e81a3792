package com.ss.lark.signinsdk.base.component;

import android.app.Activity;
import android.os.Bundle;

import com.ss.lark.signinsdk.base.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the components of one screen and keeps them as a stack; the top one is shown. A
 * component that does not push itself on the stack is dropped when the next one opens.
 */
public class ComponentController {
    private static final String TAG = "ComponentController";

    private final Activity mActivity;
    private final List<IComponent> mStack = new ArrayList<>();

    public ComponentController(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public IComponent getCurrentComponent() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    /**
     * Makes a component of the class, initialises it with params and puts it on top. Returns
     * null when the class cannot be made.
     */
    public ComponentTransition instantiate(Class componentClass, Bundle params) {
        IComponent to;
        try {
            to = (IComponent) componentClass.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "instantiate " + componentClass, e);
            return null;
        }
        IComponent from = getCurrentComponent();
        to.attach(mActivity);
        to.init(params);
        if (from != null && !from.shouldPushStack()) {
            mStack.remove(from);
        }
        mStack.add(to);
        return new ComponentTransition(from, to);
    }

    public boolean canBack() {
        return mStack.size() > 1;
    }

    /**
     * Drops the top component; null when there is nothing to go back to.
     */
    public ComponentTransition back() {
        if (!canBack()) {
            return null;
        }
        IComponent from = mStack.remove(mStack.size() - 1);
        IComponent to = getCurrentComponent();
        return new ComponentTransition(from, to);
    }

    /**
     * Drops components down to the last one of the class and resets it with params; null when
     * no component of the class is on the stack.
     */
    public ComponentTransition backTo(Class componentClass, Bundle params) {
        int index = -1;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (mStack.get(i).getComponentClass().equals(componentClass)) {
                index = i;
                break;
            }
        }
        IComponent from = getCurrentComponent();
        if (index < 0 || from == null || index == mStack.size() - 1) {
            return null;
        }
        while (mStack.size() - 1 > index) {
            mStack.remove(mStack.size() - 1);
        }
        IComponent to = getCurrentComponent();
        to.reset(params);
        return new ComponentTransition(from, to);
    }

    /**
     * The component left and the one shown by a page change.
     */
    public static class ComponentTransition {
        public final IComponent from;
        public final IComponent to;

        public ComponentTransition(IComponent from, IComponent to) {
            this.from = from;
            this.to = to;
        }
    }
}
