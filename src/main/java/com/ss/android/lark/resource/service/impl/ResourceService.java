/*
 * Implements the resource service by sending SDK requests through SdkSender, each paired with a
 * parser that decodes the response bytes using the schema's ADAPTER. getResources returns its
 * result directly, while the cache-size and clear requests hand their results to the caller's
 * callback. The single-key getResources builds a square params object and passes on to the list
 * form.
 */
package com.ss.android.lark.resource.service.impl;

import com.bytedance.lark.pb.Command;
import com.ss.android.callback.IGetDataCallback;
import com.bytedance.lark.pb.ClearResourceCacheRequest;
import com.bytedance.lark.pb.DownloadFileRequest;
import com.bytedance.lark.pb.GetResourceCacheSizeRequest;
import com.bytedance.lark.pb.GetResourceCacheSizeResponse;
import com.bytedance.lark.pb.MGetResourcesRequest;
import com.bytedance.lark.pb.MGetResourcesResponse;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.resource.service.AvatarResourceParams;
import com.ss.android.lark.resource.service.IResourceService;
import com.ss.android.lark.resource.service.Resource;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK keeps the resources: MGET_RESOURCES fetches those of the asked keys into a local folder and
 * answers their paths; DOWNLOAD_FILE fetches one into a given path.
 */
public class ResourceService implements IResourceService {
    private static final String TAG = "ResourceService";

    @Override
    public void registerPush() {
        // The SDK's downloads report through PUSH_DOWNLOAD_FILE, which the download service hears;
        // the schema has no push of its own for resources.
        Log.i(TAG, "registerPush");
    }

    @Override
    public Map<String, Resource> getResources(String cachePath, List<String> keys, List<AvatarResourceParams> params, boolean progressive) {
        Map<String, Resource> resources = SdkSender.sendRequest(Command.MGET_RESOURCES,
                new MGetResourcesRequest.Builder().keys(keys).path(cachePath),
                new SdkSender.IParser<Map<String, Resource>>() {
                    @Override
                    public Map<String, Resource> parse(byte[] bytes) throws IOException {
                        // The response maps each key to its local path, and each entry becomes a
                        // Resource holding both. A key that the answer leaves out is simply
                        // missing from the map.
                        Map<String, Resource> result = new HashMap<>();
                        for (Map.Entry<String, String> entry : MGetResourcesResponse.ADAPTER.decode(bytes).paths.entrySet()) {
                            result.put(entry.getKey(), new Resource(entry.getKey(), entry.getValue()));
                        }
                        return result;
                    }
                });
        // A null result from sendRequest becomes an empty map, so this method never returns null.
        return resources == null ? Collections.<String, Resource>emptyMap() : resources;
    }

    @Override
    public Map<String, Resource> getResources(String key, int errorResId, String cachePath, int defaultResId, int size, boolean gif) {
        // The single size is used for both width and height; cut type and format stay DEFAULT.
        AvatarResourceParams params = new AvatarResourceParams();
        params.setWidth(size);
        params.setHeight(size);
        return getResources(cachePath, Collections.singletonList(key), Collections.singletonList(params), false);
    }

    @Override
    public void downloadResource(String key, String path, String url) {
        // The cast tells the compiler which sendRequest overload a null parser belongs to. Nothing
        // is read from the answer.
        SdkSender.sendRequest(Command.DOWNLOAD_FILE, new DownloadFileRequest.Builder().key(key).path(path), (SdkSender.IParser<Void>) null);
    }

    @Override
    public void getResourceCacheSize(IGetDataCallback<Float> callback) {
        SdkSender.sendRequest(Command.GET_RESOURCE_CACHE_SIZE, new GetResourceCacheSizeRequest.Builder(), callback,
                new SdkSender.IParser<Float>() {
                    @Override
                    public Float parse(byte[] bytes) throws IOException {
                        // A response without a size decodes to null and is reported as 0
                        // megabytes.
                        Float size = GetResourceCacheSizeResponse.ADAPTER.decode(bytes).size;
                        return size == null ? 0f : size;
                    }
                });
    }

    @Override
    public void clearResourceCache(IGetDataCallback<String> callback) {
        SdkSender.sendRequest(Command.CLEAR_RESOURCE_CACHE, new ClearResourceCacheRequest.Builder(), callback,
                new SdkSender.IParser<String>() {
                    @Override
                    public String parse(byte[] bytes) {
                        // The callback gets an empty string whatever the response holds, so it
                        // only tells the caller that the request succeeded.
                        return "";
                    }
                });
    }
}
