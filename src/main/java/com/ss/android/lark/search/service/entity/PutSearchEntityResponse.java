package com.ss.android.lark.search.service.entity;

/**
 * Answer to a search feedback; the SDK's answer carries no field.
 */
public class PutSearchEntityResponse {
}
