package com.bytedance.ee.bitable.business.filter;

/**
 * What the filter screen's list asks of the screen: the data the conditions are built from.
 */
public interface IHostProxy {
    FilterCommonDataModel getCommonData();
}
