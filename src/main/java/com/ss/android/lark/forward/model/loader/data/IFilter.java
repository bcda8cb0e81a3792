/*
 * Strategy that turns resolved page data into pick beans. TYPE tells the filter whether its input
 * came from the feed list or from the shortcut bar.
 */
package com.ss.android.lark.forward.model.loader.data;

import com.ss.android.lark.forward.bean.pick.CommonPickBean;

import java.util.List;

public interface IFilter {

    enum TYPE {
        FEED,
        SHORTCUT
    }

    List<CommonPickBean> filterData(PageData pageData, TYPE type);
}
