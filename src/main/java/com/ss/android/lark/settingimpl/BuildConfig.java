package com.ss.android.lark.settingimpl;

public final class BuildConfig {
}
