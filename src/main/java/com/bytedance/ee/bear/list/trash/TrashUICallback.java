package com.bytedance.ee.bear.list.trash;

import com.bytedance.ee.bear.list.Document;

/**
 * The trash screen, told by its presenter how a restore or a permanent delete of a document ended.
 */
public interface TrashUICallback {

    void handleTrashRecoveryResult(Document document, boolean isSuccess);

    void handleTrashDeleteResult(Document document, boolean isSuccess);
}
