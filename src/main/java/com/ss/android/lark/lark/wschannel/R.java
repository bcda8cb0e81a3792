package com.ss.android.lark.lark.wschannel;

public final class R
{
    public static final class string
    {
        public static final int app_name = 2131758804;
    }
}
