package com.ss.android.lark.chat.impl;

public final class BuildConfig {
}
