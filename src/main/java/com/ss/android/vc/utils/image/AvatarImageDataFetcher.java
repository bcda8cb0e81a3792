/*
 * Gives Glide avatar bytes by asking the app's resource fetcher for a local file that matches the
 * avatar key and size, then opening that file as a stream. The Uri handed to the base class is
 * Uri.EMPTY, and loadResource never reads it; it works only from the AvatarImage given at
 * construction. A missing resource is thrown as FileNotFoundException, which makes the load fail.
 */
package com.ss.android.vc.utils.image;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.LocalUriFetcher;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.logger.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Description:图片数据获取类，用于加载头像图片
 */
public class AvatarImageDataFetcher extends LocalUriFetcher<InputStream> {

    private static final String TAG = "AvatarImageDataFetcher";
    private AvatarImage mAvatarImage;
    private static final String AVATAR_PREFIX = "lark.avatar/";
    private static final int AVATAR_SIZE_THRESHOLD = 150;

    public AvatarImageDataFetcher(Context context, AvatarImage avatarImage) {
        super(context.getContentResolver(), Uri.EMPTY);
        mAvatarImage = avatarImage;
    }

    public String getId() {
        return mAvatarImage.getKey();
    }

    @Override
    protected InputStream loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        Logger.d(TAG, "加载头像：" + mAvatarImage.getKey());
        String key = mAvatarImage.getKey();

        // The prefix is removed before the lookup, e.g. "lark.avatar/abc" is requested as "abc".
        if(key.startsWith(AVATAR_PREFIX)){
            key = key.substring(AVATAR_PREFIX.length());
        }
        Map<String, LarkResource> larkResourceMap = VideoChatManager.getInstance().getResourceFetcher().getResourceMap(
                key,
                0,
                mAvatarImage.getWidth(),
                mAvatarImage.getHeight(),
                false
        );

        if (larkResourceMap == null || larkResourceMap.isEmpty()) {
            Logger.e(TAG, "加载头像失败, key is:" + key
                    + ", width is:" + mAvatarImage.getWidth()
                    + ", height is:" + mAvatarImage.getHeight()
                    + ", noop is:" + (mAvatarImage.getParams() == null ? "false" : mAvatarImage.getParams().isNoop()));
            throw new FileNotFoundException("avatar resource not found, key is:" + key);
        }
        // Takes whichever entry the map's iteration yields first; the emptiness check above
        // guarantees there is one.
        LarkResource resource = getFirstOrNull(larkResourceMap);
        return new FileInputStream(resource.getPath());
    }

    @Override
    protected void close(InputStream data) throws IOException {
        // Closes the stream that loadResource opened once Glide has finished with it.
        data.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * Returns the first value in iteration order, or null for a null or empty map.
     */
    private LarkResource getFirstOrNull(Map<String, LarkResource> map){
        if(map==null){
            return null;
        }
        for (Map.Entry<String, LarkResource> entry : map.entrySet()) {
            return entry.getValue();
        }
        return null;
    }
}
