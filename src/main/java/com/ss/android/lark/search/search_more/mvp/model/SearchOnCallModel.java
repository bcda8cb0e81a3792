package com.ss.android.lark.search.search_more.mvp.model;

import android.os.Bundle;

import com.ss.android.lark.search.search_more.controller.SearchOnCallProxy;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.service.entity.Scene;

/**
 * "Search more" of help desks.
 */
public class SearchOnCallModel extends BaseSearchModel implements ISearchModelContract.ISearchOnCallModel {

    public SearchOnCallModel(Bundle bundle) {
        super(bundle, Scene.Type.SEARCH_ONCALL, new SearchOnCallProxy());
    }
}
