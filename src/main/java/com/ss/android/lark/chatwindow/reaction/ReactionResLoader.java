/*
 * Singleton that shows a reaction's icon in an ImageView. A missing id gets a default icon, an id
 * with a bundled emoji drawable gets that drawable, and any other id gets an image loaded by id
 * through ImageLoader.
 */
package com.ss.android.lark.chatwindow.reaction;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.resource.service.IResourceModule;
import com.ss.android.lark.resource.service.IResourceService;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler;

public class ReactionResLoader {
    private IResourceService resourceService;

    private ReactionResLoader() {
        resourceService = (LarkModuleManager.getModule(IResourceModule.class)).getResourceService();
    }

    public static ReactionResLoader getInstance() {
        return HOLDER.instance;
    }

    public void load(ImageView imageView, String reactionId) {
        // Looks up the bundled drawable for the id; a result of 0 means there is none, which sends
        // the call on to the remote load.
        load(imageView, EmojiconHandler.getLocalEmojiRes(reactionId), reactionId);
    }

    public void load(ImageView imageView, int localEmojiRes, String reactionId) {
        // A null or empty id shows the default icon, whatever value localEmojiRes holds.
        if (TextUtils.isEmpty(reactionId)) {
            imageView.setImageResource(R.drawable.icon_default_reaction);
        } else {
            if (localEmojiRes != 0) {
                imageView.setImageResource(localEmojiRes);
            } else {
                ResourceImage resourceImage = new ResourceImage(reactionId);
                // Loads progressively and uses the default icon as the placeholder, which stays
                // visible until the image arrives.
                resourceImage.setProgressive(true);
                ImageLoader.createRequestCreator(imageView.getContext()).load(resourceImage)
                        .placeholderRes(R.drawable.icon_default_reaction)
                        .into(imageView);
            }
        }
    }

    static class HOLDER {
        private static final ReactionResLoader instance = new ReactionResLoader();

        private HOLDER() {}
    }
}
