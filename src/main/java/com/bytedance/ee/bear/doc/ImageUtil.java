/*
 * Helpers that recognise document image URLs and write a bitmap to disk as a JPEG.
 */
package com.bytedance.ee.bear.doc;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {

    /**
     * Returns false for null or empty input; otherwise true only when the URL begins with the
     * fixed document-source file prefix.
     */
    public static boolean isDocSourceUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("docsource://docs.example/file/f/");
    }

    /**
     * 判断是否是远端图片
     *
     * @param domainService domainService
     * @param url           需要验证的Url地址
     * @return true 该Url是网络地址 false 不是网络地址
     */
    public static boolean isFileUrl(DomainService domainService, String url) {
        // Null or empty URLs short-circuit before the whitelist lookup, so the domain service is
        // consulted only for non-empty strings.
        return !TextUtils.isEmpty(url) && domainService.isInWhiteList(url) && (url.contains("/file/f") || url.contains("//file/f"));
    }

    /**
     * Treats picFile as a target directory: a plain file already at that path is deleted and
     * replaced by a directory. A JPEG named by the current time to the second is then written
     * inside it at quality 100. Returns the new file, or null after logging if anything throws;
     * the stream is closed in every case.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, File picFile, boolean isRefreshGallery) {
        String imgName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        FileOutputStream outStream = null;
        Closeable inStream = null;
        try {
            if (picFile.exists()) {
                if (picFile.isFile()) {
                    FileUtil.deleteFile(picFile);
                    picFile.mkdirs();
                }
            } else {
                picFile.mkdirs();
            }
            // From here picFile points at the image itself rather than its directory.
            picFile = new File(picFile, imgName);

            outStream = new FileOutputStream(picFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            if (isRefreshGallery) {
                FileUtil.notifyGallery(context, picFile.getAbsolutePath());
            }
            return picFile;
        } catch (Exception e) {
            Log.logError("ImageUtil", e);
            return null;
        } finally {
            FileUtil.closeQuietly(outStream);
            FileUtil.closeQuietly(inStream);
        }
    }
}
