package com.ss.lark.android.avatarupdate.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.lark.avatarupdate.IAvatarModule;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * The avatar module: draws an avatar (by its key) into an image view through the image module, and
 * names the way a new avatar is sent (IUpdateAvatarAPI).
 */
@ImplementModule(module = IAvatarModule.class)
public class AvatarModuleImpl implements IAvatarModule {
    private static final int DEFAULT_SIZE_DP = 48;

    /** Sends a new avatar (the picture's path) to where it is kept, and says how that went. */
    public interface IUpdateAvatarAPI {
        void doRequest(String avatarPath, IUpdateCallback callback);

        interface IUpdateCallback {
            void onSuccess();

            void onError(int code, String message);
        }
    }

    @Override
    public void showAvatar(Context context, String avatarKey, View imageView) {
        if (!(imageView instanceof ImageView)) {
            return;
        }
        int size = sizeDp(imageView);
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, avatarKey, (ImageView) imageView, size, size);
    }

    /** As showAvatar; the name is what the avatar is read out as. */
    @Override
    public void showAvatarWithName(Context context, String avatarKey, String name, View view) {
        view.setContentDescription(name);
        showAvatar(context, avatarKey, view);
    }

    private static int sizeDp(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        int px = view.getWidth() > 0 ? view.getWidth()
                : view.getLayoutParams() != null && view.getLayoutParams().width > 0 ? view.getLayoutParams().width : 0;
        return px > 0 ? Math.round(px / density) : DEFAULT_SIZE_DP;
    }
}
