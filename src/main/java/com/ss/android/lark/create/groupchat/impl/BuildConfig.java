package com.ss.android.lark.create.groupchat.impl;

public final class BuildConfig {
}
