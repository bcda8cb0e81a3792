/*
 * Checks that QR codes read by the scanner reach the right place. The first test starts scanning
 * through the module with its own handler, then hands the scanner a picked picture directly
 * through onActivityResult. The second test walks the app's own path twice: the feed's more menu
 * opens the scanner, "Album" starts a picker, and a picture's result makes the scanner open a
 * page. writePng turns a generated Bitmap into a real PNG file so the scanner decodes actual
 * pixels; NATIVE graphics mode lets the bitmap carry real pixel data.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanActivityTest {

    /** Scanning through the module opens the scanner; a code read from a picked picture goes to the caller's handler. */
    @Test
    public void codeOfAPickedPictureReachesTheScanningCaller() throws Exception {
        // The bare caller only supplies a context; its shadow records the scanner intent that
        // startScanning starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> handled = new ArrayList<>();
        LarkModuleManager.getModule(IQRCodeModule.class).startScanning(caller, new IQRCodeModule.IQRCodeScanResultHandler() {
            @Override
            public boolean handleResult(String qrCode, Context context) {
                // The handler records each code it receives and returns add's result, which is
                // true, so every code counts as handled.
                return handled.add(qrCode);
            }
        });
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), opened.getComponent().getClassName());
        // The controller is kept so the scanner can be closed at the end, which drops the caller's
        // handler.
        ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class, opened).setup();
        QRCodeScanActivity scanner = controller.get();

        // a code whose finder patterns ZXing's search misses in a clean picture: read as a pure code
        String content = "https://localhost/group/join?token=ef0ac9ae603049ef88731c6d953780c4";
        File picture = new File(scanner.getCacheDir(), "picked.png");
        // The 300 by 300 code is written to the scanner's cache directory so the path handed to it
        // points to a readable file.
        writePng(QRCodeUtil.createQRCode(content, 300, 300, 2), picture);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // Calling onActivityResult directly skips any picker. The path list under
        // "SELECTED_PHOTOS" is the only input the scanner reads here.
        scanner.onActivityResult(233, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));

        // Exactly one call proves the code was delivered once and not also passed on to a default
        // handler.
        assertEquals(1, handled.size());
        assertEquals(content, handled.get(0));
        assertTrue(scanner.isFinishing());
        // Closing the scanner drops the caller's handler from the shared scan manager.
        controller.pause().stop().destroy();
    }

    /**
     * From the feed's more menu, the scanner reads a desktop's sign-in code from an album picture and
     * opens its confirm page; then a group's fresh share code, and opens the group's card, which offers to join.
     */
    @Test
    public void scannedSignInAndGroupCodesOpenTheirPages() throws Exception {
        // Every page here is built from the application, and started intents are read from its
        // shadow, because they are launched from several activities.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent route = com.ss.android.lark.app.SignedIn.as("3102", "Quinn");
        // Granting camera and storage permissions up front keeps the scanner and the album from
        // stopping at a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.bytedance.lark.sdk.ChatSdkHandlers.keepChatter(com.ss.android.lark.contact.ContactsHomeTest.chatter("u_qr_olga", "Olga Owner"));
        com.bytedance.lark.sdk.GroupSdkHandlers.keepChat(com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest
                .chat("7701", "Climbing club", "u_qr_olga").newBuilder().role(com.bytedance.lark.pb.Chat.Role.VISITOR).build());
        // The group code is the share URL the SDK handlers make for this chat, so the scanner
        // decodes a link they can resolve.
        String groupCode = com.bytedance.lark.sdk.GroupSdkHandlers.joinToken("7701", false).url;
        com.bytedance.lark.sdk.LocalSdkServer.getInstance().put("QR_TOKEN", new com.bytedance.lark.pb.ValidateQrTokenResponse.Builder()
                .status(com.bytedance.lark.pb.ValidateQrTokenResponse.Status.SUCCESS).display_message("Log in on the desktop?").build());
        ActivityController<? extends Activity> main = Robolectric.buildActivity(
                Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route).setup();

        Intent[] opened = new Intent[2];
        // codes[c] and opened[c] pair up by pass. Pass 0 reads the sign-in link and pass 1 reads
        // the group's share URL.
        String[] codes = {"lark://client/qrcode/login?token=t-77", groupCode};
        for (int c = 0; c < 2; c++) {
            main.get().findViewById(com.ss.android.lark.feedimpl.R.id.feed_title_more).performClick();
            android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
            // Item 2 is the third entry of the more menu; the next started intent is then treated
            // as the scanner.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
            ActivityController<QRCodeScanActivity> scanner = Robolectric.buildActivity(QRCodeScanActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            com.ss.android.lark.app.ScreenViews.tap(scanner.get().getWindow().getDecorView(), "Album");
            // The picker the album starts is captured, so its result can be delivered back to the
            // scanner as a matching reply.
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(scanner.get()).getNextStartedActivityForResult();
            File picture = new File(app.getCacheDir(), "album" + c + ".png");
            writePng(QRCodeUtil.createQRCode(codes[c], 300, 300, 2), picture);
            ArrayList<String> picked = new ArrayList<>();
            picked.add(picture.getAbsolutePath());
            shadowOf(scanner.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
            // Polls up to 500 times, sleeping 20 ms after each pass, for an intent other than the
            // picker. The loop ends once the page for this code has started.
            for (int i = 0; i < 500 && opened[c] == null; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                // the album's picker was the scanner's own step
                opened[c] = next == null || next.getComponent().getClassName().endsWith("PhotoPickerActivity") ? null : next;
                Thread.sleep(20);
            }
            // The message carries the code and whether the scanner is finishing, to tell a missed
            // read from a missing route.
            assertTrue("the scanner took " + codes[c] + ": " + scanner.get().isFinishing(), opened[c] != null);
            scanner.pause().stop().destroy();
            // Advances the main looper by 600 ms, so tasks the closed scanner posted with short
            // delays run before the next pass opens a new one.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
        assertEquals(com.ss.android.lark.qrcode.impl.confirm.QRCodeConfirmActivity.class.getName(), opened[0].getComponent().getClassName());
        ActivityController<com.ss.android.lark.qrcode.impl.confirm.QRCodeConfirmActivity> confirm =
                Robolectric.buildActivity(com.ss.android.lark.qrcode.impl.confirm.QRCodeConfirmActivity.class, opened[0]).setup();
        assertTrue(com.ss.android.lark.app.ScreenViews.waitFor(confirm, "Log in on the desktop?"));
        assertEquals(com.ss.android.lark.share_group.ShareGroupProfileActivity.class.getName(), opened[1].getComponent().getClassName());
        ActivityController<com.ss.android.lark.share_group.ShareGroupProfileActivity> card =
                Robolectric.buildActivity(com.ss.android.lark.share_group.ShareGroupProfileActivity.class, opened[1]).setup();
        assertTrue(com.ss.android.lark.app.ScreenViews.waitFor(card, "Olga Owner"));
        // a fresh code's card can be joined (it carries the code's expiry)
        assertTrue(com.ss.android.lark.app.ScreenViews.waitFor(card, "Join group"));
        main.pause().stop().destroy();
    }

    /**
     * Copies the bitmap's ARGB pixels into an AWT image and writes it with ImageIO. TYPE_INT_RGB
     * ignores the alpha byte. A 300 by 300 code becomes 90000 ints, read and written row by row
     * with a stride of w.
     */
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
