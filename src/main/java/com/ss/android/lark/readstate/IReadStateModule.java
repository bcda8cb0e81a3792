package com.ss.android.lark.readstate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ss.android.lark.module.api.IModule;

/**
 * 显示已读未读人员状态界面提供类
 */
public interface IReadStateModule extends IModule{

    /**
     * 显示已读未读状态界面
     * @param context 上下文
     * @param readStateData 已读/未读人员数据
     */
    void showReadState(Context context, @NonNull ReadStateBundle readStateData);
}
