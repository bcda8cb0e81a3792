package com.bytedance.ee.larkbrand;

public final class BuildConfig {}
