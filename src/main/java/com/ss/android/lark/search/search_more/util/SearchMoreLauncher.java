/*
 * Collects a SearchMoreInitData, a Scene.Type and a title under three fixed string keys, then
 * passes them through one chained call on EasyRouter together with the "/search/more" path and the
 * app context.
 */
package com.ss.android.lark.search.search_more.util;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.search.search_more.mvp.model.BaseSearchModel;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.setting.CommonConstants;

public class SearchMoreLauncher {

    public static void launchSearchMore(BaseSearchModel.SearchMoreInitData data, Scene.Type type, String searchTitle) {
        EasyRouter.a("/search/more")
                .a("search/origin_data", data)
                .a("search/type", type)
                .a("searchTitle", searchTitle)
                .a(CommonConstants.getAppContext());
    }

}
