/*
 * Upload service whose register call attaches the upload push handler to the SDK push dispatcher.
 */
package com.ss.android.lark.upload.service.impl;

import com.ss.android.lark.upload.service.IUploadService;

public class UploadService implements IUploadService {

    UploadPush uploadPush;
    public UploadService() {
        uploadPush = new UploadPush();
    }

    @Override
    public void register() {
        uploadPush.registerListener();
    }
}
