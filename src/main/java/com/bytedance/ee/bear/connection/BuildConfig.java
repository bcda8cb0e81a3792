package com.bytedance.ee.bear.connection;

public final class BuildConfig {
}
