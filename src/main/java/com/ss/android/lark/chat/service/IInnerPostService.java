/*
 * Internal name for the post service; it adds nothing to IPostService.
 */
package com.ss.android.lark.chat.service;

import com.ss.android.lark.chat.IPostService;

public interface IInnerPostService extends IPostService {
}
