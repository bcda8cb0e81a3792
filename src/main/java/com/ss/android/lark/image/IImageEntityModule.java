package com.ss.android.lark.image;

import com.ss.android.lark.module.api.IModule;

/**
 * Hands out the parser of SDK pictures.
 */
public interface IImageEntityModule extends IModule {
    IImageParser getImageParser();
}
