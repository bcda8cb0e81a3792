/*
 * Drives downloading and opening of chat file attachments for an IFileTransmissionView that it
 * holds weakly. handleMessage and handleFileClick are the entry points. Each first calls
 * resumeDownload for the previously handled item and records the new message id. It then either
 * starts a download (state DOWNLOAD), reporting progress from 0 to 100 to the view on the UI
 * thread, or opens a finished file (state DONE) through the built-in opener or the system.
 * downloadState, set from outside, decides whether a failed download shows an error. Callbacks go
 * through callbackManager so cancelCallbacks can drop pending ones.
 */
package com.ss.android.lark.file.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.base.presenter.BasePresenter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageHit;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.download.service.DownloadFileMeta;
import com.ss.android.lark.download.service.FileDownloadState;
import com.ss.android.lark.download.service.IDownloadModule;
import com.ss.android.lark.download.service.IDownloadService;
import com.ss.android.lark.event.SourceMessageRecalledEvent;
import com.ss.android.lark.file.open.BuiltInFileOpenManager;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.permission.PermissionsUtils;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class FileTransmissionPresenter implements BasePresenter<IFileTransmissionView> {
    /**
     * Wraps download callbacks so cancelCallbacks can cancel the ones still registered.
     */
    CallbackManager callbackManager = new CallbackManager();
    /**
     * Error code that, along with 410, marks the source file as deleted in startDownload's error
     * path.
     */
    private static int errorCodeNotFound = 10006;
    IDownloadService downloadService;
    IMessageService messageService;
    IMessageHit messageHit;
    private String messageId;
    private String fileKey;
    /**
     * Key of a file handled by handleFileClick; while set, the next resumeDownload deletes that
     * file instead of re-adding a download record.
     */
    private String fileKeyCache;
    /**
     * file, mime and context are kept only when opening an APK had to wait for install permission,
     * so openFile can retry with the same values.
     */
    private File file;
    private String mime;
    private Context context;
    /**
     * STOP or PAUSE suppress the view's download-failure prompt when a download ends in error.
     */
    private FileDownloadState downloadState = FileDownloadState.NORMAL;
    /**
     * Weak, so the view can be collected while the presenter lives; getView returns null once that
     * happens.
     */
    WeakReference<IFileTransmissionView> viewRef;
    private com.ss.android.lark.chat.entity.message.Message.SourceType sourceType;
    private String sourceId;

    public void attachView(IFileTransmissionView view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Cancels the callbacks registered through callbackManager, which include the download
     * callbacks.
     */
    public void cancelCallbacks() {
        this.callbackManager.cancel();
    }

    public IFileTransmissionView getView() {
        return null == this.viewRef ? null : this.viewRef.get();
    }

    public FileTransmissionPresenter() {
        this.downloadService = LarkModuleManager.getModule(IDownloadModule.class).getDownloadService();
        this.messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
        this.messageHit = LarkModuleManager.getModule(IChatModule.class).getMessageHit();
    }

    /**
     * Acts on the previously handled item. With no cached key it re-registers the message's
     * download record; with a key from handleFileClick it deletes that file and clears the key. It
     * does nothing before the first message id is set.
     */
    public void resumeDownload() {
        if (!TextUtils.isEmpty(this.messageId)) {
            if (TextUtils.isEmpty(fileKeyCache)) {
                this.downloadService.addDownloadRecord(this.messageId, this.fileKey, sourceId, sourceType);
            } else {
                this.downloadService.deleteFile(this.messageId, this.fileKeyCache);
                fileKeyCache = null;
            }
        }

    }

    public void handleMessageClick(Message message, Context context) {
        handleMessage(message, context, null);
    }

    /**
     * resumeDownload runs before the fields are overwritten, so it acts on the previous message,
     * not this one.
     */
    public void handleMessage(Message message, Context context, Bundle bundle) {
        this.resumeDownload();
        this.messageId = message.getId();
        sourceId = message.getSourceId();
        sourceType = message.getSourceType();
        FileContent fileContent = (FileContent) message.getMessageContent();
        this.fileKey = fileContent.getKey();

        // A default bundle is built only when none is passed, carrying the content, message id and
        // save-to-Nut flag for the built-in opener.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putSerializable("extra.file.content", fileContent);
            bundle.putString("extra.message.id", messageId);
            //File内消息默认可以存入Nut
            bundle.putBoolean("extra.save.to.nut", true);
        }
        // States other than DOWNLOAD and DONE, such as DOWNLOADING, fall through the switch and do
        // nothing.
        switch (fileContent.getFileState()) {
            case DOWNLOAD:
                this.startDownload(message, fileContent);
                break;

            case DONE:
                this.messageService.updateMessage(message);
                File file = new File(FileUtil.getFilePath(fileContent.getFilePath(), fileContent.getName()));
                // If the built-in opener declines the file, it is handed to the system through
                // openLocalFile; the message is then marked as hit for the current user.
                if (!BuiltInFileOpenManager.getInstance().openFile(context, fileContent, bundle)) {
                    openLocalFile(context,file,fileContent.getMime());
                }
                IAccountManager manager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
                messageHit.markMessageHit(message, manager.getUserId());
                break;

        }

    }

    /**
     * Retries an APK open with the values parked by openLocalFile; before any such wait they are
     * null.
     */
    public void openFile() {
        openLocalFile(context,file, mime);
    }

    private void openLocalFile(Context context, File file, String mime) {
        // An APK the app may not yet install is parked in fields. On Android O and later, install
        // permission is requested, after which openFile retries. Below O nothing else happens
        // here.
        if (file.getName().endsWith(".apk") && !FileUtils.canInstallApk(context)) {
            this.context = context;
            this.file = file;
            this.mime = mime;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FileUtils.requestInstallPermission(context, 1);
            }
        } else {
            FileUtils.openFile(context, file, mime);
        }
    }

    /**
     * Marks the content DOWNLOADING at 0% before starting, so the view reflects the new state at
     * once.
     */
    private void startDownload(final Message message,final FileContent content) {
        content.setFileState(FileState.DOWNLOADING);
        content.setProgress(0);
        this.updateProgress(0);

        UIGetDataCallback callback = this.callbackManager.addCallback(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty path means nothing was downloaded, so the content goes back to DOWNLOAD
                // and progress to 0. A path whose file does not exist changes nothing here.
                if (TextUtils.isEmpty(s)) {
                    content.setFileState(FileState.DOWNLOAD);
                    FileTransmissionPresenter.this.updateProgress(0);
                } else {
                    File file = new File(s);
                    if (file.exists()) {
                        content.setProgress(100);
                        content.setFilePath(s);
                        content.setFileState(com.ss.android.lark.chat.entity.message.content.FileState.DONE);
                        FileTransmissionPresenter.this.updateProgress(100);
                    }
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("FileTransmissionPresent", errorResult.getErrorMsg() + " code: " + errorResult.getErrorCode(), errorResult.getException());
                content.setFileState(com.ss.android.lark.chat.entity.message.content.FileState.DOWNLOAD);
                // Failures while the user has stopped or paused the download are not shown as
                // errors; other states show the failure.
                if (downloadState != FileDownloadState.STOP && downloadState != FileDownloadState.PAUSE) {
                    FileTransmissionPresenter.this.getView().showDownloadFail(message);
                }

                // 410 or 10006 means the source file is gone: the message is flagged, the view
                // shows the deleted dialog and a recall event goes out.
                if (errorResult.getErrorCode() == 410 || errorResult.getErrorCode() == FileTransmissionPresenter.errorCodeNotFound) {
                    message.setSourceFileDelete(true);
                    FileTransmissionPresenter.this.getView().showParentDeletedDialog();
                    EventBus.getDefault().trigger(new SourceMessageRecalledEvent(message));
                }

            }
        });
        OnUpdateProgressListener listener = new OnUpdateProgressListener() {
            @Override
            public void onUpdateProgress(long total, int downloadSize) {
                if (total > 0L) {
                    // Widened to long before multiplying so the product cannot overflow int; 512
                    // of 2048 gives 25. Zero or negative totals are ignored.
                    int p = (int) ((long) downloadSize * 100L / total);
                    content.setProgress(p);
                    FileTransmissionPresenter.this.updateProgress(p);
                }

            }
        };
        // Files go into the app's download directory; callback and listener report completion and
        // progress.
        this.downloadService.download(message, FileUtil.getDownLoadDirPath(CommonConstants.getAppContext()), callback, listener);
    }

    /**
     * Downloads or opens a FileContent without a Message object, through downloadContent. Unlike
     * startDownload, errors here do not check for deleted sources and pass null to
     * showDownloadFail.
     */
    public void handleFileClick(final FileContent content, String messageId, Context context, Bundle bundle) {
        this.resumeDownload();
        this.messageId = messageId;
        // Set after resumeDownload runs, so the next resumeDownload deletes this content's file.
        fileKeyCache = content.getKey();
        File file;
        switch (content.getFileState()) {
            case DOWNLOAD:
                content.setFileState(FileState.DOWNLOADING);
                content.setProgress(0);
                this.updateProgress(0);
                UIGetDataCallback callback = this.callbackManager.addCallback(new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (TextUtils.isEmpty(s)) {
                            content.setFileState(FileState.DOWNLOAD);
                            FileTransmissionPresenter.this.updateProgress(0);
                        } else {
                            File file = new File(s);
                            if (file.exists()) {
                                content.setProgress(100);
                                content.setFileState(FileState.DONE);
                                content.setFilePath(s);
                                FileTransmissionPresenter.this.updateProgress(100);
                            }
                        }

                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        Log.d(errorResult.getErrorMsg(), errorResult.getException());
                        content.setFileState(FileState.DOWNLOAD);
                        if (downloadState != FileDownloadState.STOP && downloadState != FileDownloadState.PAUSE) {
                            FileTransmissionPresenter.this.getView().showDownloadFail(null);
                        }

                    }
                });
                OnUpdateProgressListener listener = new OnUpdateProgressListener() {
                    @Override
                    public void onUpdateProgress(long total, int downloadSize) {
                        if (total > 0L) {
                            int p = (int) ((long) downloadSize * 100L / total);
                            content.setProgress(p);
                            FileTransmissionPresenter.this.updateProgress(p);
                        }

                    }
                };
                this.downloadService.downloadContent(messageId, content, FileUtil.getDownLoadDirPath(CommonConstants.getAppContext()), callback, listener);
                break;


            // Images go to the view's photo preview first; if the view is gone or declines, the
            // file is opened locally. Other files try the built-in opener first.
            case DONE:
                file = new File(FileUtil.getFilePath(content.getFilePath(), content.getName()));
                if (FileUtils.isImage(FileUtils.getMimeType(file))) {
                    List<String> previewItems =  Collections.singletonList(file.getPath());
                    if (this.viewRef != null && this.viewRef.get() != null && this.viewRef.get().showPhotoPreview(previewItems)) {
                        break;
                    }

                    openLocalFile(context,file,content.getMime());
                } else {
                    if (!BuiltInFileOpenManager.getInstance().openFile(context, content, bundle)) {
                        openLocalFile(context, file, content.getMime());
                    }

                }
        }

    }

    /**
     * Returns whatever the download service holds for this message id, without touching presenter
     * state.
     */
    public DownloadFileMeta getDownloadMeta(String messageId) {
        return this.downloadService.getFileMeta(messageId);
    }

    /**
     * Both outcomes handle the message: granted keeps the given bundle, denied goes through
     * handleMessageClick with a default bundle.
     */
    public void requestPermissionAndHandle(final Message message, final Context context, final Bundle bundle) {
        PermissionsUtils.isRequested = false;
        // context must be an Activity, since it is cast for the permission request.
        PermissionsUtils.requestPermission((Activity) context, new IGetPermissionCallback() {
            @Override
            public void onGranted() {
                FileTransmissionPresenter.this.handleMessage(message, context, bundle);
            }

            @Override
            public void onDenied() {
                FileTransmissionPresenter.this.handleMessageClick(message, context);
            }
        });
    }

    /**
     * Both permission outcomes call handleFileClick with the same arguments.
     */
    public void requestPermissionAndDownload(final FileContent content, final String messageId, final Context context, final Bundle bundle) {
        PermissionsUtils.isRequested = false;
        PermissionsUtils.requestPermission((Activity) context, new IGetPermissionCallback() {
            @Override
            public void onGranted() {
                FileTransmissionPresenter.this.handleFileClick(content, messageId, context, bundle);
            }

            @Override
            public void onDenied() {
                FileTransmissionPresenter.this.handleFileClick(content, messageId, context, bundle);
            }
        });
    }

    public void setDownloadState(FileDownloadState state) {
        this.downloadState = state;
    }

    /**
     * Posts to the UI thread and reports progress out of a maximum of 100; the update is dropped
     * if the view is gone by then.
     */
    private void updateProgress(final int progress) {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (FileTransmissionPresenter.this.viewRef != null) {
                    IFileTransmissionView view = FileTransmissionPresenter.this.viewRef.get();
                    if (view != null) {
                        view.updateProgress(progress, 100);
                    }
                }

            }
        });
    }
}
