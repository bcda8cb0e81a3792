package com.ss.android.lark.search.search_more.mvp.model;

import android.os.Bundle;

import com.ss.android.lark.search.search_more.controller.SearchDocsProxy;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.service.entity.Scene;

/**
 * "Search more" of documents.
 */
public class SearchDocsModel extends BaseSearchModel implements ISearchModelContract.ISearchDocsModel {

    public SearchDocsModel(Bundle bundle) {
        super(bundle, Scene.Type.SEARCH_DOC, new SearchDocsProxy());
    }
}
