/*
 * Opens the avatar screen through the router with an avatar key, builds it from the recorded
 * intent and checks that its change button starts the photo picker limited to one photo.
 */
package com.ss.lark.android.avatarupdate.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.widget.photo_picker.PhotoPickerActivity;
import com.ss.lark.android.avatarupdate.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvatarPreviewTest {

    /** The avatar screen (route /avatar, as one's own card opens it) offers a photo to pick as the new avatar. */
    @Test
    public void changingTheAvatarPicksAPhoto() {
        Application app = RuntimeEnvironment.getApplication();
        // The router starts the activity on the application; Robolectric records the intent, which
        // is read on the next line.
        EasyRouter.build("/avatar").withString("avatar_key", "avatar_1").open(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AvatarPreviewActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the recorded intent so the screen receives the avatar_key extra.
        AvatarPreviewActivity avatar = Robolectric.buildActivity(AvatarPreviewActivity.class, opened).setup().get();

        avatar.findViewById(R.id.avatar_change).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The default is 0, so reading 1 proves the picker was asked for a single photo.
        assertEquals(1, picker.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
    }
}
