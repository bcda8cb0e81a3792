package com.ss.android.lark.readstate.impl;

public final class BuildConfig {
}
