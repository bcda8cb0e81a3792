/*
 * Search response holding the parsed document list and the response headers.
 */
package com.bytedance.ee.bear.search;

import com.bytedance.ee.bear.contract.NetService;

import java.util.Map;

public class SearchResult extends NetService.Result {
    public Object list;
    public Map<String, String> header;
}
