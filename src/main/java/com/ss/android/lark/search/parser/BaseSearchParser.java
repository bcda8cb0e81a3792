/*
 * Common base for parsers that turn search entities into per-type view data.
 */
package com.ss.android.lark.search.parser;

import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;

import java.util.List;

/**
 * 不同类型搜索结果的解析器的抽象, 负责将entity转换成viewData
 */
public abstract class BaseSearchParser<T> {

    /**
     * Captured once at construction, so an existing parser keeps the guest state it started with.
     */
    protected boolean isGuest = LarkModuleManager.getModule(ILoginModule.class)
            .getAccountManager().isGuest();

    public abstract List<T> parse(List<BaseSearchInfo> dataList);
}
