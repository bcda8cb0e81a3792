package com.ss.android.lark.upgradeimpl;

public final class BuildConfig {
}
