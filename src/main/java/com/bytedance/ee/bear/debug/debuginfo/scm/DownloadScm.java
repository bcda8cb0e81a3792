/*
 * Downloads a zip of offline web resources chosen by a number, unpacks it, copies its
 * docs_channel/eesz folder into the app's resource directory and then ends the app process.
 * downloadOfflineRes moves to a scheduler and starts SimpleDownloadHelper. The listener shows a
 * LoadingDialog on start, posts percentage text to it on progress, and on completion or error
 * calls finishDownload. finishDownload clears the loading flag, runs the unzip callback if one is
 * given, and dismisses the dialog on the default scheduler. A request made while the synchronized
 * loading flag is set returns early.
 */
package com.bytedance.ee.bear.debug.debuginfo.scm;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.ee.bear.debug.debuginfo.LoadingDialog;
import com.bytedance.ee.bear.download.DownloadListener;
import com.bytedance.ee.bear.download.SimpleDownloadHelper;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.DebugChecker;
import com.bytedance.ee.util.FileUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

public class DownloadScm {
    /**
     * Used both for file directories and to build the LoadingDialog.
     */
    Context context;
    /**
     * Created in startLoading on the default scheduler; finishDownload checks it for null before
     * dismissing.
     */
    LoadingDialog loadingDialog;
    /**
     * Read and written only through the synchronized accessors, because the download listener and
     * the schedulers touch it from different threads.
     */
    private boolean loading;

    public DownloadScm(Context context) {
        this.context = context;
    }

    /**
     * A null or empty number is ignored, as is any call while the loading flag is set.
     */
    public void downloadOfflineRes(final String scmNumber) {
        Log.logInfo("DownloadScm", "downloadOfflineRes()... scmNumber = " + scmNumber + ", isLoading =  " + isLoading());
        if (isLoading()) {
            return;
        }
        if (TextUtils.isEmpty(scmNumber)) {
            return;
        }
        // The emitted true only carries the work onto the legacy context scheduler; startDownload
        // ignores its value.
        Flowable.just(true)
                .observeOn(BearSchedulers.getLegacyContextScheduler())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean startOrNot) throws Exception {
                                startDownload(startOrNot);
                            }

