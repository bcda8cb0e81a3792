package com.ss.android.lark.resource.service;

import java.util.Map;

/**
 * The SDK's image resources: fetched by key into a local cache folder.
 */
public interface IResourceService {

    /**
     * The resources of a key (downloaded into cachePath when missing), by resource key; the error
     * and default drawables stand for a failed and a not yet loaded image, size is the wanted edge
     * in pixels and gif asks for the animated form.
     */
    Map<String, Resource> getResources(String key, int errorResId, String cachePath, int defaultResId, int size, boolean gif);
}
