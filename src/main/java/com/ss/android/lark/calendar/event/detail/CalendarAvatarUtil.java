/*
 * Shows an attendee's avatar in an ImageView. When the attendee has an avatar key, the image
 * module loads the picture by that key. Otherwise it loads a local file named from the attendee's
 * calendar id. If no path is found for that file, a letter-avatar bitmap drawn from the display
 * name is passed along as a placeholder.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.util.UIUtils;

import java.util.Locale;

public class CalendarAvatarUtil {
    public static void showAttendeeAvatar(Context context, ImageView imageView, int w, int h, CalendarEventAttendee attendee, boolean defaultAvatar) {
        String avatarKey = attendee.getAvatarKey();
        IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);
        if (TextUtils.isEmpty(avatarKey)) {
            // For a calendar id of "abc" this yields "abc_calendar_image.jpg", so every attendee
            // without an avatar key gets its own cached file name.
            String fileName = attendee.getAttendeeCalendarId() + "_calendar_image" + ".jpg";
            String name = "";
            if (!TextUtils.isEmpty(attendee.getLocalizedDisplayName()) && attendee.getLocalizedDisplayName().length() > 0) {
                // Only the first character is used. A name like "émile" becomes "É". A digit or
                // symbol is kept as it is. With no display name, name stays "" for the letter
                // avatar.
                name = attendee.getLocalizedDisplayName().substring(0, 1);
                if (Character.isLetter(name.charAt(0)))
                    name = name.toUpperCase(Locale.ENGLISH);
            }
            String filepath = FileUtil.getAvatarFilePath(context, fileName);

            // no cached avatar file: draw a letter avatar as placeholder
            Bitmap bitmap = null;
            if (TextUtils.isEmpty(filepath)) {
                int bitmapSize = UIUtils.dp2px(context, 100.0F);
                if (defaultAvatar) {
                    // The default-avatar branch passes a fixed colour argument, while the other
                    // branch leaves the colour choice to FakeAvatarCreator.
                    bitmap = FakeAvatarCreator.createNameAvatarBitmap(bitmapSize, bitmapSize, name, -10970641);
                } else {
                    bitmap = FakeAvatarCreator.createNameAvatarBitmap(bitmapSize, bitmapSize, name);
                }
            }
            // bitmap is still null here whenever a file path was found, so the placeholder is only
            // supplied when the file is missing.
            imageModule.loadLocalAvatar(context, fileName, bitmap, imageView, w, h);
        } else {
            imageModule.loadAvatar(context, avatarKey, imageView, w, h);
        }
    }
}
