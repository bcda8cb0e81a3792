/*
 * Base for the local domain service. Each instance makes its own service context, and getService
 * and findService both look up other services through it. Of the domain methods it implements only
 * parseUrl, which splits a url into host, base url, kind, token and query parameters; the rest are
 * left to subclasses.
 */
package com.bytedance.ee.bear.contract.domain;

import android.app.Application;
import android.net.Uri;

import com.bytedance.ee.bear.binder.annotation.LocalServiceImp;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.service.ServicesHolder;
import com.bytedance.ee.bear.service.local.LocalService;

import java.util.HashMap;
import java.util.List;

/**
 * Local implementation of DomainService.
 */
@LocalServiceImp(contract = DomainService.class)
public abstract class AbsDomainService implements DomainService, ServicesHolder, LocalService {
    private final ServiceContext serviceContext;

    public AbsDomainService() {
        serviceContext = new ServiceContext(new Services());
    }

    public <T> T getService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    /**
     * The registered service answering the contract.
     */
    protected <T> T findService(Class<T> clazz) {
        return serviceContext.getService(clazz);
    }

    @Override
    public void lazyInit(Application application) {
    }

    @Override
    public BearUrl parseUrl(String url) {
        Uri uri = Uri.parse(url);
        String base = uri.getScheme() + "://" + uri.getHost();
        BearUrl bearUrl = new BearUrl(uri.getHost(), null, null, null, base, null, null, new HashMap<String, String>());
        List<String> segments = uri.getPathSegments();
        // Kind and token come from the last two path segments, so /a/doc/TOKEN gives type "doc"
        // and token "TOKEN". With fewer than two segments, type, token and objToken are empty
        // strings rather than null.
        if (segments.size() >= 2) {
            bearUrl.type = segments.get(segments.size() - 2);
            bearUrl.token = segments.get(segments.size() - 1);
            bearUrl.objToken = bearUrl.token;
        } else {
            bearUrl.type = "";
            bearUrl.token = "";
            bearUrl.objToken = "";
        }
        // Every query parameter is copied into extraParams; when a name repeats, getQueryParameter
        // yields its first value.
        for (String name : uri.getQueryParameterNames()) {
            bearUrl.extraParams.put(name, uri.getQueryParameter(name));
        }
        // subType is simply the token, and sourceType stays null when the url has no sourceType
        // parameter.
        bearUrl.subType = bearUrl.token;
        bearUrl.sourceType = bearUrl.extraParams.get("sourceType");
        return bearUrl;
    }
}
