package com.ss.android.lark.image;

public interface IImageEntityModule {
}
