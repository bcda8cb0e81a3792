package com.ss.android.vc.base;

/**
 * 定义View层与Activity层通信的Bridge
 */
public interface BaseBridge {
}
