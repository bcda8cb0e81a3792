package com.ss.android.lark.upload.service;

public final class BuildConfig {
}
