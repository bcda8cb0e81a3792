package com.bytedance.ee.bear.attachment.filereader;

import android.content.Context;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.log.Log;

import java.io.File;

/**
 * Opening a document's attachment: where its downloaded copy is kept, the reader screen that
 * shows it, and the reports of the attachment clicks.
 */
public class FileReaderUtil {

    private static final String TAG = "FileReaderUtil";

    public static final String ROUTE_FILE_READER = "/doc/filereader/activity";
    public static final String EXTRA_FILE_CLICK = "file_click";
    public static final String EXTRA_OFFLINE = "offline";

    public static final Companion Companion = new Companion();

    private FileReaderUtil() {
    }

    public static final class Companion {

        private FileClickModel lastClick;
        private boolean lastClickOffline;

        private Companion() {
        }

        /**
         * Keeps the clicked attachment; the reports that follow name it.
         */
        public synchronized void recordClick(FileClickModel fileClick, boolean offline) {
            lastClick = fileClick;
            lastClickOffline = offline;
        }

        public synchronized void reportEvent(String event, String code, String status) {
            String file = lastClick == null ? "" : lastClick.getFile_id() + "/" + lastClick.getFile_mime_type();
            Log.logInfo(TAG, "event=" + event + " code=" + code + " status=" + status + " file=" + file
                    + " offline=" + lastClickOffline);
        }

        public File getCacheDir(Context context) {
            File dir = new File(context.getCacheDir(), "attachment");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        /**
         * Offline documents keep their attachments apart from the online ones. Only the last part
         * of the file name is used, so the name stays inside the cache folder.
         */
        public String getCacheFileName(boolean offline, String fileId, String fileName) {
            return (offline ? "offline_" : "") + fileId + "_" + (fileName == null ? null : new File(fileName).getName());
        }

        public void openFile(RouteService routeService, FileClickModel fileClick, boolean offline) {
            routeService.createPostCard(ROUTE_FILE_READER)
                    .withSerializable(EXTRA_FILE_CLICK, fileClick)
                    .withBoolean(EXTRA_OFFLINE, offline)
                    .navigate();
        }
    }
}
