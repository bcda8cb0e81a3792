/*
 * Saves an edited bitmap as a JPEG file and reports the outcome through a callback. The write runs
 * on the RxJava io scheduler, and the callback runs on the Android main thread. Any exception
 * thrown while creating, writing or flushing the file reaches onSaveFailure with one generic
 * localized message, while the details go only to the log.
 */
package com.ss.android.lark.photo_editor.mvp;

import android.graphics.Bitmap;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoEditorModel extends BaseModel implements IPhotoEditorContract.IModel {
    private static final String TAG = "PhotoEditorModel";

    @Override
    public void saveBitmap(Bitmap bitmap, String resultPath, OnSaveBitmapResultCallback callback) {
        // The work is deferred into an Observable so the file write happens off the main thread.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                FileOutputStream fileOutputStream = null;
                try {
                    File resultFile = new File(resultPath);
                    Log.d(TAG, "result file isExit = " + resultFile.exists());
                    // The file is created if it is absent. The FileOutputStream with append set to
                    // false then truncates any existing content.
                    if (!resultFile.exists()) {
                        resultFile.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(resultFile, false);
                    // The boolean from compress is only logged. The file is emitted as a success
                    // even when compress returns false.
                    boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                    Log.d(TAG, "result file bitmap compress isSuccessful = " + compress);
                    fileOutputStream.flush();
                    emitter.onNext(resultFile);
                    emitter.onComplete();
                } catch (Exception e) {
                    // The exception is wrapped in a Throwable and passed to the error consumer,
                    // which does the logging and the failure callback.
                    emitter.onError(new Throwable(e));
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            // Close is attempted in finally whether or not the write succeeded,
                            // and a failure to close is also sent to onError.
                            emitter.onError(new Throwable(e));
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                Log.i(TAG, UIHelper.getString(R.string.Lark_Legacy_SuccessfulSaved) + " : " + file.getAbsolutePath());
                callback.onSaveSuccess(file);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, UIHelper.getString(R.string.Lark_Legacy_SaveFail) + " : " + throwable.toString());
                // The caller receives only the localized "save failed" text, never the exception
                // itself.
                callback.onSaveFailure(UIHelper.getString(R.string.Lark_Legacy_SaveFail));

            }
        });
    }
}
