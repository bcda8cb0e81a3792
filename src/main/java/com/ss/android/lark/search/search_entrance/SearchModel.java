/*
 * A model with no behaviour of its own, for the search contract.
 */
package com.ss.android.lark.search.search_entrance;

import com.ss.android.mvp.BaseModel;

public class SearchModel extends BaseModel implements ISearchContract.IModel {
}
