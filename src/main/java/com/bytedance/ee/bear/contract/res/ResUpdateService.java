package com.bytedance.ee.bear.contract.res;

import com.bytedance.ee.bear.binder.annotation.LocalService;

/**
 * Keeps the editor's offline web resources up to date.
 */
@LocalService
public interface ResUpdateService {
}
