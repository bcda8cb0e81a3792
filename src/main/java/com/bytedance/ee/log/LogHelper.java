package com.bytedance.ee.log;

import android.content.Context;
import android.os.HandlerThread;

import com.bd.ee.bear.logger.AndroidLogAdapter;
import com.bd.ee.bear.logger.CsvFormatStrategy;
import com.bd.ee.bear.logger.DiskLogAdapter;
import com.bd.ee.bear.logger.DiskLogStrategy;
import com.bd.ee.bear.logger.Logger;

import java.io.File;

/**
 * Static setup shared by PrettyLogger and DiskLogger, plus the LogLevel type DiskLogger logs with.
 */
public class LogHelper {

    protected static void initPrettyLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.a()
                .a(false)
                .a(0)
                .a("Bear")
                .b(true)
                .a();
        AndroidLogAdapter logAdapter = new AndroidLogAdapter(formatStrategy);
        Logger.a(logAdapter);
    }

    /**
     * mkdirs also creates missing parent dirs. Each call starts a new HandlerThread named after
     * the directory, so disk writes run on that thread's looper rather than the caller's; calling
     * this twice starts two threads.
     */
    protected static void initDiskLogger(Context context, LogConfig config) {
        String logDir = config.getLogDir();
        File logDir4File = new File(logDir);
        if (!logDir4File.exists()) {
            logDir4File.mkdirs();
        }
        HandlerThread thread = new HandlerThread("AndroidFileLogger." + logDir);
        // The thread must be started before getLooper(), which returns null for a thread that was
        // never started.
        thread.start();
        WriteDiskLogHandler handler = new WriteDiskLogHandler(context, thread.getLooper(), logDir);
        DiskLogStrategy diskLogStrategy = new DiskLogStrategy(handler);
        CsvFormatStrategy strategy = CsvFormatStrategy.a().a(diskLogStrategy).a("Bear").a();
        Logger.a(new DiskLogAdapter(strategy));

    }

    /**
     * A null level drops the message without output.
     */
    protected static void printLog(LogLevel logLevel, String tag,String msg, Throwable e) {
        if (logLevel == null) {
            return;
        }
        int priority = logLevel.getNumber();
        Logger.a(priority, tag, msg, e);
    }

    /**
     * Numbers equal the android.util.Log priority constants, VERBOSE 2 through ASSERT 7, so
     * getNumber() can go wherever an Android priority is expected.
     */
    public enum LogLevel{

        /**
         * Verbose level logging.
         */
        VERBOSE(2),
        /**
         * Debug level logging.
         */
        DEBUG(3),
        /**
         * Info level logging.
         */
        INFO(4),
        /**
         * Warning level logging.
         */
        WARN(5),
        /**
         * Error level logging.
         */
        ERROR(6),
        /**
         * Assert level logging.
         */
        ASSERT(7);


        private int value = 0;

        private LogLevel(int value) {
            this.value = value;
        }

        /**
         * @param value The numeric value of the corresponding enum entry.
         * @return The enum associated with the given numeric value.
         */
        public static LogLevel valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric value of the corresponding enum entry.
         * @return The enum associated with the given numeric value, or VERBOSE if none matches.
         */
        public static LogLevel forNumber(int value) {
            switch (value) {
                case 2:
                    return VERBOSE;
                case 3:
                    return DEBUG;
                case 4:
                    return INFO;
                case 5:
                    return WARN;
                case 6:
                    return ERROR;
                case 7:
                    return ASSERT;
                default:
                    return LogLevel.VERBOSE;
            }
        }

        /**
         * @return The numeric value of this enum value.
         */
        public int getNumber() {
            return value;
        }


    }
}
