package com.bytedance.ee.bridge;

public final class BuildConfig {
}
