/*
 * Connects the image module to the app's shared services through two registrations. ImageLoader
 * gets the shared OkHttp client, the image cache directory and the core thread pool's executor.
 * ImageImplDependency gets a URL resolver and an event tracker. The resolver turns a ResourceImage
 * request into AvatarResourceParams, asks the resource module to fetch that one URL, and answers
 * with the local path of the first resource returned, or null. InitImageModuleTask calls
 * initImageModule only after InitOkHttpTask has been marked done, so getHttpClient is served after
 * the HTTP client setup has run.
 */
package com.ss.android.lark.app.init.module;

import android.content.Context;

import com.ss.android.lark.http.LarkHttpClient;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.impl.ImageImplDependency;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.resource.service.AvatarResourceParams;
import com.ss.android.lark.resource.service.IResourceModule;
import com.ss.android.lark.resource.service.Resource;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.thread.CoreThreadPool;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class ImageModuleDependencyInitor {
    public static void initImageModule(final Context context) {
        // Each getter here is read on demand, so the image loader sees whatever client, path and
        // executor these services return at call time.
        ImageLoader.init(new ImageLoader.IDependency() {
            @Override
            public OkHttpClient getHttpClient() {
                return LarkHttpClient.getOkHttpClient();
            }

            @Override
            public String getCachePath(Context context) {
                return FileUtil.getImageCacheDirPath(context);
            }

            @Override
            public ExecutorService getExecutorService() {
                return CoreThreadPool.getInstance().getExecutorService();
            }
        });

        ImageImplDependency.init(context, new ImageImplDependency.IDependency() {
            @Override
            public String resolveUrl(String url, ResourceImage resourceImage) {
                // A one-element URL list and a one-element params list are sent together, so the
                // two lists stay index-aligned. Files go under the FileUtil.getRustCacheImagePath
                // directory, and the request's progressive flag is passed through.
                Map<String, Resource> result =
                        LarkModuleManager.getModule(IResourceModule.class).getResourceService().getResources(
                                FileUtil.getRustCacheImagePath(context),
                                Collections.singletonList(url),
                                Collections.singletonList(toAvatarResourceParams(
                                        resourceImage
                                )),
                                resourceImage.isProgressive());
                Resource resource = firstResource(result);
                // A null map, an empty map or a null entry all make the resolver return null, so
                // the image stays unresolved and no exception is raised here.
                if (resource == null) {
                    return null;
                }
                return resource.getPath();
            }

            @Override
            public void trackEvent(String event, JSONObject params) {
                Statistics.trackEventWithParams(event, params);
            }
        });
    }

    /**
     * Size and quality are copied as they are. CutType and ImageFormat are carried across by their
     * numeric value, so the two enum pairs must share the same numbering.
     */
    private static AvatarResourceParams toAvatarResourceParams(ResourceImage i) {
        AvatarResourceParams p = new AvatarResourceParams();
        p.setWidth(i.getWidth());
        p.setHeight(i.getHeight());
        p.setCutType(AvatarResourceParams.CutType.forNumber(i.getCutType().getNumber()));
        p.setFormat(AvatarResourceParams.ImageFormat.forNumber(i.getFormat().getNumber()));
        p.setQuali(i.getQuality());
        p.setNoop(i.isGrayscale());
        return p;
    }

    /**
     * Returns the value of whichever entry the map's iterator yields first. For the single-URL
     * request above, that is the only entry; with several entries, the pick depends on the map's
     * iteration order.
     */
    private static Resource firstResource(Map<String, Resource> map) {
        if (map == null) {
            return null;
        }
        for (Map.Entry<String, Resource> entry: map.entrySet()) {
            // return first entry
            return entry.getValue();
        }
        // empty map
        return null;
    }
}
