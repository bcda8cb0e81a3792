/*
 * Model for the message results screen. It pages through SEARCH_MESSAGES hits with a
 * SearchMessageProxy and adds nothing to the base model.
 */
package com.ss.android.lark.search.search_more.mvp.model;

import android.os.Bundle;

import com.ss.android.lark.search.search_more.controller.SearchMessageProxy;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.service.entity.Scene;

/**
 * "Search more" of messages.
 */
public class SearchMessageModel extends BaseSearchModel implements ISearchModelContract.ISearchMessageModel {

    public SearchMessageModel(Bundle bundle) {
        super(bundle, Scene.Type.SEARCH_MESSAGES, new SearchMessageProxy());
    }
}
