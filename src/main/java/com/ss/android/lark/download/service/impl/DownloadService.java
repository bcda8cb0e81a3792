/*
 * Runs each download as a request to the SDK plus a waiting entry under the file key:
 * downloadMessageFile stores the entry, then sends the request, and pushes decoded by the listener
 * set up in the constructor feed onDownloadPush, which finds the entry by key. Progress pushes
 * leave the entry in place; any other state removes it and ends the caller's callback, and so does
 * a failed request. A successful download also writes a record into metas, which getFileMeta reads
 * and deleteFile drops. Both maps are guarded by this object's monitor.
 */
package com.ss.android.lark.download.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.CancelDownloadFileRequest;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.DownloadFileRequest;
import com.bytedance.lark.pb.GetFileStateRequest;
import com.bytedance.lark.pb.GetFileStateResponse;
import com.bytedance.lark.pb.PushDownloadFileResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.chat.entity.message.content.Content;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.download.service.DownloadFileMeta;
import com.ss.android.lark.download.service.FileState;
import com.ss.android.lark.download.service.IDownloadService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.sdk.PushDispatcher;
import com.ss.android.lark.sdk.SdkSender;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the files of messages through the SDK: a download is asked for by the file's key and a
 * local path; the SDK reports progress and the end by push under the key, and each push reaches the
 * listener and callback waiting for that key. A failed download can simply be asked for again.
 */
public class DownloadService implements IDownloadService {
    private static final String TAG = "DownloadService";

    /**
     * File key to the listener and callback of its running download. A second download of the same
     * key overwrites the entry.
     */
    private final Map<String, CallbackItem<String>> waiting = new HashMap<>();
    /**
     * File key to the record of a finished download. It is filled on success or by
     * addDownloadRecord and emptied by deleteFile.
     */
    private final Map<String, DownloadFileMeta> metas = new HashMap<>();

