/*
 * Module contract whose only added member hands out the search service.
 */
package com.ss.android.lark.search.service;

import com.ss.android.lark.module.api.IModule;

public interface ISearchModule extends IModule {
    /**
     * Search服务
     */
    ISearchService getSearchService();

}
