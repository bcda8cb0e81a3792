package com.ss.android.lark.navigator;

public final class BuildConfig {
}
