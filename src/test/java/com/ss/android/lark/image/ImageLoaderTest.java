/*
 * Checks that ImageImplDependency turns a ResourceImage into a file path and that the image loader
 * decodes that file into a bitmap. The test writes a 64 by 48 PNG into the cache directory. It
 * initialises ImageLoader with a cache path, an HTTP client and an executor. It initialises
 * ImageImplDependency with a resolver that maps only img_key to that file. load() then runs each
 * request on a worker thread while the test thread keeps the main looper moving.
 */
package com.ss.android.lark.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.json.JSONObject;
import com.ss.android.lark.image.impl.ImageImplDependency;
import com.ss.android.lark.image.resource.ResourceImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    /**
     * A picture the SDK keeps under a key is found through the image dependency and decoded by
     * Glide; an unknown key fails.
     */
    @Test
    public void resourceImageIsResolvedAndDecoded() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final File png = new File(context.getCacheDir(), "thumb.png");
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(png);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Records each url the resolver is asked for, together with the requested width and
        // height, so the test can check how the key and size were passed.
        final List<String> asked = new ArrayList<>();
        ImageLoader.init(new ImageLoader.IDependency() {
            @Override
            public String getCachePath(Context c) {
                return c.getCacheDir().getPath();
            }

            @Override
            public OkHttpClient getHttpClient() {
                return new OkHttpClient();
            }

            @Override
            public ExecutorService getExecutorService() {
                return Executors.newSingleThreadExecutor();
            }
        });
        ImageImplDependency.init(context, new ImageImplDependency.IDependency() {
            @Override
            public String resolveUrl(String url, ResourceImage resourceImage) {
                asked.add(url + "@" + resourceImage.getWidth() + "x" + resourceImage.getHeight());
                // Only img_key resolves to the written PNG. Any other key, such as missing below,
                // resolves to null.
                return "img_key".equals(url) ? png.getPath() : null;
            }

            @Override
            public void trackEvent(String event, JSONObject params) {
            }
        });

        // The decoded bitmap must keep the PNG's 64 by 48 size.
        Bitmap bitmap = load(context, new ResourceImage("lark.avatar/img_key").setWidth(64).setHeight(48));
        assertNotNull(bitmap);
        assertEquals(64, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
        // small sizes are asked for at 120 and the avatar prefix is cut from the key
        assertEquals("img_key@120x120", asked.get(0));

        // An unresolved key makes the request fail, and load() turns the failure into null.
        assertNull(load(context, new ResourceImage("missing").setWidth(200).setHeight(200)));
    }

    /**
     * Runs the request on its own thread. Meanwhile this thread idles the main looper every 10 ms,
     * so work the loader posts there can run. The wait ends when the future is done or after 20
     * seconds.
     */
    private static Bitmap load(final Context context, final Object model) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<Bitmap> future = worker.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                try {
                    return ImageLoader.createRequestCreator(context).load(model).getBitmap(64, 48);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        long deadline = System.currentTimeMillis() + 20000;
        while (!future.isDone() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        worker.shutdown();
        // If the request is still running after the deadline, this last get waits one more second
        // and then throws TimeoutException.
        return future.get(1, TimeUnit.SECONDS);
    }
}
