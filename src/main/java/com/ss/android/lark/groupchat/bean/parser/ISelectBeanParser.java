/*
 * Marker interface with no methods that ties a select-bean type to the search-info type it is
 * parsed from.
 */
package com.ss.android.lark.groupchat.bean.parser;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;

public interface ISelectBeanParser<R extends BaseSelectBean, S extends BaseSearchInfo> {

}
