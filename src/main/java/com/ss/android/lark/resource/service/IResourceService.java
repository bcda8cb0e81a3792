package com.ss.android.lark.resource.service;

import com.ss.android.callback.IGetDataCallback;

import java.util.List;
import java.util.Map;

/**
 * Resources (pictures, files) the SDK fetches and keeps on this device.
 */
public interface IResourceService {
    /** Listens to the SDK's pushes of downloaded resources. */
    void registerPush();

    /**
     * The local files of the resources of keys (params index-aligned with keys), fetched into
     * cachePath when not there yet; keyed by resource key.
     */
    Map<String, Resource> getResources(String cachePath, List<String> keys, List<AvatarResourceParams> params, boolean progressive);

    /**
     * The resources of a key (downloaded into cachePath when missing), by resource key; the error
     * and default drawables stand for a failed and a not yet loaded image, size is the wanted edge
     * in pixels and gif asks for the animated form.
     */
    Map<String, Resource> getResources(String key, int errorResId, String cachePath, int defaultResId, int size, boolean gif);

    /** Downloads url into path, under key. */
    void downloadResource(String key, String path, String url);

    /** The size of the resources the SDK keeps on this device, in megabytes. */
    void getResourceCacheSize(IGetDataCallback<Float> callback);

    /** Deletes the resources the SDK keeps on this device. */
    void clearResourceCache(IGetDataCallback<String> callback);
}
