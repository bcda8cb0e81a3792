package com.ss.android.lark.upload.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;

/**
 * Follows file uploads the SDK runs: register starts listening to its upload pushes.
 */
public interface IUploadService {
    void register();

    /**
     * The name app start-up calls register by.
     */
    default void registerPush() {
        register();
    }

    /**
     * Who waits for one upload: its progress listener and result callback, under the upload's local
     * key.
     */
    class CallbackItem<T> {
        private final OnUpdateProgressListener progressListener;
        private final IGetDataCallback<T> callback;
        private final String key;

        public CallbackItem(OnUpdateProgressListener progressListener, IGetDataCallback<T> callback, String key) {
            this.progressListener = progressListener;
            this.callback = callback;
            this.key = key;
        }

        public OnUpdateProgressListener getProgressListener() {
            return progressListener;
        }

        public IGetDataCallback<T> getCallback() {
            return callback;
        }

        public String getKey() {
            return key;
        }
    }
}
