/*
 * Holds a search response: the keyword it answers and the AtObject list found.
 */
package com.bytedance.ee.bear.atfinder;

import com.bytedance.ee.bear.at.AtObject;
import com.bytedance.ee.bear.contract.NetService;

import java.util.List;

public class AtFinderResult extends NetService.Result {
    public String keyword;
    public List<AtObject> list;
}
