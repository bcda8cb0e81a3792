package com.ss.android.lark.image.impl;

public class LarkImageUtil {
}
