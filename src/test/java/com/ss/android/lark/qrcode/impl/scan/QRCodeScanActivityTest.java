package com.ss.android.lark.qrcode.impl.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.qrcode.IQRCodeModule;
import com.ss.android.lark.qrcode.util.QRCodeUtil;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanActivityTest {

    /** Scanning through the module opens the scanner; a code read from a picked picture goes to the caller's handler. */
    @Test
    public void codeOfAPickedPictureReachesTheScanningCaller() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonConstants.setAppContext(caller.getApplicationContext());
        final List<String> handled = new ArrayList<>();
        LarkModuleManager.getModule(IQRCodeModule.class).startScanning(caller, new IQRCodeModule.IQRCodeScanResultHandler() {
            @Override
            public boolean handleResult(String qrCode, Context context) {
                return handled.add(qrCode);
            }
        });
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class, opened).setup();
        QRCodeScanActivity scanner = controller.get();

        String content = "https://example.test/join?chat=7";
        File picture = new File(scanner.getCacheDir(), "picked.png");
        writePng(QRCodeUtil.createQRCode(content, 300, 300, 2), picture);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        scanner.onActivityResult(233, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));

        assertEquals(1, handled.size());
        assertEquals(content, handled.get(0));
        assertTrue(scanner.isFinishing());
        // Closing the scanner drops the caller's handler from the shared scan manager.
        controller.pause().stop().destroy();
    }

    private static void writePng(Bitmap bitmap, File file) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ImageIO.write(image, "png", file);
    }
}
