package com.ss.android.lark.download.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.entity.message.content.FileContent;

/**
 * 文件下载服务
 */
public interface IDownloadService {

    /**
     * 下载文件 with UI
     *
     * @param path              文件保存路径
     * @param getDataCallback   结果回调 GetDataCallback
     * @param downloadListener  下载进度回调 OnUpdateProgressListener
     */
    void downloadWithUi(Message message, String path, UIGetDataCallback<String> getDataCallback, OnUpdateProgressListener downloadListener);


    /**
     * 下载消息中的文件
     *
     * @param messageIdentity   message 标识
     * @param key               文件key
     * @param path              文件保存路径
     * @param getDataCallback   结果回调 GetDataCallback
     * @param downloadListener  下载进度回调 OnUpdateProgressListener
     */
    void downloadMessageFile(MessageIdentity messageIdentity, String key, String path, IGetDataCallback<String> getDataCallback, OnUpdateProgressListener downloadListener);

    /**
     * 下载文件
     *
     * @param path              文件保存路径
     * @param getDataCallback   结果回调 GetDataCallback
     * @param downloadListener  下载进度回调 OnUpdateProgressListener
     */
    void download(Message message, String path, IGetDataCallback<String> getDataCallback, OnUpdateProgressListener downloadListener);

    /**
     * 下载文件
     *
     * @param fileKey           文件key
     * @param content           文件内容
     * @param path              文件保存路径
     * @param getDataCallback   结果回调 GetDataCallback
     * @param downloadListener  下载进度回调 OnUpdateProgressListener
     */
    void downloadContent(String fileKey, FileContent content, String path, IGetDataCallback<String> getDataCallback, OnUpdateProgressListener downloadListener);

    /**
     * 删除文件
     * @param filePath 用于删除本地文件
     */
    void deleteFile(String fileKey, String filePath);

    /**
     * 入库文件下载record
     */
    void addDownloadRecord(String filePath, String fileKey, String fileName, Message.SourceType sourceType);


    /**
     * 查询文件状态：NORMAL 或 DELETED
     *
     * @param messageIdentity message 标识
     */
    void queryFileState(MessageIdentity messageIdentity, IGetDataCallback<FileState> getDataCallback);


    /**
     * 下载结果
     */
    class DownloadResult {

        /**
         * This field is public and mutable and holds the raw result string.
         */
        public String result;

        public DownloadResult(String result) {
            this.result = result;
        }

    }

    /**
     * Groups the progress listener, result callback and key of one download request. T is the
     * result type delivered to the callback.
     */
    class CallbackItem<T> {

        private OnUpdateProgressListener progressListener;
        private IGetDataCallback<T> callback;
        private String key;

        /**
         * All three values are fixed here, since there are no setters. Nothing checks them for
         * null.
         */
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

    /**
     * 获取文件的元数据
     */
    DownloadFileMeta getFileMeta(String fileKey);

    /**
     * 停止全部的 下载任务
     */
    void cancelAll();

}
