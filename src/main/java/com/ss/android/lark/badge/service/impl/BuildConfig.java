package com.ss.android.lark.badge.service.impl;

public final class BuildConfig {
}
