package com.ss.android.lark.oncall.impl;

public final class BuildConfig {
}
