package com.ss.android.lark.navigator.impl;

public final class BuildConfig {
}
