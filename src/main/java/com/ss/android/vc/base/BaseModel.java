package com.ss.android.vc.base;

/**
 * 数据处理层的基类协议
 */
public interface BaseModel<T> {

}
