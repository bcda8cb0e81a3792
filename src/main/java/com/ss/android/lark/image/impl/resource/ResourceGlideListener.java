/*
 * Request listener for resource-image loads that logs failures and, when the ListenerParams ask
 * for it, times each load. The PerfLoadPicMonitor is created and started in the constructor, so
 * the measured span runs from listener construction until the success overload calls finish with
 * the image's monitor tag and the params' two flags. Both overloads return false.
 */
package com.ss.android.lark.image.impl.resource;

import com.ss.android.lark.image.api.RequestListener;
import com.ss.android.lark.image.api.Target;
import com.ss.android.lark.image.impl.PerfLoadPicMonitor;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.image.service.ListenerParams;
import com.ss.android.lark.log.Log;

import java.util.Locale;

public class ResourceGlideListener<TranscodeType> implements RequestListener<ResourceImage, TranscodeType> {
    private PerfLoadPicMonitor perfMonitor;
    private ListenerParams params;

    public ResourceGlideListener() {
        this(new ListenerParams(false, false));
    }

    public ResourceGlideListener(ListenerParams params) {
        this.params = params;
        // perfMonitor stays null unless this is enabled; the success overload repeats the same
        // check before it touches the monitor.
        if (this.params.isPerfMonitorEnabled()) {
            perfMonitor = new PerfLoadPicMonitor();
            perfMonitor.start(this.params.getPerfScene());
        }
    }

    @Override
    public boolean a(Exception e,
                     ResourceImage t, Target<TranscodeType> target, boolean isFirstResource) {
        Log.e("加载图片失败", e);
        ImageLog.logError(String.format(Locale.ROOT, "onException(%s, %s, %s, %s)", e, t, target, isFirstResource));
        ImageLog.logDebug("Glide onException thread = " + Thread.currentThread());
        return false;
    }

    @Override
    public boolean a(TranscodeType resource, ResourceImage t, Target<TranscodeType> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if (this.params.isPerfMonitorEnabled()) {
            perfMonitor.finish(t.getMonitorTag(), this.params.getPrimaryFlag(), this.params.getSecondaryFlag());
        }
        return false;
    }
}
