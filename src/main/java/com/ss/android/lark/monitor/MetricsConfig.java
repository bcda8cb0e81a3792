/*
 * Holds the settings the monitor package reads directly through package-private final fields. An
 * instance comes only from Builder, reached through MetricsConfig.builder(context). When no setter
 * is called, the defaults are 5 top threads, an overload threshold of 2.0 and a debug threshold of
 * 1.0, with other fields left null or false. threshold() picks between the two thresholds by the
 * debug flag.
 */
package com.ss.android.lark.monitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * How the metrics run: where they log, which processes they watch, the CPU thresholds and the app's side.
 */
public class MetricsConfig {
    /**
     * Turns a millisecond timestamp into text.
     */
    public interface DateFormatter {
        String format(long timeMillis);
    }

    final Context context;
    final boolean debug;
    final String logDirPath;
    final String appVersion;
    final DateFormatter dateFormatter;
    final boolean monitorMainProcess;
    final String processName;
    /**
     * This is the builder's own list, handed over by reference, so addProcessSuffix calls after
     * build also show up in configs already built.
     */
    final List<String> processSuffixes;
    final int topThreadCount;
    final float overloadThreshold;
    final float debugOverloadThreshold;
    final IMetricsDependence dependence;

    /**
     * Copies every builder field as it is, with no checks, so a null context or dependence passes
     * through unchanged.
     */
    private MetricsConfig(Builder builder) {
        context = builder.context;
        debug = builder.debug;
        logDirPath = builder.logDirPath;
        appVersion = builder.appVersion;
        dateFormatter = builder.dateFormatter;
        monitorMainProcess = builder.monitorMainProcess;
        processName = builder.processName;
        processSuffixes = builder.processSuffixes;
        topThreadCount = builder.topThreadCount;
        overloadThreshold = builder.overloadThreshold;
        debugOverloadThreshold = builder.debugOverloadThreshold;
        dependence = builder.dependence;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /** The CPU share (CPU seconds per second) above which a process counts as overloaded. */
    float threshold() {
        // A share is CPU ms divided by wall ms. With debug on and default values the limit is 1.0,
        // so 1500 CPU ms over 1000 ms (1.5) counts as an overload. With debug off the limit is
        // 2.0, so the same 1.5 does not.
        return debug ? debugOverloadThreshold : overloadThreshold;
    }

    public static class Builder {
        private final Context context;
        private boolean debug;
        private String logDirPath;
        private String appVersion;
        private DateFormatter dateFormatter;
        private boolean monitorMainProcess;
        private String processName;
        /**
         * Suffixes build up in call order, and duplicates are kept.
         */
        private final List<String> processSuffixes = new ArrayList<>();
        /**
         * The number of busiest threads listed with an overload when topThreadCount is never
         * called.
         */
        private int topThreadCount = 5;
        /**
         * 2.0 means, on average, more than two CPU seconds spent for each wall second.
         */
        private float overloadThreshold = 2.0f;
        private float debugOverloadThreshold = 1.0f;
        private IMetricsDependence dependence;

        /**
         * Package-private, so callers outside the package start from
         * MetricsConfig.builder(context).
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder logDirPath(String logDirPath) {
            this.logDirPath = logDirPath;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder dateFormatter(DateFormatter dateFormatter) {
            this.dateFormatter = dateFormatter;
            return this;
        }

        public Builder monitorMainProcess(boolean monitorMainProcess) {
            this.monitorMainProcess = monitorMainProcess;
            return this;
        }

        public Builder processName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder addProcessSuffix(String suffix) {
            processSuffixes.add(suffix);
            return this;
        }

        public Builder topThreadCount(int topThreadCount) {
            this.topThreadCount = topThreadCount;
            return this;
        }

        public Builder overloadThreshold(float overloadThreshold) {
            this.overloadThreshold = overloadThreshold;
            return this;
        }

        public Builder debugOverloadThreshold(float debugOverloadThreshold) {
            this.debugOverloadThreshold = debugOverloadThreshold;
            return this;
        }

        public Builder dependence(IMetricsDependence dependence) {
            this.dependence = dependence;
            return this;
        }

        /**
         * Each build returns a new config, but every config from one builder shares the builder's
         * suffix list.
         */
        public MetricsConfig build() {
            return new MetricsConfig(this);
        }
    }
}
