/*
 * Gives every launch task neutral defaults: its simple class name as the task name, no
 * dependencies, an empty launch and finish, a synchronous run and no delay. Subclasses override
 * only what differs.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import java.util.List;

/**
 * 初始化 task 的抽象类
 */

public abstract class AbstractLaunchTask<T> implements ILaunchTask<T> {
    @Override
    public String getTaskName() {
        return getClass().getSimpleName();
    }

    @Override
    public List<Class<? extends ILaunchTask>> getDependencies() {
        return null;
    }

    @Override
    public void launch(Context context) {
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public int getDelaySeconds() {
        return 0;
    }

    @Override
    public void onFinish() {
    }
}
