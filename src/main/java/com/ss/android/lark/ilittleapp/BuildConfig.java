package com.ss.android.lark.ilittleapp;

public final class BuildConfig {
}
