package com.bytedance.ee.bitable.common.entity;

/**
 * The data of the server's "no permission" answer (code 4), as JSON gives it. No caller reads a
 * member of it yet.
 */
public class NoPermissionEntity {
}
