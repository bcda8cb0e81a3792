/*
 * Builds the app's storage paths, picks file-type icons, and saves a bitmap off the main thread.
 * Most path getters join a base from FilePathUtils (or the app files directory) with a fixed
 * folder name and pass the result to FileUtils.h before returning it. Several getters build on
 * each other, so the journal, camera, audio and SDK storage paths nest under other getters'
 * results. The image, download and camera folders switch between two bases on the result of
 * PermissionsUtils.a for the external-storage write permission. Icon lookup tries MIME substrings
 * in a fixed order, then falls back to a suffix of the path.
 */
package com.ss.android.lark.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.permission.PermissionsUtils;
import com.ss.android.lark.storage.file.FilePathUtils;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.storage.io.ClosableUtils;
import com.ss.android.lark.utils.rxjava.ReportErrorObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
    /**
     * Size limits in bytes: 300 * 1024 * 1024 = 314,572,800 here and 1024^3 = 1,073,741,824 below.
     * Both products are computed in int and stay below Integer.MAX_VALUE before widening to long.
     */
    public static final long MAX_MEDIA_SIZE = 300 * 1024 * 1024;
    public static final long MAX_UPLOAD_SIZE = 1024 * 1024 * 1024;

    /**
     * Callback pair for saveFile; both methods are invoked on the Android main thread because the
     * stream is observed there.
     */
    public interface OnFileSaveListener {
        void onFileSaveSuccess(String filePath);

        void onFailSaveFailed(Throwable throwable);
    }

    /**
     * 使用rxjava的模式保存图片
     */
    public static void saveFile(Context context, final Bitmap bm, final String fileName, final OnFileSaveListener fileSaveListener) {
        // Writes the bitmap as JPEG at quality 80 to the absolute path fileName. The work runs on
        // LarkRxSchedulers.io() and results come back on the main thread, where onComplete reports
        // success with fileName and error reports the throwable; onNext is ignored. If a file
        // already exists at fileName, nothing is written and the existing path is reported as
        // success.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                File file = new File(fileName);
                if (!file.exists()) {
                    // fos starts null so the finally block can still receive it when createNewFile
                    // or the stream constructor throws first.
                    FileOutputStream fos = null;
                    try {
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        // The stream is closed before emitting so the file is complete when the
                        // listener runs; finally still passes fos to ClosableUtils.a on every
                        // path.
                        fos.close();
                        emitter.onNext(fileName);
                        emitter.onComplete();
                    } catch (Exception e) {
                        // Any exception from creating, compressing or writing ends the stream with
                        // an error, so the listener's failure callback fires instead of success.
                        emitter.onError(e);
                    } finally {
                        ClosableUtils.a(fos);
                    }
                } else {
                    emitter.onNext(fileName);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(LarkRxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReportErrorObserver<String>() {

            @Override
            public void onComplete() {
                Log.i("save success!");
                // Success is signalled from onComplete, not onNext, so the listener fires once,
                // after the emitter finishes.
                fileSaveListener.onFileSaveSuccess(fileName);
            }

            @Override
            public void error(Throwable e) {
                fileSaveListener.onFailSaveFailed(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String o) {
            }
        });
    }

    /**
     * List variant, returning the icon_file_* drawable family.
     */
    public static int getFileIconByMimeType(String mimeType, String path) {
        return getFileIconByMineType(mimeType, path, false);
    }

    /**
     * Message variant, returning the icon_file_message_* drawable family.
     */
    public static int getFileMessageIconByMimeType(String mimeType, String path) {
        return getFileIconByMineType(mimeType, path, true);
    }

    /**
     * Starts from the default icon of the chosen family; an empty mimeType returns it at once,
     * without looking at path. Otherwise matching is case-insensitive via toLowerCase, and the
     * first matching branch wins, so order matters: "text/rtf" hits the word branch,
     * "application/x-rar-compressed" hits the archive branch, and
     * "application/vnd.openxmlformats-officedocument.presentationml.presentation" hits ppt.
     */
    private static int getFileIconByMineType(String mimeType, String path, boolean isMessage) {
        int ret;
        if (isMessage) {
            ret = R.drawable.icon_file_message_default;
        } else {
            ret = R.drawable.icon_file_default;
        }

        if (TextUtils.isEmpty(mimeType)) {
            return ret;
        }

        mimeType = mimeType.toLowerCase();
        // pdf
        if (mimeType.contains("pdf")) {
            ret = isMessage ? R.drawable.icon_file_message_pdf : R.drawable.icon_file_pdf;
        } else if (mimeType.contains("ms-powerpoint") || mimeType.contains("presentationml") ||
                mimeType.contains("ms-works")) {    // ppt
            ret = isMessage ? R.drawable.icon_file_message_ppt : R.drawable.icon_file_ppt;
        } else if (mimeType.contains("rtf") || mimeType.contains("msword") ||
                mimeType.contains("wordprocessingml")) {    // word
            ret = isMessage ? R.drawable.icon_file_message_doc : R.drawable.icon_file_doc;
        } else if (mimeType.contains("ms-excel") || mimeType.contains("spreadsheetml")) {    // excel
            ret = isMessage ? R.drawable.icon_file_message_xls : R.drawable.icon_file_xls;
        } else if (mimeType.contains("zip") || mimeType.contains("rar") || mimeType.contains("compress") || mimeType
                .contains("tar")) {
            ret = isMessage ? R.drawable.icon_file_message_zip : R.drawable.icon_file_zip;
        } else if ((mimeType.contains("image") && !mimeType
                .contains("image/vnd.adobe.photoshop")) || mimeType.contains("jpeg") ||
                mimeType.contains("png")) {
            ret = isMessage ? R.drawable.icon_file_message_picture : R.drawable.icon_file_picture;
        } else if (mimeType.contains("video")) {
            ret = isMessage ? R.drawable.icon_file_message_video : R.drawable.icon_file_video;
        } else if (mimeType.contains("audio")) {
            ret = isMessage ? R.drawable.icon_file_message_audio : R.drawable.icon_file_audio;
        } else if (mimeType.equals("text/plain")) {
            ret = isMessage ? R.drawable.icon_file_message_txt : R.drawable.icon_file_txt;
        } else if (mimeType.equals("application/vnd.android.package-archive")) {
            ret = isMessage ? R.drawable.icon_file_message_apk : R.drawable.icon_file_apk;
        } else if (mimeType.contains("vnd.adobe.photoshop")) {
            ret = isMessage ? R.drawable.icon_file_message_psd : R.drawable.icon_file_psd;
        } else if (mimeType.contains("postscript")) {
            ret = isMessage ? R.drawable.icon_file_message_ai : R.drawable.icon_file_ai;
        } else if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(FileUtils.f(path))) {
            switch (FileUtils.f(path)) {
                case ".sketch":
                    ret = isMessage ? R.drawable.icon_file_message_sketch : R.drawable.icon_file_sketch;
                    break;
                case ".key":
                    ret = isMessage ? R.drawable.icon_file_message_keynote : R.drawable.icon_file_keynote;
                    break;
                case ".psd":
                    ret = isMessage ? R.drawable.icon_file_message_psd : R.drawable.icon_file_psd;
                    break;
                case ".aep":
                    ret = isMessage ? R.drawable.icon_file_message_ae : R.drawable.icon_file_ae;
                    break;
                case ".csv":
                    ret = isMessage ? R.drawable.icon_file_message_xls : R.drawable.icon_file_xls;
                    break;
                case ".rm":
                case ".rmvb":
                    ret = isMessage ? R.drawable.icon_file_message_video : R.drawable.icon_file_video;
                    break;
                case ".raw":
                    ret = isMessage ? R.drawable.icon_file_message_picture : R.drawable.icon_file_picture;
                    break;
                case ".amr":
                    ret = isMessage ? R.drawable.icon_file_message_audio : R.drawable.icon_file_audio;
                    break;
			default:
				break;

            }
        }
        return ret;
    }

    /**
     * Appends "/Lark/" to FilePathUtils.a(context); mkdir creates only that last level, so the
     * parent must already exist for it to appear. The returned string ends with "/", which
     * getDownLoadDirPath and getCameraPath rely on when they append a folder name directly.
     */
    public static String getStoragePath(Context context) {
        String path = FilePathUtils.a(context) + "/Lark/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * The older journal location sits under FilePathUtils.c, while getJournalDirPath uses
     * FilePathUtils.d. Unlike most getters here, neither result is passed to FileUtils.h.
     */
    public static String getOldJournalDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/" + "Journal" + "/";
        return path;
    }

    public static String getJournalDirPath(Context context) {
        String path = FilePathUtils.d(context) + "/" + "Journal" + "/";
        return path;
    }

    /**
     * 同步获取文件的路径
     *
     * @param path     存储的旧地址
     * @param fileName 文件名
     */
    public static String getFilePath(String path, String fileName) {
        // Returns path only when it is non-empty and something exists there, otherwise "";
        // fileName is not read.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        return "";
    }

    public static String getInnerDownloadDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/" + "download" + "/";
        FileUtils.h(path);
        return path;
    }

    private static String getInnerCameraPath(Context context) {
        String path = FilePathUtils.c(context) + File.separator + "camera" + File.separator;
        FileUtils.h(path);
        return path;
    }

    /**
     * The file name is the absolute hashCode of zipFileKey, then ".", then FileUtils.g(fileKey),
     * placed in the image directory. For example, zipFileKey "a" has hashCode 97, giving ".../97."
     * followed by that string. zipFileKey must not be null.
     */
    public static String getVideoDownloadPath(Context context, String fileKey, String zipFileKey) {
        String path = getImageDirPath(context) + Math.abs(zipFileKey.hashCode()) + "." + FileUtils.g(fileKey);
        return path;
    }

    public static String getUpdatePackageDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/" + "update" + "/";
        FileUtils.h(path);
        return path;
    }

    public static String getMediaCoverDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/" + "MediaCover" + "/";
        FileUtils.h(path);
        return path;
    }

    /**
     * 获取日志存放目录
     */
    public static String getLogDirPath(Context context) {
        // The log, crash, VoIP, metrics and native-crash folders all nest under getJournalDirPath,
        // which already ends with "/", so the string carries a doubled separator, as in
        // ".../Journal//log/".
        String path = getJournalDirPath(context) + "/" + "log" + "/";
        FileUtils.h(path);
        return path;
    }

    /**
     * 获取crash日志存放目录
     */
    public static String getCrashLogDirPath(Context context) {
        String path = getJournalDirPath(context) + "/" + "crashLog" + "/";
        FileUtils.h(path);
        return path;
    }

    /**
     * 获取VoIP日志存放目录
     */
    public static String getVoIPLogDirPath(Context context) {
        String path = getJournalDirPath(context) + "/" + "voIPLog" + "/";
        FileUtils.h(path);
        return path;
    }

    /**
     * 获取埋点日志存放目录
     */
    public static String getMetricsLogDirPath(Context context) {
        String path = getJournalDirPath(context) + "/" + "metrics" + "/";
        FileUtils.h(path);
        return path;
    }

    /**
     * The old log, crash, zip and native-crash counterparts sit directly under FilePathUtils.c
     * instead of the journal folder or the d base.
     */
    public static String getOldLogDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/" + "log" + "/";
        FileUtils.h(path);
        return path;
    }

    public static String getOldCrashLogDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/" + "crashLog" + "/";
        FileUtils.h(path);
        return path;
    }

    public static String getOldZipDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/" + "zip" + "/";
        FileUtils.h(path);
        return path;
    }

    public static String getZipDirPath(Context context) {
        String path = FilePathUtils.d(context) + "/" + "zip" + "/";
        FileUtils.h(path);
        return path;
    }

    /**
     * 保存native的crash文件
     */
    public static String getNativeCrashPath(Context context) {
        String path = getJournalDirPath(context) + "/" + "nativeCrash" + "/";
        FileUtils.h(path);
        return path;
    }
    public static String getOldNativeCrashPath(Context context) {
        String path = FilePathUtils.c(context) + "/" + "nativeCrash" + "/";
        FileUtils.h(path);
        return path;
    }
    /**
     * Takes the parent of the app files directory and appends "databases/"; for example,
     * "/data/data/app/files" becomes "/data/data/app/databases/". getSpPath uses the same cut for
     * "shared_prefs/".
     */
    public static String getDbPath(Context context) {
        String path = context.getFilesDir().getPath();
        return path.substring(0, path.lastIndexOf("/")) + "/databases/";
    }

    public static String getRustStoragePath(Context context) {
        String path = getDbPath(context) + "/sdk_storage/";
        FileUtils.h(path);
        return path;
    }

    /**
     * userId is appended with no trailing separator, so getRustXLogPath adds "/xlog/" to form the
     * per-user subfolder; a null userId becomes the text "null".
     */
    public static String getRustLogPath(Context context, String userId) {
        String path = getRustStoragePath(context) + userId;
        FileUtils.h(path);
        return path;
    }

    public static String getRustXLogPath(Context context, String userId) {
        String path = getRustLogPath(context, userId) + "/xlog/";
        FileUtils.h(path);
        return path;
    }


    /**
     * The cache folders in this group use FilePathUtils.b as their base, distinct from the c base
     * used for the audio, avatar and download folders.
     */
    public static String getRichTextCacheDirPath(Context context) {
        String path = FilePathUtils.b(context) + "/rich_text/";
        FileUtils.h(path);
        return path;
    }

    public static String getDocFileCacheDirPath(Context context) {
        String path = FilePathUtils.b(context) + "/doc_file/";
        FileUtils.h(path);
        return path;
    }

    public static String getVideoThumbCacheDirPath(Context context) {
        String path = FilePathUtils.b(context) + "/video_thumb_cache/";
        FileUtils.h(path);
        return path;
    }

    public static String getAvatarCropDirPath(Context context) {
        String path = FilePathUtils.b(context) + "/avatar_crop/";
        FileUtils.h(path);
        return path;
    }

    public static String getVideoCacheDirPath(Context context) {
        String path = FilePathUtils.b(context) + "/video_cache/";
        FileUtils.h(path);
        return path;
    }


    public static String getAudioDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/audio/";
        FileUtils.h(path);
        return path;
    }

    public static String getVideoCompressPath(Context context) {
        String path = FilePathUtils.b(context) + "/video_compress/";
        FileUtils.h(path);
        return path;
    }

    public static String getShareTempFilePath(Context context) {
        String path = FilePathUtils.c(context) + "/share_temp/";
        FileUtils.h(path);
        return path;
    }

    /**
     * Built on getFilesDir directly, with no trailing separator.
     */
    public static String getCalendarPath(Context context) {
        String path = context.getFilesDir().getPath() + "/calendar";
        FileUtils.h(path);
        return path;
    }

    public static String getRustAudioDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/audio/rust/";
        FileUtils.h(path);
        return path;
    }

    public static String getSpPath(Context context) {
        String path = context.getFilesDir().getPath();
        return path.substring(0, path.lastIndexOf("/")) + "/shared_prefs/";
    }

    public static String getSpanPath(Context context) {
        String path = FilePathUtils.c(context) + "/span";
        FileUtils.h(path);
        return path;
    }

    /**
     * When PermissionsUtils.a returns false for WRITE_EXTERNAL_STORAGE, the folder is "picture/"
     * under FilePathUtils.c(context); otherwise it is "Lark/" under the no-argument
     * FilePathUtils.a(). getVideoDownloadPath places its files here too.
     */
    public static String getImageDirPath(Context context) {
        String path;
        if (!PermissionsUtils.a(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            path = FilePathUtils.c(context) + "/" + "picture" + "/";
        } else {
            path = FilePathUtils.a() + "/" + "Lark" + "/";
        }
        FileUtils.h(path);
        return path;
    }

    /**
     * Same permission switch. The false case reuses getInnerDownloadDirPath; the true case appends
     * "download/" to getStoragePath, which may call mkdir for the Lark folder. The result goes
     * through FileUtils.h again even when the inner getter already passed it there.
     */
    public static String getDownLoadDirPath(Context context) {
        String path;
        if (!PermissionsUtils.a(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            path = getInnerDownloadDirPath(context);
        } else {
            path = getStoragePath(context) + "download" + "/";
        }
        FileUtils.h(path);
        return path;
    }

    /**
     * Same switch for the camera folder; the photo and video getters below append directly to this
     * result, so it must end with a separator, which both branches provide.
     */
    private static String getCameraPath(Context context) {
        String path;
        if (!PermissionsUtils.a(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            path = getInnerCameraPath(context);
        } else {
            path = getStoragePath(context) + "camera" + File.separator;
        }
        FileUtils.h(path);
        return path;
    }

    public static String getCameraPhotoPath(Context context) {
        String path = getCameraPath(context) + "photo" + File.separator;
        FileUtils.h(path);
        return path;
    }

    public static String getCameraVideoPath(Context context) {
        String path = getCameraPath(context) + "video" + File.separator;
        FileUtils.h(path);
        return path;
    }

    /**
     * An empty fileKey returns "" before any folder work; otherwise the name from getHashFileName
     * is placed in the audio folder.
     */
    public static String getAudioFilePath(Context context, String fileKey, String name) {
        if (TextUtils.isEmpty(fileKey)) {
            return "";
        }
        String path = getAudioDirPath(context) + getHashFileName(fileKey, name);
        return path;
    }

    /**
     * @return 给文件名HashCode化
     */
    public static String getHashFileName(String fileKey, String name) {
        // Returns "" for a null fileKey; otherwise it joins FileUtils.e(fileKey), ".", the
        // absolute hashCode of name and FileUtils.f(fileKey). name must then be non-null; for
        // example, name "a" contributes ".97".
        String path = "";
        if (fileKey != null) {
            path = FileUtils.e(fileKey) + "." + Math.abs(name.hashCode()) + FileUtils.f(fileKey);
        }
        return path;
    }

    /**
     * The existence check goes through getFilePath, so fileName plays no part in the result.
     */
    public static boolean isFileExist(String path, String fileName) {
        String filePath = getFilePath(path, fileName);
        File file = new File(filePath);
        return file.exists();
    }

    public static String getAvatarDirPath(Context context) {
        String path = FilePathUtils.c(context) + "/" + "avatar" + "/";
        FileUtils.h(path);
        return path;
    }

    public static String getImageCacheDirPath(Context context) {
        String path = FilePathUtils.b(context) + "/image_cache/";
        FileUtils.h(path);
        return path;
    }

    public static String getRustCacheImagePath(Context context) {
        String path = FilePathUtils.c(context) + "/picture/rust/";
        FileUtils.h(path);
        return path;
    }

    /**
     * Returns the avatar path for key only when FileUtils.i accepts it, else "".
     */
    public static String getAvatarFilePath(Context context, String key) {
        String path = getAvatarDirPath(context) + key;
        if (FileUtils.i(path)) {
            return path;
        } else {
            return "";
        }
    }
}
