/*
 * Builds a plain vertical layout in code, then reads the FileClickModel from the intent and shows
 * its name, MIME type and size. The local copy's path comes from FileReaderUtil, using the offline
 * flag, file id and name. show() decides what the content area says from whether that file exists
 * and whether its type is text. When the file is absent, download() fetches it on a background
 * scheduler and calls show() again on the UI thread.
 */
package com.bytedance.ee.bear.attachment.filereader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.offline.OfflineUtils;
import com.bytedance.ee.bear.download.DownloadListener;
import com.bytedance.ee.bear.download.SimpleDownloadHelper;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.thread.BearSchedulers;

import java.io.File;

/**
 * Shows an attachment of a document: its name, type and size, and the text of its downloaded
 * copy when that is text. Without a copy kept on the device it says the file is not downloaded
 * and downloads it from the docs server.
 */
public class FileReaderActivity extends BaseActivity {

    private TextView mTitle;
    private TextView mInfo;
    private TextView mContent;

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, e.g. 48px at density 3.0.
        int padding = (int) (getResources().getDisplayMetrics().density * 16);
        root.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(this);
        mTitle.setTextSize(18);
        mInfo = new TextView(this);
        mContent = new TextView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(mContent);
        root.addView(mTitle);
        root.addView(mInfo);
        // Height 0 with weight 1 lets the scroll area take the space left below the title and info
        // lines.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        FileClickModel fileClick = (FileClickModel) getIntent().getSerializableExtra(FileReaderUtil.EXTRA_FILE_CLICK);
        // Without the model there is nothing to show, so the activity closes before any of its
        // fields are read.
        if (fileClick == null) {
            finish();
            return;
        }
        // The intent's flag wins; the app-wide offline setting is only the default.
        boolean offline = getIntent().getBooleanExtra(FileReaderUtil.EXTRA_OFFLINE, OfflineUtils.isOfflineEnabled());
        mTitle.setText(fileClick.getFile_name());
        mInfo.setText(fileClick.getFile_mime_type() + "  " + Formatter.formatFileSize(this, fileClick.getFile_size()));
        File file = new File(FileReaderUtil.Companion.getCacheDir(this),
                FileReaderUtil.Companion.getCacheFileName(offline, fileClick.getFile_id(), fileClick.getFile_name()));
        // Shown first, so a missing file reads as not downloaded while the download runs.
        show(fileClick, file);
        if (!file.isFile()) {
            download(fileClick, file);
        }
    }

    /**
     * Downloads the attachment from the docs server (its drive key, else its file id) into the kept
     * copy's place, then shows it.
     */
    private void download(FileClickModel fileClick, File file) {
        // A null or empty drive key falls back to the file id.
        String key = TextUtils.isEmpty(fileClick.getDrive_file_key()) ? fileClick.getFile_id() : fileClick.getDrive_file_key();
        String url = getService(NetService.class).getConfig().baseUrl + "/file/f/" + key;
        // The download is started from an executor thread, not the UI thread.
        BearSchedulers.getExecutorServiceScheduler().scheduleDirect(() -> new SimpleDownloadHelper().download(url, file.getPath(),
                new DownloadListener() {
                    @Override
                    public void onDownloadStart() {
                    }

                    @Override
                    public void onProgressUpdate(int percent) {
                    }

                    @Override
                    public void onDownloadComplete(File downloadedFile) {
                        // Views may be touched only on the UI thread, hence runOnUiThread.
                        runOnUiThread(() -> show(fileClick, downloadedFile));
                    }

                    @Override
                    public void onDownloadError(Exception e) {
                    }
                }));
    }

    private void show(FileClickModel fileClick, File file) {
        // Three cases: no file, a text file read in full, or any other type shown by its saved
        // path.
        if (!file.isFile()) {
            mContent.setText(R.string.doc_attachment_not_downloaded);
        } else if (isText(fileClick)) {
            mContent.setText(OfflineUtils.readFileContent(file));
        } else {
            mContent.setText(getString(R.string.doc_attachment_saved_at, file.getPath()));
        }
    }

    private static boolean isText(FileClickModel fileClick) {
        String mime = fileClick.getFile_mime_type();
        // Anything under text/, and application/json, counts as text: e.g. text/plain is read,
        // application/pdf shows its path, and a null type is not text.
        return mime != null && (mime.startsWith("text/") || mime.equals("application/json"));
    }
}
