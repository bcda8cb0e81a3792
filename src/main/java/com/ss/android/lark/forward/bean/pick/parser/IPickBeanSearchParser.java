/*
 * Declares no methods and only ties a pick-bean type R to its search-info type S.
 */
package com.ss.android.lark.forward.bean.pick.parser;

import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;

public interface IPickBeanSearchParser<R extends CommonPickBean, S extends BaseSearchInfo> {
}
