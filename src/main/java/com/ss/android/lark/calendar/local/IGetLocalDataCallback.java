package com.ss.android.lark.calendar.local;

/**
 * 本地数据查询回调
 */

public interface IGetLocalDataCallback<Data> {

    /**
     * 查询结果
     *
     * @param data 查询到的数据
     */
    void onResult(Data data);
}
