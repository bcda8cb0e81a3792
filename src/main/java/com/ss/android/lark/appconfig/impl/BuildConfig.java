package com.ss.android.lark.appconfig.impl;

public final class BuildConfig {
}
