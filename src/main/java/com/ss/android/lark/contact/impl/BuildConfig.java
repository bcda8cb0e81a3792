package com.ss.android.lark.contact.impl;

public final class BuildConfig {
}
