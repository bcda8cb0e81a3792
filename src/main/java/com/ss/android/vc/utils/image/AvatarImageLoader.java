package com.ss.android.vc.utils.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Description:加载图片的模型类
 */
public class AvatarImageLoader implements StreamModelLoader<AvatarImage> {

    Context mContext;
    private Call.Factory client;

    public AvatarImageLoader(Context context, Call.Factory client) {
        mContext = context;
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final AvatarImage model, int width, int height) {
        return new AvatarImageDataFetcher(mContext, model);
    }

    /**
     * The default factory for {@link AvatarImageLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<AvatarImage, InputStream> {
        private final Call.Factory client;

        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<AvatarImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new AvatarImageLoader(context, client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
