package com.ss.android.lark.feedimpl;

public final class BuildConfig {
}
