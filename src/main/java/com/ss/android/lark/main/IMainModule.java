package com.ss.android.lark.main;

import com.ss.android.lark.module.api.IInitModule;

public interface IMainModule extends IInitModule {
    IMain getMain();

    IMainLauncher getMainLauncher();

    IMainService getMainService();
}
