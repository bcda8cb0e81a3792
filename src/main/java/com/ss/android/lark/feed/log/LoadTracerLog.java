package com.ss.android.lark.feed.log;

/**
 * The tracer of the feed's loaders.
 */
public class LoadTracerLog extends ServiceLogTracer {
    public LoadTracerLog(String tag) {
        super(tag);
    }
}
