/*
 * Decodes one camera preview frame into QR text with ZXing, rotating it first to match the display
 * orientation. The constructor captures the frame, its size, an optional crop rectangle and a zoom
 * handler, and makes sure one MultiFormatReader exists for all workers. call() then rotates the
 * frame when the display is at 90 or 270 degrees, crops and binarizes it, and decodes while
 * holding a lock on that shared reader. A failed decode returns null instead of throwing.
 */
package com.ss.android.lark.qrcode.core;

import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.AutoZoomHandler;
import com.ss.android.lark.qrcode.FastQRCode;
import com.ss.android.lark.qrcode.widget.CameraConfigurationManager;

import java.util.concurrent.Callable;

public class DetectQRCodeWorker implements Callable {
    private byte[] data;
    private int width;
    private int height;
    private Rect clipRect;
    private AutoZoomHandler zoomHandler;

    @Override
    public Object call() throws Exception {
        return decode();
    }

    /**
     * Every worker shares this reader, which initReader creates lazily; decodeRotated serializes
     * all use of it by locking on it.
     */
    private static MultiFormatReader reader;

    public DetectQRCodeWorker(byte[] data, int width, int height, Rect clipRect, AutoZoomHandler zoomHandler) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.clipRect = clipRect;
        this.zoomHandler = zoomHandler;
        initReader();
    }

    /**
     * Writes only width*height bytes, which is the luminance plane. With width 4 and height 2,
     * rotation 90 moves input pixel (0,0) to output index 0*2+2-0-1 = 1, and rotation 270 moves it
     * to 8-0-2+0 = 6.
     */
    private static void rotateFrame(int rotation, byte[] input, byte[] output, int width, int height) {
        if (rotation == 90) {
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    output[x * height + height - y - 1] = input[x + y * width];
                }
            }
        } else if (rotation == 270) {
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    output[height * width - height * x - height + y] = input[x + y * width];
                }
            }
        }
    }

    public String decode() throws Exception {
        return decodeRotated();
    }

    private static void initReader() {
        if (reader == null) {
            synchronized (DetectQRCodeWorker.class) {
                if (reader == null) {
                    reader = new MultiFormatReader();
                }
            }
        }
    }

    /**
     * Swaps this.width and this.height after rotating, so decodeRotated must read the dimensions
     * only after this call. For 0 or any other orientation, the original array is returned
     * unchanged.
     */
    private byte[] rotateData() {
        int width = this.width;
        int height = this.height;
        byte[] inputData = this.data;
        byte[] rotatedData = new byte[inputData.length];
        int rotation = CameraConfigurationManager.getDisplayOrientation(FastQRCode.getContext());
        if (rotation != 90 && rotation != 270) {
            return inputData;
        }
        rotateFrame(rotation, inputData, rotatedData, width, height);
        this.width = height;
        this.height = width;
        return rotatedData;
    }

    private String decodeRotated() {
        byte[] data = rotateData();
        int width = this.width;
        int height = this.height;
        Result rawResult = null;
        synchronized (reader) {
        try {
            PlanarYUVLuminanceSource source = null;
            if (clipRect != null) {
                source = new PlanarYUVLuminanceSource(data, width, height, clipRect.left, clipRect.top,
                        clipRect.width(), clipRect.height(), false);
            } else {
                source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            }
            // Any decode failure lands in the catch below and leaves rawResult null. The reset in
            // finally clears the reader before the lock is released.
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)), clipRect, zoomHandler);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reader.reset();
        }
        }
        return rawResult != null ? rawResult.getText() : null;
    }
}
