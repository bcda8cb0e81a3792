/*
 * Plugs AvatarImage into Glide as a model type. Factory creates the loader, and buildLoadData
 * pairs a cache key built from the avatar key with an AvatarImageDataFetcher that does the actual
 * loading. Glide's width and height are passed along, but the fetcher uses the size stored in the
 * AvatarImage itself.
 */
package com.ss.android.vc.utils.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Description:加载图片的模型类
 */
public class AvatarImageLoader implements ModelLoader<AvatarImage, InputStream> {

    Context mContext;
    private Call.Factory client;

    public AvatarImageLoader(Context context, Call.Factory client) {
        mContext = context;
        this.client = client;
    }

    public DataFetcher<InputStream> getResourceFetcher(final AvatarImage model, int width, int height) {
        return new AvatarImageDataFetcher(mContext, model);
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull AvatarImage model, int width, int height, @NonNull Options options) {
        // Cached under the key alone, as the fetcher's id.
        return new LoadData<>(new ObjectKey(model.getKey()), getResourceFetcher(model, width, height));
    }

    @Override
    public boolean handles(@NonNull AvatarImage model) {
        // Accepts every AvatarImage, so this loader is used for every avatar load of the types it
        // is registered for.
        return true;
    }

    /**
     * The default factory for {@link AvatarImageLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<AvatarImage, InputStream> {
        private final Context context;
        private final Call.Factory client;

        public Factory(Context context, Call.Factory client) {
            this.context = context;
            this.client = client;
        }

        @Override
        public ModelLoader<AvatarImage, InputStream> build(@NonNull MultiModelLoaderFactory factories) {
            // Each call builds a new loader that shares this factory's context and client.
            return new AvatarImageLoader(context, client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
