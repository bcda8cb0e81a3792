/*
 * Checks that a Glide bitmap load of an AvatarImage model reaches the host's resource fetcher set
 * on the VideoChatManager singleton and decodes the file that fetcher names. The test writes an 8
 * by 8 PNG, registers a fetcher that records each key it is asked for and maps it to that file,
 * submits the load and pumps the main looper until it finishes. It then checks the fetcher was
 * asked exactly once, with the key's prefix removed.
 */
package com.ss.android.vc.utils.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.common.ILarkResourceFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Glide loads an avatar model through the module's loader: the host's resource map gives the file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarImageLoaderTest {

    @Test
    public void avatarKeyIsFetchedWithoutItsPrefix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real PNG on disk, so Glide can decode the path the fetcher returns.
        File png = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Every key the fetcher is asked for, in order; the last assertion expects exactly one.
        final List<String> asked = new ArrayList<>();
        VideoChatManager.getInstance().setLarkResourceFetcher(new ILarkResourceFetcher() {
            @Override
            public Map getResourceMap(String key, int errorResId, int defaultResId, int size, boolean gif) {
                asked.add(key);
                // The returned map holds the asked key, mapped to a resource that points at the
                // PNG.
                return Collections.singletonMap(key, new LarkResource(key, png.getPath()));
            }
        });

        // submit returns a future; its work is finished by running the main looper below.
        FutureTarget<Bitmap> target = Glide.with(app).asBitmap()
                .load(AvatarImage.Builder.get("lark.avatar/key_1", 8, 8).build()).submit();
        // At most 250 rounds of looper drain plus 20 ms sleep; target.get() then blocks if the
        // load is still running.
        for (int i = 0; i < 250 && !target.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(target.get());
        // The model was built with the prefixed key, but the fetcher was asked for key_1 only
        // once.
        assertEquals(Collections.singletonList("key_1"), asked);
    }
}
