/*
 * Exercises the QR helpers and the QR module with native graphics. A code is encoded into a
 * bitmap, written as a PNG and decoded back from the file path. The decoded text is then passed to
 * the module's scan handler. Two handlers show the order in which the module asks them. A blank
 * picture or a missing file decodes to null.
 */
package com.ss.android.lark.qrcode.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.qrcode.IQRCodeModule;
import com.ss.android.lark.qrcode.util.QRCodeUtil;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode gives bitmaps real pixels, which the PNG round trip writes out and reads
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeModuleTest {

    /** A code read from a picture goes to the handler registered with the module the app hands out. */
    @Test
    public void decodedImageReachesTheRegisteredHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CommonConstants.setAppContext(context);
        String content = "lark://client/qrcode/open?token=t-123";
        // Encodes the content into a 300 by 300 bitmap, with the last argument passed as is.
        Bitmap bitmap = QRCodeUtil.createQRCode(content, 300, 300, 2);
        File file = new File(context.getCacheDir(), "qr.png");
        writePng(bitmap, file);

        // decodeQRCode takes a file path, hence the PNG written just before.
        String decoded = QRCodeUtil.decodeQRCode(file.getAbsolutePath());
        assertEquals(content, decoded);

        IQRCodeModule module = LarkModuleManager.getModule(IQRCodeModule.class);
        assertNotNull(module);
        final List<String> handled = new ArrayList<>();
        module.setScanResultHandler(new IQRCodeModule.IQRCodeScanResultHandler() {
            @Override
            public boolean handleResult(String qrCode, Context ctx) {
                // The && gives true only when the prefix matches and the code was recorded, since
                // ArrayList.add always returns true.
                return qrCode.startsWith("lark://client/qrcode/") && handled.add(qrCode);
            }
        });
        module.parseQRCode(decoded, context);
        // Exactly one entry shows the handler was asked once, with the same text that was encoded.
        assertEquals(1, handled.size());
        assertEquals(content, handled.get(0));
    }

    /** Handlers are asked in the order they were set; one that refuses passes the code on. */
    @Test
    public void codeGoesToTheFirstHandlerThatTakesIt() {
        Context context = RuntimeEnvironment.getApplication();
        CommonConstants.setAppContext(context);
        IQRCodeModule module = LarkModuleManager.getModule(IQRCodeModule.class);
        final List<String> asked = new ArrayList<>();
        module.setScanResultHandler(new IQRCodeModule.IQRCodeScanResultHandler() {
            @Override
            public boolean handleResult(String qrCode, Context ctx) {
                asked.add("refusing " + qrCode);
                return false;
            }
        });
        // Set second; the first handler returns false, so this one must be asked as well.
        module.setScanResultHandler(new IQRCodeModule.IQRCodeScanResultHandler() {
            @Override
            public boolean handleResult(String qrCode, Context ctx) {
                return qrCode.startsWith("https://") && asked.add("taking " + qrCode);
            }
        });
        module.parseQRCode("https://example.test/join?chat=42", context);
        assertTrue(asked.contains("refusing https://example.test/join?chat=42"));
        assertTrue(asked.contains("taking https://example.test/join?chat=42"));
        // Both entries are present, and the refusal comes first, so the handler set first was
        // asked before the second.
        assertTrue(asked.indexOf("refusing https://example.test/join?chat=42")
                < asked.indexOf("taking https://example.test/join?chat=42"));
    }

    @Test
    public void pictureWithoutCodeDecodesToNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // An all-white picture has no code to find.
        blank.eraseColor(0xFFFFFFFF);
        File file = new File(context.getCacheDir(), "blank.png");
        writePng(blank, file);
        assertNull(QRCodeUtil.decodeQRCode(file.getAbsolutePath()));
        // A path with no file behind it also gives null rather than an exception.
        assertNull(QRCodeUtil.decodeQRCode("/no/such/file.png"));
        // Decoding leaves the picture file in place.
        assertTrue(file.exists());
    }

    /** Writes the picture as a PNG file, as a photo picked from the gallery would be. */
    private static void writePng(Bitmap bitmap, File file) throws Exception {
        // Copies the bitmap's ARGB pixels row by row (stride w) into an RGB BufferedImage, which
        // drops the alpha byte, then writes it with ImageIO.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ImageIO.write(image, "png", file);
    }
}
