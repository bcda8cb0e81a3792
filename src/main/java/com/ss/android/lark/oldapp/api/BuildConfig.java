package com.ss.android.lark.oldapp.api;

public final class BuildConfig {
}
