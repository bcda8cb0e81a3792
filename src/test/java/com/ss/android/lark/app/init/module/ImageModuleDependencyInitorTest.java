/*
 * Stores a picture under a key with the SDK's file handler and initialises the image module. It
 * then asks the image dependency for that key's local path and compares the file's bytes with the
 * stored ones.
 */
package com.ss.android.lark.app.init.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.lark.image.impl.ImageImplDependency;
import com.ss.android.lark.image.resource.ResourceImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageModuleDependencyInitorTest {

    /** An avatar's key resolves, through the resource module, to the SDK's file copied to this device. */
    @Test
    public void aResourceImageResolvesToItsLocalFile() throws Exception {
        byte[] picture = {1, 2, 3, 4};
        ChatSdkHandlers.keepFile("avatar_u_1", null, picture);
        ImageModuleDependencyInitor.initImageModule(RuntimeEnvironment.getApplication());

        // The request asks for 48 by 48, yet the file it resolves to must hold the four stored
        // bytes unchanged.
        String path = ImageImplDependency.getDependency().getResourceImagePath("avatar_u_1", new ResourceImage("avatar_u_1").width(48).height(48));
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
        // A key that was never stored resolves to null rather than to a path.
        assertNull(ImageImplDependency.getDependency().getResourceImagePath("no_such_key", new ResourceImage("no_such_key")));
    }
}
