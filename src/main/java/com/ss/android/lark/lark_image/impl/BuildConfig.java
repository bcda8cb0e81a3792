package com.ss.android.lark.lark_image.impl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
