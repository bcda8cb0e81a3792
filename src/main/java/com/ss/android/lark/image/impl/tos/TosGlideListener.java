/*
 * Reports the outcome of one image load: failures are logged with the requested url, and successes
 * close a load timing begun when the listener was built, if the params turned timing on.
 */
package com.ss.android.lark.image.impl.tos;

import com.ss.android.lark.image.api.RequestListener;
import com.ss.android.lark.image.api.Target;
import com.ss.android.lark.image.impl.PerfLoadPicMonitor;
import com.ss.android.lark.image.service.ListenerParams;
import com.ss.android.lark.image.tos.TosImage;
import com.ss.android.lark.log.Log;

/**
 * Logs failed loads of storage images and, when the params ask for it, times them.
 */
public class TosGlideListener<TranscodeType> implements RequestListener<Object, TranscodeType> {
    private final ListenerParams params;
    /**
     * Stays null when timing is off, which is why the success callback checks it before use.
     */
    private PerfLoadPicMonitor perfMonitor;

    public TosGlideListener(ListenerParams params) {
        this.params = params;
        if (params.isPerfMonitorEnabled()) {
            perfMonitor = new PerfLoadPicMonitor();
            // Timing starts at construction, so the measured span runs from building this listener
            // to a success callback; failures never call finish.
            perfMonitor.start(params.getPerfScene());
        }
    }

    @Override
    public boolean a(Exception e, Object model, Target<TranscodeType> target, boolean isFirstResource) {
        Log.e("TosGlideListener", "load failed: " + (model instanceof TosImage ? ((TosImage) model).getUrl() : model), e);
        return false;
    }

    @Override
    public boolean a(TranscodeType resource, Object model, Target<TranscodeType> target, boolean isFromMemoryCache,
                     boolean isFirstResource) {
        if (perfMonitor != null) {
            perfMonitor.finish("tos", params.getPrimaryFlag(), params.getSecondaryFlag());
        }
        return false;
    }
}
