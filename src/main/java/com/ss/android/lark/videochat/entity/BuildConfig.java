package com.ss.android.lark.videochat.entity;

public final class BuildConfig {
}
