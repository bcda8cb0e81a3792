/*
 * Serializable payload of an offline sync-complete event, holding only the document's objToken.
 */
package com.bytedance.ee.bear.doc.offline.sync;

import java.io.Serializable;

/**
 * @des 离线同步完成事件的数据模型
 */

public class SyncCompleteModel implements Serializable {

    public String objToken;
}
