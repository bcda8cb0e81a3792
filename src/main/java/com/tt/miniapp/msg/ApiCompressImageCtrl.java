/*
 * Compresses the image named by the "src" argument into a new file in the temp directory, then
 * replies with that file's schema path and an ok or fail errMsg. act runs one synchronous pass.
 * doCompressImage resolves the path and picks an output format from the extension. compressImage
 * re-encodes the image or copies it. makeMsg turns the resulting File, or null after a failure,
 * into the reply JSON, which is sent with mCallBackId.
 */
package com.tt.miniapp.msg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCompressImageCtrl extends ApiHandler {
    /**
     * Quality used when the arguments carry no "quality"; for example, {"src":"a.jpg"} is
     * re-encoded as JPEG at 80.
     */
    private static final int DEFAULT_COMPRESS_QUALITY = 80;


    public ApiCompressImageCtrl(String apiParams, int callBackId, ApiHandlerCallback apiHandlerCallback) {
        super(apiParams, callBackId, apiHandlerCallback);
    }

    @Override
    public void act() {
        // A failure does not skip the callback: doCompressImage returns null, and makeMsg turns
        // that into a fail reply.
        File outputFile = doCompressImage();
        String outputJson = makeMsg(outputFile);
        mApiHandlerCallback.callback(mCallBackId, outputJson);
    }

    private File doCompressImage() {
        try {
            JSONObject jsonObject = new JSONObject(mArgs);
            String filePath = jsonObject.optString("src");
            int quality=jsonObject.optInt("quality",DEFAULT_COMPRESS_QUALITY);
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            // The extension tests below run on this mapped path and are case-sensitive, so
            // "photo.PNG" falls through to the plain copy.
            filePath = FileManager.inst().getRealFilePath(filePath);
            File originFile = new File(filePath);
            if (!originFile.exists()) {
                return null;
            }
            File newFile;
            if (filePath.endsWith(".png")) {
                // The output name is the current time in milliseconds plus the matching extension.
                newFile = new File(FileManager.inst().getTempDir(), System.currentTimeMillis() + ".png");
                return compressImage(originFile, newFile, Bitmap.CompressFormat.PNG, quality);
            }
            if (filePath.endsWith(".jpg")) {
                newFile = new File(FileManager.inst().getTempDir(), System.currentTimeMillis() + ".jpg");
                return compressImage(originFile, newFile, Bitmap.CompressFormat.JPEG, quality);
            }
            if (filePath.endsWith(".jpeg")) {
                newFile = new File(FileManager.inst().getTempDir(), System.currentTimeMillis() + ".jpeg");
                return compressImage(originFile, newFile, Bitmap.CompressFormat.JPEG, quality);
            }
            // Other formats are copied as they are, keeping the extension (with its dot)
            String ext = "";
            // Because index must be > 0, a name with a leading dot such as ".nomedia" gets no
            // extension, and a name with no dot gets "".
            int index = originFile.getName().lastIndexOf(".");
            if (index > 0) {
                ext = originFile.getName().substring(index);
            }
            newFile = new File(FileManager.inst().getTempDir(), System.currentTimeMillis() + ext);
            FileUtil.copyFile(originFile, newFile, false);
            return newFile;
        } catch (JSONException | IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the whole source into a Bitmap. If decoding returns null, the source is copied byte
     * for byte instead, so unreadable content still yields an output file. For PNG,
     * Bitmap.compress ignores quality because PNG is lossless. newFile is returned in both cases,
     * and I/O errors propagate to the catch in doCompressImage.
     */
    private File compressImage(File originFile, File newFile, Bitmap.CompressFormat format, int quality) throws IOException {
        FileOutputStream out = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(originFile.getAbsolutePath());
            if (bitmap==null){
                FileUtil.copyFile(originFile, newFile, false);
            }else{
                out = new FileOutputStream(newFile);
                bitmap.compress(format, quality, out);
            }
        } finally {
            // out is set only on the re-encode branch, so the copy branch skips this. Flush and
            // close still run if compress throws.
            if (out != null) {
                out.flush();
                out.close();
            }
        }
        return newFile;
    }

    private String makeMsg(File file) {
        JSONObject jsonObject = new JSONObject();
        try {
            // tempFilePath is only added on success; a fail reply carries errMsg alone.
            if (file != null) {
                jsonObject.put("tempFilePath", FileManager.inst().getSchemaFilePath(file.getAbsolutePath()));
            }
            // A null file means one of these: empty src, missing source, bad argument JSON, an
            // out-of-range quality, or an I/O error.
            jsonObject.put("errMsg", buildErrorMsg(getActionName(), (file == null) ? "fail" : "ok"));
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // If even building the reply fails, the callback receives StringUtil.empty() instead
            // of JSON.
            return StringUtil.empty();
        }
    }

    @Override
    public String getActionName() {
        return "compressImage";
    }

}
