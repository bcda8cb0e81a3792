/*
 * Declares a record for one command: its name, a type taken from the CommandType strings, and a
 * duration, plus a static string-keyed map for such records.
 */
package com.ss.android.lark.statistics.perf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 性能监测类
 */
public class PerfSdkMonitor {
    public static class PerfItem{
        /**
         * SOURCE retention keeps the annotation out of class files, but its string constants stay
         * usable at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface CommandType{
            String SYN = "SYN";
            String ASYN = "ASYN";
            String MSYN = "MSYN";
        }

        private String commandName;
        private String commandType;
        /**
         * Boxed and unset by default, so toString prints null until a value is assigned.
         */
        private java.lang.Long duration;


        @Override
        public String toString() {
            return "PerfItem{" +
                    "commandName='" + commandName + '\'' +
                    ", commandType='" + commandType + '\'' +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * A plain HashMap with no synchronization of its own.
     */
    private static Map<String, PerfItem> perfItems = new HashMap<>();
}
