package com.ss.android.lark.search.service.entity;

/**
 * A box hit: only the fields every hit shares.
 */
public class SearchBoxInfo extends BaseSearchInfo {
}
