/*
 * Bridges a WebView's file-upload requests to Android pickers and cameras, and hands the chosen
 * Uri back to the page. openFileChooser (single-Uri callback) and showFileChooser (Uri-array
 * callback) both feed startChooser, which stores the callback, picks a direct capture intent or a
 * system chooser from the first accept type and the capture mode, and launches it for result. The
 * host must route activity results through onActivityResult (request codes 12 and 13), or call
 * cancel; both lead to handleResult and then onFileChosen. onFileChosen answers the stored
 * callback and clears the pending state; cameraImagePath and fallbackPending carry state from
 * launch to result.
 */
package com.ss.android.lark.larkweb.handlers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.ss.android.lark.module.R;
import com.ss.android.lark.permission.AppSettingsDialog;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.permission.PermissionsUtils;
import com.ss.android.util.UIUtils;

import java.io.File;

public class FileChooseHandler implements IFileChooseHandler {
    /**
     * Single-Uri callback from openFileChooser; non-null only while that request is pending, and
     * checked by startChooser to refuse overlapping requests.
     */
    private ValueCallback<Uri> filePathCallback;

    private Activity activity;

    public FileChooseHandler(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Resolves the picked Uri from the returned intent on RESULT_OK, else from the camera output
     * file, and delivers it through onFileChosen; when a Uri exists but storage permission is
     * missing, delivery waits for the permission request.
     */
    public void handleResult(int resultCode, Intent intent) {
        Uri picked = null;

        /**
         * the fallback chooser was cancelled
         */
        if (resultCode == Activity.RESULT_CANCELED && fallbackPending) {
            fallbackPending = false;
            onFileChosen((Uri)null);
            return;
        }

        if (intent != null && resultCode == Activity.RESULT_OK) {
            picked = intent.getData();
        }

        /**
         * fallback to photo uri if no intent returned
         */
        if (picked == null && resultCode == Activity.RESULT_OK && cameraImagePath != null) {
            File cameraImageFile = new File(cameraImagePath);
            if (cameraImageFile.exists()) {
                picked = Uri.fromFile(cameraImageFile);
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, picked));
            }
        }
        // picked is reassigned above, so a final copy is needed for the anonymous callback.
        final Uri chosenUri = picked;
        if (picked != null && !PermissionsUtils.hasStoragePermission(activity)) {
            PermissionsUtils.requestStoragePermission(activity, new IGetPermissionCallback() {
                @Override
                public void onGranted() {
                    onFileChosen(chosenUri);
                }

                @Override
                public void onDenied() {
                    // The page is answered with no file before the dialog, so the pending callback
                    // is cleared even when the activity is gone and no dialog shows.
                    onFileChosen((Uri)null);
                    if (activity == null || activity.isDestroyed()) {
                        return;
                    }
                    // The settings dialog uses request code 19991, which onActivityResult ignores
                    // because it only handles 12 and 13.
                    new AppSettingsDialog.Builder(activity, UIUtils.getString(activity, R.string.Lark_Legacy_PermissionRequiredAsk))
                            .setTitle(UIUtils.getString(activity, R.string.Lark_Legacy_PermissionTitle))
                            .setPositiveButton(UIUtils.getString(activity, R.string.Lark_Legacy_Setting))
                            .setNegativeButton(
                                    UIUtils.getString(activity, R.string.Lark_Legacy_CancelTip),
                                    null)
                            .setRequestCode(19991)
                            .build().show();
                }
            });
        } else {
            onFileChosen(picked);
        }
    }

    /**
     * The single-Uri callback is called only with a non-null Uri; the array callback always gets
     * an answer, a one-element array or an empty one. Clearing both callbacks and fallbackPending
     * afterwards lets startChooser accept the next request.
     */
    private void onFileChosen(Uri picked) {
        if (filePathCallback != null && picked != null)
            filePathCallback.onReceiveValue(picked);
        if (filePathCallbacks != null) {
            if (picked != null) {
                filePathCallbacks.onReceiveValue(new Uri[]{picked});
            } else {
                filePathCallbacks.onReceiveValue(new Uri[0]);
            }
        }
        filePathCallbacks = null;
        filePathCallback = null;
        fallbackPending = false;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        startChooser(filePathCallback, null, acceptType.split(";"), capture);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The empty capture makes captureMode default to "filesystem", and since "" is not
        // "filesystem", capture= entries in the accept types are not scanned.
        startChooser(null, filePathCallback, fileChooserParams.getAcceptTypes(), "");
    }

    /**
     * Compared exactly with the first accept entry only.
     */
    static final String FILE_CHOOSER_TYPES_IMAGE = "image/*";
    static final String FILE_CHOOSER_TYPES_VIDEO = "video/*";
    static final String FILE_CHOOSER_TYPES_AUDIO = "audio/*";

    /**
     * Capture modes; "filesystem" is the default when capture is empty.
     */
    static final String FILE_CHOOSER_CAPTURE_FILESYSTEM = "filesystem";
    static final String FILE_CHOOSER_CAPTURE_CAMERA = "camera";
    static final String FILE_CHOOSER_CAPTURE_CAMCORDER = "camcorder";
    static final String FILE_CHOOSER_CAPTURE_MICROPHONE = "microphone";


    /**
     * Set by every createImageCaptureIntent call, reset to null at the start of startChooser and
     * read back in handleResult.
     */
    private String cameraImagePath;
    /**
     * Set when startActivitySafely had to launch the fallback chooser; cleared by handleResult and
     * onFileChosen.
     */
    private boolean fallbackPending;

    private ValueCallback<Uri[]>  filePathCallbacks;

    private void startChooser(ValueCallback<Uri> filePathCallback,
                              final ValueCallback<Uri[]> filePathCallbacks,
                              final String[] acceptTypes, String capture) {
        // Only one request runs at a time: a second one while a callback is stored returns without
        // launching anything and without answering its own callback.
        if (this.filePathCallback != null || this.filePathCallbacks != null) {
            return;
        }

        this.filePathCallback = filePathCallback;
        this.filePathCallbacks = filePathCallbacks;

        // request code 13 for the multi-uri callback, 12 for the single-uri one
        final int code = filePathCallbacks != null ? 13 : 12;

        // acceptTypes must have at least one entry; only this first one selects the branch below.
        final String acceptType = acceptTypes[0];

        final String defCapture = FILE_CHOOSER_CAPTURE_FILESYSTEM;
        // For example capture "camera" gives "camera"; capture "" gives "filesystem".
        String captureMode = capture.length() > 0 ? capture : defCapture;

        // only an explicit "filesystem" capture is refined by "capture=..." accept entries
        if (capture.equals(FILE_CHOOSER_CAPTURE_FILESYSTEM)) {
            for (String s : acceptTypes) {
                final String[] ss = s.split("=");
                if (ss.length == 2 && "capture".equals(ss[0])) {
                    captureMode = ss[1];
                }
            }
        }

        // Cleared so a path from an earlier request cannot be taken as this request's photo; only
        // building an image capture intent sets it again.
        cameraImagePath = null;

        // Capture mode "camera" opens the camera directly; any other mode opens a chooser whose
        // main target is an image content picker, with the camera offered as an extra option.
        if (acceptType.equals(FILE_CHOOSER_TYPES_IMAGE)) {

            if (captureMode.equals(FILE_CHOOSER_CAPTURE_CAMERA)) {

                final Intent intent = createImageCaptureIntent();
                startActivitySafely(intent, code);

            } else {

                Intent chooserIntent = createChooserIntent(createImageCaptureIntent());

                chooserIntent.putExtra(Intent.EXTRA_INTENT, createContentIntent(FILE_CHOOSER_TYPES_IMAGE));

                startActivitySafely(chooserIntent, code);
            }

        } else if (acceptType.equals(FILE_CHOOSER_TYPES_VIDEO)) {
            // Same pattern as images: "camcorder" records video directly, otherwise a chooser with
            // a video content picker.
            if (captureMode.equals(FILE_CHOOSER_CAPTURE_CAMCORDER)) {

                final Intent intent = createVideoCaptureIntent();
                startActivitySafely(intent, code);

            } else {

                Intent chooserIntent = createChooserIntent(createVideoCaptureIntent());

                chooserIntent.putExtra(Intent.EXTRA_INTENT, createContentIntent(FILE_CHOOSER_TYPES_VIDEO));

                startActivitySafely(chooserIntent, code);
            }

        } else if (acceptType.equals(FILE_CHOOSER_TYPES_AUDIO)) {
            // Same pattern again: "microphone" records sound directly, otherwise a chooser with an
            // audio content picker.
            if (captureMode.equals(FILE_CHOOSER_CAPTURE_MICROPHONE)) {

                final Intent intent = createAudioCaptureIntent();
                startActivitySafely(intent, code);

            } else {

                Intent chooserIntent = createChooserIntent(createAudioCaptureIntent());

                chooserIntent.putExtra(Intent.EXTRA_INTENT, createContentIntent(FILE_CHOOSER_TYPES_AUDIO));

                startActivitySafely(chooserIntent, code);
            }

        } else {

            final Intent intent = createChooserFallbackIntent();
            startActivitySafely(intent, code);
        }
    }

    /**
     * The parameter named resultCode is passed as the request code. If no activity handles the
     * intent, the fallback chooser is tried with the same code; if that fails too, nothing
     * launches and the stored callback stays pending until cancel is called.
     */
    private void startActivitySafely(final Intent intent, final int resultCode) {
        try {
            activity.startActivityForResult(intent, resultCode);
        } catch (ActivityNotFoundException e) {
            try {
                fallbackPending = true;
                final Intent fallbackIntent = createChooserFallbackIntent();
                activity.startActivityForResult(fallbackIntent, resultCode);
            } catch (ActivityNotFoundException e2) {
                // no activity can handle the fallback either
            }
        }
    }

    /**
     * Building the image capture option here also sets cameraImagePath and creates the photo
     * directory.
     */
    private Intent createChooserFallbackIntent() {
        Intent contentIntent = createContentIntent("*/*");
        Intent cameraIntent = createImageCaptureIntent();
        Intent videoIntent = createVideoCaptureIntent();
        Intent audioIntent = createAudioCaptureIntent();

        Intent chooserIntent = createChooserIntent(cameraIntent,videoIntent,audioIntent);

        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);

        return chooserIntent;
    }

    /**
     * EXTRA_INITIAL_INTENTS adds these as extra options beside the EXTRA_INTENT target that
     * callers attach.
     */
    private Intent createChooserIntent(Intent... intents) {
        final Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, activity.getResources().getString(R.string.Lark_Legacy_SelectToUpload));
        return chooser;
    }

    private Intent createContentIntent(final String acceptType) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits results to Uris that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);
        return intent;
    }

    /**
     * Side effects: creates DCIM/browser-photos if needed and replaces cameraImagePath with a new
     * jpg path named from the current time in milliseconds.
     */
    private Intent createImageCaptureIntent() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator + (System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        return intent;
    }

    private Intent createVideoCaptureIntent() {
        // No EXTRA_OUTPUT is set, so the result Uri must come back in the returned intent's data.
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        return intent;
    }

    private Intent createAudioCaptureIntent() {
        final Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        return intent;
    }

    @Override
    public void cancel() {
        handleResult(Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes go to the same handler; the code only reflects which callback kind started
        // the request, and other codes are ignored.
        switch (requestCode) {
            case 12:
                handleResult(resultCode, data);
                break;
            case 13:
                handleResult(resultCode, data);
                break;
            default:
                break;
        }
    }
}
