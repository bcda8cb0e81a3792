package com.ss.android.lark.avatarupdate;

public final class BuildConfig {
}
