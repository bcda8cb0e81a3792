package com.ss.android.lark.qrcode;

public final class BuildConfig {
}
