package com.bytedance.ee.bitable.pb;

public final class BuildConfig {
}
