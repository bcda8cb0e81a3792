package com.bytedance.ee.util;

/**
 * 标记接口，防止实现类被proguard混淆。
 */

public interface NonProguard {
}
