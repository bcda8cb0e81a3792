package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.NetService;

/**
 * 列表请求数据,parser
 */

public abstract class ListParser implements NetService.Parser<DocumentListInfo> {

}
