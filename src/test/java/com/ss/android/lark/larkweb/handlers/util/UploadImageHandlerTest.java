/*
 * Calls UploadImageHandler.uploadImages with the path of a picture that does not exist, then
 * checks that the callback still receives an Image and that its url list is empty. The callback
 * can arrive after the call returns, so the test polls for a result with a time limit and pumps
 * the Robolectric main looper on each round.
 */
package com.ss.android.lark.larkweb.handlers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.image.entity.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadImageHandlerTest {

    /**
     * The page's upload goes through the image module; a picture that cannot be read still counts
     * as done, and the page hears success with no urls.
     */
    @Test
    public void failedUploadStillFinishesWithNoUrls() throws Exception {
        // The callback runs outside the test's own flow, so an AtomicReference carries the Image
        // out of it and stays null until handleSuccess runs.
        final AtomicReference<Image> result = new AtomicReference<>();
        String missing = new File(System.getProperty("java.io.tmpdir"), "no-such-picture.png").getPath();
        UploadImageHandler.uploadImages(null, Collections.singletonList(missing), new UIGetDataCallback<Image>() {
            @Override
            public void handleSuccess(Image image) {
                result.set(image);
            }
        });
        // Polls for at most ten seconds. Each round idles the main looper so posted callbacks run,
        // then sleeps 20 ms so other threads can progress. A timeout leaves result null, and
        // assertNotNull then fails.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(result.get());
        assertEquals(0, result.get().getUrls().size());
    }
}
