package com.ss.android.lark.badge.service;

public final class BuildConfig {
}
