package com.ss.android.lark.resource.service;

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

    /** Downloads url into path, under key. */
    void downloadResource(String key, String path, String url);
}
