package com.ss.android.lark.rust.track;

public final class BuildConfig {

}
