/*
 * Bridge payload reporting whether a document screenshot succeeded, read by DocShotReadyHandler.
 */
package com.bytedance.ee.bear.doc.screenshot;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

public class DocShotModel implements BaseJSModel {
    // 截图是否成功
    public boolean success;

}
