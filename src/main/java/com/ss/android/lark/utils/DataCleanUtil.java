/*
 * Deletes and measures the app's cached files and stored data on disk. A fixed list of cache
 * directories, built from FileUtil paths, is used both by cleanUserCache, which deletes each
 * directory recursively, and by getUserCacheSize, which adds up the lengths of the files beneath
 * them. getFormatSize turns such a byte count into a readable string. The other public methods
 * clear the platform cache directories, a Rust image cache, the databases directory and shared
 * preference files. All of them go through the same recursive delete helper, except the preference
 * and old download cleanups, which delete only top-level files.
 */
package com.ss.android.lark.utils;

import android.content.Context;
import android.os.Environment;

import com.ss.android.lark.log.Log;
import com.ss.android.util.ProcessUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DataCleanUtil {
    public static final String CACHE_SUFFIX_ANDROID = ".cache";
    private static final String TAG = "DataCleanUtil";

    /**
     * Returns true if deleting at least one listed directory succeeded, because the results are
     * OR-ed together. A path that does not exist makes its delete return false, so if every path
     * is missing the result is false. The old download cleanup runs afterwards and does not affect
     * the result.
     */
    public static boolean cleanUserCache(Context context){
        boolean success = false;
        List<File> cacheDirs = getUserCacheDirs(context);
        for (File file:cacheDirs) {
            success |= deleteFilesByDirectory(file);
        }
        //清理老版本下载路径的缓存
        cleanOldDownloadCache(context);
        return success;
    }

    /**
     * Sizes are added directory by directory, so a failure while measuring one directory keeps the
     * totals already added for the others.
     */
    public static long getUserCacheSize(Context context) {
        long size = 0;
        List<File> cacheDirs = getUserCacheDirs(context);
        for (File file : cacheDirs) {
            try {
                // getFolderSize works by listing children, so a listed path that is a plain file
                // or does not exist adds 0 here.
                size += getFolderSize(file); //一个目录可以等于一个文件File类
            } catch (Exception e) {
            }
        }
        return size;
    }

    /**
     * A new list is built on each call. cleanUserCache and getUserCacheSize both use it, so a path
     * added here is both counted and deleted.
     */
    private static List<File> getUserCacheDirs(Context context){
        List<File> cacheDirs = new ArrayList<>();
        cacheDirs.add(new File(FileUtil.getImageCacheDirPath(context)));
        cacheDirs.add(new File(FileUtil.getVideoThumbCacheDirPath(context)));
        cacheDirs.add(new File(FileUtil.getVideoCacheDirPath(context)));
        cacheDirs.add(new File(FileUtil.getVideoCompressPath(context)));
        cacheDirs.add(new File(FileUtil.getInnerDownloadDirPath(context)));
        cacheDirs.add(new File(FileUtil.getAudioDirPath(context)));
        cacheDirs.add(new File(FileUtil.getUpdatePackageDirPath(context)));
        cacheDirs.add(new File(FileUtil.getRichTextCacheDirPath(context)));
        cacheDirs.add(new File(FileUtil.getDocFileCacheDirPath(context)));
        cacheDirs.add(new File(FileUtil.getNativeCrashPath(context)));
        cacheDirs.add(new File(FileUtil.getOldLogDirPath(context)));
        cacheDirs.add(new File(FileUtil.getOldCrashLogDirPath(context)));
        cacheDirs.add(new File(FileUtil.getOldNativeCrashPath(context)));
        cacheDirs.add(new File(FileUtil.getOldJournalDirPath(context)));
        cacheDirs.add(new File(FileUtil.getOldZipDirPath(context)));
        cacheDirs.add(new File(FileUtil.getShareTempFilePath(context)));
        cacheDirs.add(new File(FileUtil.getVoIPLogDirPath(context)));
        return cacheDirs;
    }


    /**
     * 清除app内部缓存 包括 内部和外部
     */
    public static void cleanAppCache(Context context) {
        cleanInternalCache(context);
        cleanExternalCache(context);
    }

    /**
     * 清除内部缓存  /data/data/【包名】/cache
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部缓存  SD卡/android/data/【包名】/cache
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is touched only while external storage is mounted; otherwise the call
        // does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }


    /**
     * 清除Rust外部图片缓存  SD卡/Android/data/【包名】/files/rust/cache/image
     */
    public static void cleanRustImageCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //删除里面的所有文件，不删除目录本身
            deleteFilesByDirectoryImpl(new File(FileUtil.getRustCacheImagePath(context)), false);
        }
    }

    /**
     * 删除方法 递归删除文件夹及其下的所有文件；如果传入的directory是个文件，则直接删除该文件
     */
    private static boolean deleteFilesByDirectory(File directory) {
        return deleteFilesByDirectoryImpl(directory, true);
    }

    /**
     * @param needDeleteSelf 是否需要删除自身
     */
    private static boolean deleteFilesByDirectoryImpl(File directory, boolean needDeleteSelf) {
        // A null directory, such as a missing external cache dir, counts as success.
        if (directory == null) {
            return true;
        }
        if (directory != null && directory.isDirectory()) {
            String[] childrenFilePaths = directory.list();
            // list() gives null when the directory cannot be read, which also counts as success
            // with nothing deleted.
            if (childrenFilePaths == null) {
                return true;
            }
            for (int i = 0; i < childrenFilePaths.length; i++) {
                boolean success = deleteFilesByDirectoryImpl(new File(directory, childrenFilePaths[i]), needDeleteSelf);
                // Stops at the first child that fails to delete, leaving the remaining siblings
                // and the directory itself in place.
                if (!success) {
                    return false;
                }
            }
            if (needDeleteSelf) {
                // The directory is deleted only after its children, since File.delete fails on a
                // non-empty directory.
                return directory.delete();
            } else {
                return true;
            }
        } else {
            // A plain file, or a path that does not exist, is deleted directly; a missing path
            // makes this return false.
            return directory.delete();
        }
    }


    /**
     * Recursively adds the length of every file below the given directory; subdirectory entries
     * add only their contents.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList == null) {
                return 0;
            }
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        // Divides by 1024 at each step and rounds to two places, half up. Anything under 1024
        // bytes returns "0.00MB". For example, 1536 gives kiloByte 1.5, so "1.50KB", and 5242880
        // gives megaByte 5.0, so "5.00MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0.00MB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString gives BigDecimal the shortest decimal form of the double before it
            // is rounded.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    // 清除数据库缓存功能
    public static boolean cleanDatabases(Context context) {
        // The path is built from the package name under /data/data, and the databases directory
        // itself is removed along with its contents.
        File databaseDir = new File("/data/data/" + context.getPackageName() + "/databases");
        return deleteFilesByDirectory(databaseDir);
    }

    public static boolean cleanSharedPreference(Context context) {
        boolean result = true;
        // Outside the main process nothing is deleted and the result is true.
        if (!ProcessUtil.isMainProcess(context)) {
            return result;
        }
        // shared_prefs is taken as a sibling of the cache directory inside the app data directory.
        File sharedPreference = new File(context.getCacheDir().getParent().concat("/shared_prefs"));
        if (sharedPreference.exists() && sharedPreference.isDirectory()) {
            Log.i(TAG, "cleanSharedPreference");
            File[] filePaths = sharedPreference.listFiles();
            if (filePaths != null && filePaths.length > 0) {
                for (File file : filePaths) {
                    if (file.exists() && file.isFile()) {
                        // A failed delete sets the result to false, but the loop goes on with the
                        // rest; subdirectories are skipped.
                        if (!file.delete()) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }


    private static void cleanOldDownloadCache(Context context){
        // Only top-level files ending in CACHE_SUFFIX_ANDROID are deleted; other files and
        // subdirectories stay, and failed deletes are ignored.
        File dir = new File(FileUtil.getDownLoadDirPath(context));

        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
            if (files == null) {
                return; // 若目录下没有文件则直接退出
            }
            for (int i = 0; i < files.length; i++) { // 删除目录下所有以.cache结尾的文件
                File file = files[i];
                if (file.isFile() && file.getName().endsWith(CACHE_SUFFIX_ANDROID)) {
                    file.delete();
                }
            }
        }
    }
}
