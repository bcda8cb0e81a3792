/*
 * Checks that the image parser turns an SDK image set into the app's ImageSet with the same
 * values. The SDK set is built here with an origin and a thumbnail of known keys, sizes, types and
 * URLs. A null input is also checked: it yields an ImageSet with an empty key rather than null.
 */
package com.ss.android.lark.parser.internal;

import static org.junit.Assert.assertEquals;

import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.image.entity.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Runs under a plain Application instead of the one the manifest declares, so that application's
 * start-up code does not take part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelParserImageTest {

    /**
     * A message picture from the SDK becomes an ImageSet whose sizes are parsed by the image parser
     * the registered image entity module hands out.
     */
    @Test
    public void sdkPictureBecomesImageSet() {
        com.bytedance.lark.pb.ImageSet pb = new com.bytedance.lark.pb.ImageSet.Builder()
                .key("img_1")
                .origin(image("img_1_origin", 1280, 720, com.bytedance.lark.pb.Image.Type.NORMAL))
                .thumbnail(image("img_1_thumb", 320, 180, com.bytedance.lark.pb.Image.Type.ENCRYPTED))
                .build();

        ImageSet imageSet = ModelParserImage.parseImageSet(pb);

        assertEquals("img_1", imageSet.getKey());
        assertEquals(1280, imageSet.getOrigin().getWidth());
        assertEquals(Collections.singletonList("https://images.example/img_1_origin"), imageSet.getOrigin().getUrls());
        // The SDK's ENCRYPTED type is carried across to the app's Image.Type of the same name.
        assertEquals(Image.Type.ENCRYPTED, imageSet.getThumbnail().getType());
        assertEquals("", ModelParserImage.parseImageSet(null).getKey());
    }

    /**
     * Each built image has a single URL formed from the shared host and its key. For example, key
     * img_1_origin gives the one-element list that the origin assertion expects.
     */
    private static com.bytedance.lark.pb.Image image(String key, int width, int height, com.bytedance.lark.pb.Image.Type type) {
        return new com.bytedance.lark.pb.Image.Builder().key(key).width(width).height(height)
                .urls(Collections.singletonList("https://images.example/" + key)).type(type).build();
    }
}