                            public void startDownload(Boolean startOrNot) throws Exception {
                                String webPath = "http://storage.example/obj/web-test/scm_zip/";
                                // For number 123, the request path is the base path followed by
                                // 123/android/docs_channel.zip.
                                String url = webPath + scmNumber + "/android/docs_channel.zip";

                                final File tempDir = new File(context.getExternalFilesDir(""), "scm_temp");
                                // The temp folder is wiped and recreated on every run, so files
                                // from an earlier attempt are not mixed into this one.
                                FileUtil.deleteDir(tempDir);
                                tempDir.mkdirs();

                                final File zipFile = new File(tempDir, "docs_channel.zip");

                                SimpleDownloadHelper downloadHelper = new SimpleDownloadHelper();

                                downloadHelper.download(url, zipFile.getAbsolutePath(),
                                        new DownloadListener() {
                                            @Override
                                            public void onDownloadStart() {
                                                // startLoading is what sets the loading flag, so the
                                                // flag is set only once the download has actually
                                                // begun.
                                                startLoading();
                                            }

                                            @Override
                                            public void onProgressUpdate(int progress) {
                                                Log.logDebug("DownloadScm", "onProgressUpdate()... i = " + progress);
                                                // The text change is posted to the default
                                                // scheduler, the same one startLoading uses to
                                                // create the dialog; setMessage drops it unless the
                                                // dialog is showing. For example, 42 becomes "42%".
                                                Flowable.just(progress)
                                                        .observeOn(BearSchedulers.getDefaultScheduler())
                                                        .subscribe(new Consumer<Integer>() {
                                                            @Override
                                                            public void accept(Integer progress) throws Exception {
                                                                loadingDialog.setMessage(progress + "%");
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                                Log.logError("DownloadScm", throwable);
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onDownloadComplete(final File downloadedFile) {
                                                Log.logInfo("DownloadScm", "onDownloadComplete()...");
                                                // finishDownload runs this callback synchronously on
                                                // the listener's thread, before the dialog dismissal
                                                // is posted.
                                                finishDownload(new ILoadFinishCallback() {
                                                    @Override
                                                    public void onFinish() {
                                                        if (downloadedFile != null && downloadedFile.exists()) {
                                                            // Unpacks into a folder named after the number
                                                            // beside the zip, for example scm_temp/123, which is
                                                            // cleared first.
                                                            File fileDir = new File(downloadedFile.getParentFile(), scmNumber);

                                                            ZipInputStream is = null;
                                                            FileOutputStream fos = null;
                                                            try {
                                                                FileUtil.deleteFile(fileDir);
                                                                fileDir.mkdirs();
                                                                Log.logDebug("DownloadScm", "onFinish()... start copy download ");
                                                                // The target is eesz under the external files
                                                                // directory when the app is debuggable, and under
                                                                // the internal files directory otherwise.
                                                                File asrDir = getDownloadDir(context);
                                                                FileUtil.prepareDir(asrDir);
                                                                is = new ZipInputStream(new FileInputStream(downloadedFile));
                                                                FileUtil.unzip(is, fileDir.getAbsolutePath(), true);
                                                                // Only the docs_channel/eesz subtree of the archive
                                                                // is copied, so the archive must contain that path.
                                                                FileUtil.copyDir(new File(fileDir, "docs_channel/eesz"), asrDir);
                                                                Log.logInfo("DownloadScm", "onFinish().. update success, will kill process");
                                                                FileUtil.deleteDir(tempDir);
                                                                // Reached only after the unzip, copy and cleanup
                                                                // succeed; an IOException before this point is
                                                                // logged and the process keeps running.
                                                                Process.killProcess(Process.myPid());
                                                            } catch (FileNotFoundException e) {
                                                                Log.logError("DownloadScm", e);
                                                            } catch (IOException e) {
                                                                Log.logError("DownloadScm", e);
                                                            } finally {
                                                                FileUtil.closeQuietly(is);
                                                                FileUtil.closeQuietly(fos);
                                                            }
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onDownloadError(Exception e) {
                                                Log.logInfo("DownloadScm", "onDownloadError()...");
                                                // No callback here, so an error only clears the flag
                                                // and dismisses the dialog.
                                                finishDownload(null);
                                            }

                                            private File getDownloadDir(Context context) {
                                                File baseDir = DebugChecker.isDebuggable(context) ? context.getExternalFilesDir("") : context.getFilesDir();
                                                return new File(baseDir, "eesz");
                                            }
                                        });

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }

    /**
     * Synchronized, together with setLoading, so that every thread sees the latest flag value.
     */
    public synchronized boolean isLoading() {
        return loading;
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Each call builds a new dialog and sets the flag on the default scheduler, not on the
     * caller's thread.
     */
    public void startLoading() {
        Flowable.just(true)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        setLoading(true);
                        loadingDialog = new LoadingDialog(DownloadScm.this.context, "下载中，请稍后");
                        loadingDialog.show();
                    }
                });
    }

    /**
     * The callback runs before the dismissal is posted; after a successful unzip the callback ends
     * the process, so the dismissal matters mainly after errors or a missing file.
     */
    private void finishDownload(final ILoadFinishCallback callback) {
        setLoading(false);
        if (callback != null) {
            callback.onFinish();
        }
        Flowable.just(true)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onComplete(aBoolean);
                    }

                    public void onComplete(Boolean success) throws Exception {
                        // Cleared a second time here, on the default scheduler, after the
                        // immediate clear at the top of finishDownload.
                        setLoading(false);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The dialog is also dismissed when the posted step fails, so it is not
                        // left spinning.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Log.logError("DownloadScm", throwable);
                    }
                });
    }

    /**
     * Work to run once the download has ended, before the loading dialog is dismissed.
     */
    public interface ILoadFinishCallback {
        public void onFinish();
    }
}
