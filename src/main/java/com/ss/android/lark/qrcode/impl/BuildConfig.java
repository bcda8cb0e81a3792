package com.ss.android.lark.qrcode.impl;

public final class BuildConfig {
}
