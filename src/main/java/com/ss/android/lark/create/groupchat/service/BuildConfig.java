package com.ss.android.lark.create.groupchat.service;

public final class BuildConfig {
}
