/*
 * Writes text into a QR bitmap and reads text back from a bitmap or an image file. Encoding turns
 * ZXing's bit matrix into black and white pixels. Decoding from a path first loads a scaled-down
 * bitmap in two passes, then tries up to three ZXing readings of its pixels and returns the first
 * text found. Empty input, a non-image file or an unreadable code ends in null.
 */
package com.ss.android.lark.qrcode.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code images and reads QR codes out of image files, with ZXing.
 */
public class QRCodeUtil {

    private static final String TAG = "QRCodeUtil";
    /** Images are scaled down to at most this many pixels on their longer side before decoding. */
    private static final int MAX_DECODE_SIZE = 1024;

    /**
     * A black-on-white QR code of the content, width x height pixels with a quiet zone of margin
     * modules. Null when the content is empty or cannot be encoded.
     */
    public static Bitmap createQRCode(String content, int width, int height, int margin) {
        // Non-positive sizes are refused here, which also keeps width * height from being a
        // negative array size.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII content be encoded, and error correction level M lets a code with
        // some damaged modules still be read.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Fills the array row by row to match setPixels with a stride of width: for
                    // width 4, the module at x=1, y=2 lands at index 2*4+1 = 9.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "create qrcode failed", e);
            return null;
        }
    }

    /**
     * The text of the QR code in the image file at path, or null when the file is not an image or
     * holds no readable code.
     */
    public static String decodeQRCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A missing or non-image file gives a null bitmap, which the overload below turns into
        // null.
        return decodeQRCode(decodeSampledBitmap(path));
    }

    public static String decodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, java.util.Collections.singletonList(BarcodeFormat.QR_CODE));
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // First reading uses HybridBinarizer, which thresholds each block of the image by its
            // local brightness.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception first) {
            try {
                // Second reading uses GlobalHistogramBinarizer, a single threshold for the whole
                // image.
                Result result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                return result.getText();
            } catch (Exception second) {
                // a picture holding just the code (a saved QR image): the finder patterns' search
                // misses some of these, read as a pure code instead
                try {
                    // PURE_BARCODE is added to the shared hints only for this last try, after both
                    // reader attempts have failed.
                    hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
                } catch (Exception e) {
                    return null;
                }
            }
        } finally {
            // Runs after whichever return or catch ends the method, clearing the reader's state.
            reader.reset();
        }
    }

    public static int getScreenWidth(Context context) {
        // With no context the width is reported as 0 rather than as an error.
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static Bitmap decodeSampledBitmap(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels;
        // non-positive sizes mean the file could not be read as an image.
        options.inJustDecodeBounds = true;
        decodeStream(file, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until the longer side fits MAX_DECODE_SIZE. A 3000 x 4000 image
        // checks 4000, 2000, then 1000, so sample becomes 4 and the bitmap is about 750 x 1000.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeStream(file, options);
    }

    private static Bitmap decodeStream(File file, BitmapFactory.Options options) {
        // Each call opens its own stream on the file and closes it on return, so the bounds pass
        // and the pixel pass both read from the start.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e(TAG, "read image failed", e);
            return null;
        }
    }
}
