package com.ss.android.lark;

public final class BuildConfig {
}
