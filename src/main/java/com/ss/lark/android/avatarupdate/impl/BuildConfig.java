package com.ss.lark.android.avatarupdate.impl;

public final class BuildConfig {
}