    public DownloadService() {
        // Registered in the constructor, so each instance gets pushes from the moment it exists. A
        // buffer that fails to decode is logged and dropped.
        PushDispatcher.getInstance().registerListener(Command.PUSH_DOWNLOAD_FILE, new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] buffer, String channelId, boolean isOffline, boolean bigPackage) {
                try {
                    onDownloadPush(PushDownloadFileResponse.ADAPTER.decode(buffer));
                } catch (IOException e) {
                    Log.e(TAG, "bad download push", e);
                }
            }
        });
    }

    void onDownloadPush(PushDownloadFileResponse push) {
        // A push with no key or no state cannot be matched or handled, so it is ignored.
        if (push == null || push.key == null || push.state == null) {
            return;
        }
        CallbackItem<String> item;
        synchronized (this) {
            // Progress pushes only read the entry, so later pushes still find it. Every other
            // state removes it, so at most one ending reaches a callback. The lookup is under the
            // lock, but the callbacks run outside it.
            item = push.state == PushDownloadFileResponse.State.DOWNLOADING ? waiting.get(push.key) : waiting.remove(push.key);
        }
        if (item == null) {
            return;
        }
        switch (push.state) {
            case DOWNLOADING:
                if (item.getProgressListener() != null) {
                    // The push's progress goes out alongside the fixed 100, and 0 is sent when the
                    // push carries none. For example, a push with progress 40 calls
                    // onUpdateProgress(100, 40).
                    item.getProgressListener().onUpdateProgress(100L, push.progress == null ? 0 : push.progress);
                }
                break;
            case DONE:
                if (item.getProgressListener() != null) {
                    // The listener sees full progress before the success callback runs.
                    item.getProgressListener().onUpdateProgress(100L, 100);
                }
                // The callback here is the wrapper built in downloadMessageFile, so the record is
                // written before the caller hears of it.
                item.getCallback().onSuccess(push.path);
                break;
            case CANCELED:
                item.getCallback().onError(new ErrorResult("download canceled"));
                break;
            // Every state other than DOWNLOADING, DONE and CANCELED ends as a generic failure.
            default:
                item.getCallback().onError(new ErrorResult("download failed"));
                break;
        }
    }

    @Override
    public void downloadWithUi(Message message, String path, UIGetDataCallback<String> getDataCallback,
                               OnUpdateProgressListener downloadListener) {
        // The UI variant adds nothing: the UI callback is handed straight to download.
        download(message, path, getDataCallback, downloadListener);
    }

    /**
     * Saves the file of a file, voice or video message into the directory path, under its name (or
     * its key when it has none).
     */
    @Override
    public void download(Message message, String path, IGetDataCallback<String> getDataCallback,
                         OnUpdateProgressListener downloadListener) {
        // The content type decides the key and name. Voice content gives no name, so its file is
        // saved under its key.
        Content content = message.getMessageContent();
        String key;
        String name = null;
        if (content instanceof FileContent) {
            key = ((FileContent) content).getKey();
            name = ((FileContent) content).getName();
        } else if (content instanceof AudioContent) {
            key = ((AudioContent) content).getKey();
        } else if (content instanceof MediaContent) {
            key = ((MediaContent) content).getKey();
            name = ((MediaContent) content).getName();
        } else {
            // Content without a file fails at once, and no request is sent.
            getDataCallback.onError(new ErrorResult("message " + message.getId() + " has no file"));
            return;
        }
        MessageIdentity identity = new MessageIdentity(message.getId(), message.getSourceId(), message.getSourceType());
        // The target is the directory path joined with the name chosen by fileNameOrKey.
        downloadMessageFile(identity, key, new File(path, fileNameOrKey(name, key)).getPath(),
                getDataCallback, downloadListener);
    }

    /**
     * File.getName keeps only the last path segment, so a name "a/b.txt" becomes "b.txt". An empty
     * result, ".", or ".." falls back to the key, so a name can never point outside the directory.
     */
    private static String fileNameOrKey(String name, String key) {
        String base = TextUtils.isEmpty(name) ? "" : new File(name).getName();
        return TextUtils.isEmpty(base) || ".".equals(base) || "..".equals(base) ? key : base;
    }

    @Override
    public void downloadContent(String fileKey, FileContent content, String path, IGetDataCallback<String> getDataCallback,
                                OnUpdateProgressListener downloadListener) {
        String name = fileNameOrKey(content.getName(), fileKey);
        // No message identity, so the request carries only the key and path.
        downloadMessageFile(null, fileKey, new File(path, name).getPath(), getDataCallback, downloadListener);
    }

    /**
     * Downloads to the file path. A second download of a key that is still running replaces the
     * first one's listener and callback.
     */
    @Override
    public void downloadMessageFile(MessageIdentity messageIdentity, final String key, final String path,
                                    final IGetDataCallback<String> getDataCallback, OnUpdateProgressListener downloadListener) {
        // An empty key fails before anything is stored or sent.
        if (TextUtils.isEmpty(key)) {
            getDataCallback.onError(new ErrorResult("no file key"));
            return;
        }
        synchronized (this) {
            // The entry is stored before the request goes out, so a push that comes back quickly
            // already finds it.
            waiting.put(key, new CallbackItem<>(downloadListener, new IGetDataCallback<String>() {
                @Override
                public void onSuccess(String savedPath) {
                    // The record's name is the last segment of the saved path; its source type is
                    // left null.
                    addDownloadRecord(savedPath, key, new File(savedPath).getName(), null);
                    getDataCallback.onSuccess(savedPath);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    getDataCallback.onError(errorResult);
                }
            }, key));
        }
        DownloadFileRequest.Builder request = new DownloadFileRequest.Builder().key(key).path(path);
        if (messageIdentity != null) {
            request.message_id(messageIdentity.getMessageId()).source_id(messageIdentity.getSourceId());
            if (messageIdentity.getSourceType() != null) {
                request.source_type(com.bytedance.lark.pb.Message.SourceType.fromValue(messageIdentity.getSourceType().getNumber()));
            }
        }
        // Success of the request itself only means the SDK accepted it. The end of the download
        // arrives by push.
        SdkSender.sendRequest(Command.DOWNLOAD_FILE, request, new IGetDataCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // the end of the download comes by push
            }

            @Override
            public void onError(ErrorResult errorResult) {
                CallbackItem<String> item;
                synchronized (DownloadService.this) {
                    // The entry is removed and reported only if it is still there. If a final push
                    // has already removed it, the caller hears no second ending.
                    item = waiting.remove(key);
                }
                if (item != null) {
                    item.getCallback().onError(errorResult);
                }
            }
        }, new SdkSender.IParser<Object>() {
            @Override
            public Object parse(byte[] bytes) {
                // The response bytes are ignored.
                return key;
            }
        });
    }

    @Override
    public void deleteFile(String fileKey, String filePath) {
        synchronized (this) {
            // The record is dropped even when no file path is given. A file that is missing or
            // cannot be deleted only leads to a log line.
            metas.remove(fileKey);
        }
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "cannot delete " + filePath);
            }
        }
    }

    @Override
    public synchronized void addDownloadRecord(String filePath, String fileKey, String fileName, Message.SourceType sourceType) {
        metas.put(fileKey, new DownloadFileMeta(fileKey, fileName, filePath, sourceType));
    }

    /**
     * Whether the message's file is still on the server.
     */
    @Override
    public void queryFileState(MessageIdentity messageIdentity, IGetDataCallback<FileState> getDataCallback) {
        // The identity is used without a null check, so callers must pass one.
        GetFileStateRequest.Builder request = new GetFileStateRequest.Builder().message_id(messageIdentity.getMessageId())
                .source_id(messageIdentity.getSourceId());
        if (messageIdentity.getSourceType() != null) {
            request.source_type(com.bytedance.lark.pb.Message.SourceType.fromValue(messageIdentity.getSourceType().getNumber()));
        }
        SdkSender.sendRequest(Command.GET_FILE_STATE, request, getDataCallback, new SdkSender.IParser<FileState>() {
            @Override
            public FileState parse(byte[] bytes) throws IOException {
                GetFileStateResponse response = GetFileStateResponse.ADAPTER.decode(bytes);
                // A response without a state is read as state number 1 before FileState.forNumber
                // maps it.
                return FileState.forNumber(response.state == null ? 1 : response.state);
            }
        });
    }

    @Override
    public synchronized DownloadFileMeta getFileMeta(String fileKey) {
        // Returns null for a key with no record.
        return metas.get(fileKey);
    }

    /**
     * Asks the SDK to stop every running download; their callbacks hear of it by push.
     */
    @Override
    public void cancelAll() {
        List<String> keys;
        synchronized (this) {
            // The keys are copied under the lock so the request is built outside it. The entries
            // stay in waiting until the cancel pushes remove them.
            keys = new ArrayList<>(waiting.keySet());
        }
        // With nothing running, no request is sent.
        if (keys.isEmpty()) {
            return;
        }
        SdkSender.sendRequest(Command.CANCEL_DOWNLOAD_FILE, new CancelDownloadFileRequest.Builder().keys(keys),
                new IGetDataCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // A failed cancel is only logged, and the downloads' callbacks keep
                        // waiting.
                        Log.e(TAG, "cancel failed: " + errorResult.getErrorMsg());
                    }
                }, new SdkSender.IParser<Object>() {
                    @Override
                    public Object parse(byte[] bytes) {
                        return bytes;
                    }
                });
    }
}
