package com.ss.android.lark.provider.spprovider;

/**
 * The address of the provider that keeps the app-wide preferences for every process.
 */
public class ConstantUtil {

    public static final String AUTHORITY = "com.ss.android.lark.provider.spprovider";

    public static final String CONTENT_URI = "content://" + AUTHORITY;
}
