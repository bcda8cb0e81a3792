package com.ss.android.lark.search.service.entity;

/**
 * Answer to deleting a search history entry; the SDK's answer carries no field.
 */
public class DeleteSearchEntitieResponse {
}
