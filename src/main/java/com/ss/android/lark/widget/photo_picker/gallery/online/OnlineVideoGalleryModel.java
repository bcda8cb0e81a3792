/*
 * Supplies the playable source for a gallery video and saves the video to the device, using the
 * download service and callbacks wrapped by the callback manager. getVideoDataSource reports a
 * local file source when the item's file exists. It then queries the message's file state and
 * builds a remote source with a session cookie, clearing the cached copy first when the state is
 * not normal. downloadVideo guards against repeats with the isDownloading flag and reports
 * percentage progress to the delegate. Error codes -5438 and -5439 mark a video already saved and
 * a download already running.
 */
package com.ss.android.lark.widget.photo_picker.gallery.online;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.media.MediaExtra;
import com.ss.android.lark.download.service.FileState;
import com.ss.android.lark.download.service.IDownloadModule;
import com.ss.android.lark.download.service.IDownloadService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.player.entity.DataSource;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.mvp.BaseModel;

import java.io.File;
import java.util.HashMap;

public class OnlineVideoGalleryModel extends BaseModel implements IOnlineVideoGalleryContract.IModel {
    /**
     * Looked up once from the download module when the model is built.
     */
    private IDownloadService downloadService;
    private final PhotoItem photoItem;
    /**
     * Set when a download starts. Cleared on success, on failure, or when the target file already
     * exists. A second call while it is set fails with -5439 instead of starting another download.
     */
    private boolean isDownloading;
    private IOnlineVideoGalleryContract.IModel.Delegate delegate;

    public OnlineVideoGalleryModel(PhotoItem photoItem) {
        this.photoItem = photoItem;
        this.downloadService = LarkModuleManager.getModule(IDownloadModule.class).getDownloadService();

    }

    @Override
    public void getVideoDataSource(final PhotoItem photoItem, IGetDataCallback<DataSource> rawCallback) {
        // Both paths below report through this wrapper rather than the raw callback.
        final IGetDataCallback<DataSource> callbackWrapper = getCallbackManager().wrapAndAddCallback((ICallback) rawCallback);
        String filePath = photoItem.getMediaExtra().getFilePath();
        // An empty path, or a file that does not exist, skips the local source.
        if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {
            DataSource dataSource = new DataSource();
            //标记本地数据
            MediaExtra mediaExtra = photoItem.getMediaExtra();
            dataSource.setUri(Uri.fromFile(new File(mediaExtra.getFilePath())));
            dataSource.setIsLocal(true);
            callbackWrapper.onSuccess(dataSource);
        }

        // The state is looked up by the message identity of the item given to the constructor,
        // while the remote source is built from the photoItem parameter.
        downloadService.queryFileState(this.photoItem.getMessageIdentity(), new UIGetDataCallback<>(new IGetDataCallback<FileState>() {
            @Override
            public void onSuccess(FileState data) {
                //非正常状态下删除缓存
                if (data != FileState.NORMAL)
                    deleteVideoCache(photoItem);
                DataSource dataSource = buildRemoteDataSource(photoItem);
                callbackWrapper.onSuccess(dataSource);
            }

            @Override
            public void onError(ErrorResult error) {
                callbackWrapper.onError(error);
            }
        }));
    }

    @Override
    public void downloadVideo(PhotoItem photoItem, IGetDataCallback<String> rawCallback) {
        final IGetDataCallback<String> uiCallback = getCallbackManager().wrapAndAddCallback((ICallback) rawCallback);
        MediaExtra mediaExtra = photoItem.getMediaExtra();
        String key = mediaExtra.getKey();
        // The target path depends only on the context, the MIME type and the media key. That is
        // how the existence check below can spot an earlier save of this video.
        final String downloadPath = FileUtil.getVideoDownloadPath(CommonConstants.getAppContext(), mediaExtra.getMime(), key);
        // When the file already exists, report -5438 and return without downloading.
        if (FileUtils.isFileExists(downloadPath)) {
            uiCallback.onError(new ErrorResult(-5438));
            isDownloading = false;
            return;
        }
        if (isDownloading) {
            Log.i("视频正在下载");
            uiCallback.onError(new ErrorResult(-5439));
            return;
        } else {
            isDownloading = true;
        }

        downloadService.downloadMessageFile(this.photoItem.getMessageIdentity(), key, downloadPath, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Success reports the local target path, not the result string from the service.
                uiCallback.onSuccess(downloadPath);
                isDownloading = false;
            }

            @Override
            public void onError(ErrorResult error) {
                uiCallback.onError(error);
                isDownloading = false;
            }
        }, new OnUpdateProgressListener() {
            @Override
            public void onUpdateProgress(long max, int progress) {
                // delegate must already be set, which the presenter does in its constructor.
                // Example: progress 500000 of max 2000000 gives 50000000 / 2000000 = 25. If max is
                // 0, no progress is reported.
                if (max == 0) {
                    return;
                }
                delegate.updateProgress((int) (progress * 100L / max));
            }
        });
    }


    public void setDelegate(IOnlineVideoGalleryContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 组织访问播放接口的data_Source
     */
    private DataSource buildRemoteDataSource(PhotoItem photoItem) {
        // Remote playback carries the account session, placed under a cookie entry in the source's
        // extra map.
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        DataSource dataSource = new DataSource();
        dataSource.setData(photoItem.getMediaExtra().getUrl());
        HashMap<String, String> map = new HashMap<>(2);
        map.put("cookie", "session=" + accountManager.getSession());
        dataSource.setExtra(map);
        return dataSource;
    }

    /**
     * 删除视频缓存
     */
    private void deleteVideoCache(PhotoItem photoItem) {
        DataSource dataSource = new DataSource();
        MediaExtra mediaExtra = photoItem.getMediaExtra();
        dataSource.setData(mediaExtra.getUrl());

        // Removes the file under the video cache directory named by the absolute value of the
        // URL's hash code, so only the URL decides which entry goes.
        FileUtils.deleteFile(FileUtil.getVideoCacheDirPath(CommonConstants.getAppContext()) + Math.abs(mediaExtra.getUrl().hashCode()));
    }
}
