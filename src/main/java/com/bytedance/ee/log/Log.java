/*
 * Static front end for all logging. Each call prefixes its tag with "->" and forwards it to the
 * single ILogger that init or initWithLevel chose from a numeric level. Verbose and debug calls
 * pass only when isLoggable holds, that is when enabled is set or the env switch is on; info, warn
 * and error always forward. Errors are also handed to each ErrorLoggerHook after the logger has
 * them. The env switch lives in LogEnv, which reads an env.ini properties file, watches it for
 * changes and rewrites it on toggle.
 */
package com.bytedance.ee.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.FileObserver;

import com.bd.ee.bear.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class Log {

    /**
     * Public and mutable; init overwrites it from the app's debuggable flag.
     */
    public static boolean enabled = true;
    /**
     * Default tag for the overloads that take no tag; it still gets the "->" prefix.
     */
    private static String tag = "Bear";
    /**
     * Records the last level given to init or initWithLevel, or 3 after init in a non-debuggable
     * app; assigning it does not swap the logger.
     */
    private static int level = 1;
    /**
     * Set only by init, so toggleEnv and isEnvOpen need init to have run first.
     */
    private static LogEnv env;
    /**
     * The config last passed to init and returned by getConfig; initWithLevel does not update it.
     */
    private static LogConfig config;
    /**
     * Plain logcat output until init or initWithLevel replaces it.
     */
    private static ILogger logger = new SimpleLogger();

    /**
     * Each hook gets the "->"-prefixed tag and the alarm flag after the logger has written the
     * error.
     */
    private static List<ErrorLoggerHook> errorHooks = new LinkedList<>();

    /**
     *
     * @param level 0：默认，无日志
     *              1：美化日志（本地 + logcat)
     *              2：只控制台
     *              3：只本地
     */
    public static void init(Context context, int level, boolean writeDisk, LogConfig config) {
        Log.config = config;
        // Building LogEnv reads env.ini and starts watching it, so the env switch is live once
        // init returns.
        env = new LogEnv(context);
        Log.level = level;
        // A non-debuggable app overrides the requested level: enabled turns false and level
        // becomes 3. For example, init(ctx, 1, true, cfg) then yields a DiskLogger, and verbose
        // and debug depend only on the env file.
        if (Log.isDebuggable(context)) {
            enabled = true;
        } else {
            enabled = false;
            Log.level = 3;
        }
        // Levels outside 0 to 3 fall back to NoneLogger, the same as level 0.
        switch (Log.level) {
            case 0:
                logger = new NoneLogger();
                break;
            case 1:
                logger = new PrettyLogger(context, writeDisk, config);
                break;
            // Levels 0 and 2 ignore writeDisk and config.
            case 2:
                logger = new SimpleLogger();
                break;
            case 3:
                logger = new DiskLogger(context, writeDisk, config);
                break;
            default:
                logger = new NoneLogger();
                break;
        }
    }

    public static LogConfig getConfig() {
        return config;
    }

    /**
     * The overloads without a tag use the default tag, so their output carries "->" followed by
     * that tag.
     */
    public static void logInfo(String msg) {
        logInfo(tag, msg);
    }

    /**
     * alarm defaults to false; it only reaches the error hooks, never the logger.
     */
    public static void logError(String msg, Throwable tr) {
        logError(msg, tr, false);
    }

    public static void logError(String msg, Throwable tr, boolean alarm) {
        logError(tag, msg, tr, alarm);
    }

    public static void logInfo(String msg, Throwable tr) {
        logInfo(tag, msg, tr);
    }

    public static void logVerbose(String msg, Throwable tr) {
        if (isLoggable()) {
            logVerbose(tag, msg, tr);
        }
    }

    public static void logVerbose(String msg) {
        if (isLoggable()) {
            logVerbose(tag, msg);
        }
    }

    public static void logDebug(String msg, Throwable tr) {
        if (isLoggable()) {
            logDebug(tag, msg, tr);
        }
    }

    /**
     * The null fills the throwable slot, so this resolves to the String, String, Throwable form.
     */
    public static void logError(String newTag,String msg) {
        logError(newTag, msg, null);
    }

    public static void logError(final String tag, final String msg, final Throwable tr) {
        logError(tag, msg, tr, false);
    }

    public static void logError(final String newTag, final String msg, final Throwable tr, boolean alarm) {
        // Marks the entry as having come through Log; for example, tag "Net" is emitted as
        // "->Net".
        String tag = "->" + newTag;
        logger.logError(tag,msg,tr);
        // Hooks run after the logger, in list order. A hook that throws skips the hooks after it,
        // and the exception reaches the caller.
        for (ErrorLoggerHook hook : errorHooks) {
            hook.onLog(tag, msg, tr, alarm);
        }
    }

    /**
     * Info, warn and error skip isLoggable, so they reach the logger even when enabled is false;
     * whether they print depends on the chosen ILogger.
     */
    public static void logInfo(String newTag, String msg) {
        String tag = "->" + newTag;
        logger.logInfo(tag,msg);
    }

    public static void logInfo(String newTag, String msg, Throwable tr) {
        String tag = "->" + newTag;
        logger.logInfo(tag,msg,tr);
    }

    public static void logVerbose(String newTag, String msg) {
        // Verbose and debug are dropped here when neither enabled nor the env switch is on.
        if (isLoggable()) {
            String tag = "->" + newTag;
            logger.logVerbose(tag, msg);
        }
    }

    public static void logVerbose(String newTag, String msg, Throwable tr) {
        if (isLoggable()) {
            String tag = "->" + newTag;
            logger.logVerbose(tag, msg, tr);
        }
    }

    public static void logDebug(String newTag, String msg) {
        if (isLoggable()) {
            String tag = "->" + newTag;
            logger.logDebug(tag, msg);
        }
    }

    public static void logDebug(String newTag, String msg, Throwable tr) {
        if (isLoggable()) {
            String tag = "->" + newTag;
            logger.logDebug(tag, msg, tr);
        }
    }

    public static void logWarn(String newTag, String msg) {
        String tag = "->" + newTag;
        logger.logWarn(tag, msg);
    }

    public static void logWarn(String newTag, String msg, Throwable tr) {
        String tag = "->" + newTag;
        logger.logWarn(tag, msg, tr);
    }

    /**
     * The short methods go through the tagged overloads, so they get the same "->" prefix and the
     * same verbose and debug gating.
     */
    public static void v(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        logVerbose(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        logDebug(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * The message is String.valueOf(tr): the throwable's toString, or "null" when tr is null.
     */
    public static void i(String tag, Throwable tr) {
        logInfo(tag, String.valueOf(tr), tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        logInfo(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        logWarn(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        logError(tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logError(tag, msg, tr);
    }

    public static String getTag() {
        return tag;
    }

    /**
     * enabled is checked first, so the env flag is consulted only when enabled is false.
     */
    public static boolean isLoggable() {
        return enabled || isEnvOpen();
    }

    /**
     * Tests FLAG_DEBUGGABLE in the app's ApplicationInfo flags, so the result follows the
     * installed package's debuggable setting.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * Unlike init, this leaves enabled, env and config untouched, and builds a DefaultLogConfig
     * for any disk output.
     */
    public static void initWithLevel(Context context, int level, boolean diskSwitch) {
        Logger.a();
        // The level is applied as given, with no debuggable override as in init.
        Log.level = level;
        switch (Log.level) {
           case 0:
               logger = new NoneLogger();
               break;
           case 1:
               // A fresh DefaultLogConfig is built on each call, so disk output goes to the
               // app-storage log folder and not to any config given to init.
               logger = new PrettyLogger(context, diskSwitch,new DefaultLogConfig(context));
               break;
           case 2:
               logger = new SimpleLogger();
               break;
           case 3:
               logger = new DiskLogger(context, diskSwitch, new DefaultLogConfig(context));
               break;
           default:
               logger = new NoneLogger();
               break;
       }
    }

    public static int getLevel() {
        return Log.level;
    }



    /**
     * Flips the env switch and writes it to env.ini.
     */
    public static void toggleEnv() {
        env.toggle();
    }

    /**
     * Returns the cached flag, which the file observer refreshes when the file is modified; the
     * file itself is not read here.
     */
    public static boolean isEnvOpen() {
        return env.isOpen;
    }

    /**
     * Receives every error logged through Log after the active ILogger, together with the caller's
     * alarm flag.
     */
    public interface ErrorLoggerHook {
        void onLog(String tag, String msg, Throwable tr, boolean alarm);
    }

    /**
     * Holds the on-disk env switch: isOpen is true only when env.ini holds env=1. The flag is read
     * at construction, read again when the file is modified, and written by switchEnv.
     */
    public static class LogEnv {
        private boolean isOpen = false;
        private Context context;

        /**
         * Assigned by readEnv before the file is opened, so it is set even when reading fails; the
         * constructor and switchEnv both use it.
         */
        private File envFile;
        // kept while the env lives: a collected observer stops watching
        private FileObserver envListener;

        public LogEnv(Context context) {
            this.context = context;
            // Must run before the observer is made, because readEnv is what assigns envFile.
            refreshEnv();
            if (envFile != null) {
                // Built on env.ini itself, so the events it sees are for that file.
                envListener = this.new EnvListener(envFile);
                envListener.startWatching();
            }
        }

        private void refreshEnv() {
            int env = readEnv();
            android.util.Log.d(Log.getTag(), "LogEnv()... env =" + env);
            // Any value other than 1 counts as off, including the 0 returned on errors.
            isOpen = env == 1;
        }

        private int readEnv() {
            FileInputStream in = null;
            int result = 0;
            try {
                envFile = getEnvFile(context);
                Properties properties = new Properties();
                in = new FileInputStream(envFile);
                properties.load(in);
                // A missing key leaves result at 0. A non-integer value such as env=yes makes
                // parseInt throw before result changes, so it also yields 0.
                if (properties.containsKey("env")) {
                    result = Integer.parseInt(properties.get("env").toString());
                    String logTag = Log.getTag();
                    android.util.Log.d(logTag, "init()...logEnv = " + isOpen);
                }
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream on every path, including the early return above.
                closeQuietly(in);
            }
            return result;
        }


        /**
         * Makes sure env/env.ini exists under the external files directory. A plain file named env
         * is replaced by a directory, and an empty env.ini is created when missing, which readEnv
         * then reads as 0.
         */
        private File getEnvFile(Context context) {
            File dir = new File(context.getExternalFilesDir(""), "env");
            if (dir.exists()) {
                if (dir.isFile()) {
                    dir.delete();
                    dir.mkdirs();
                }
            } else {
                dir.mkdirs();
            }
            File file = new File(dir, "env.ini");
            if (!file.exists()) {
                try {
                    // A creation failure is only printed; opening the file in readEnv then fails,
                    // and the switch stays off.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }


        class EnvListener extends FileObserver {

            public EnvListener(File envDir) {
                super(envDir.getAbsolutePath());
            }

            @Override
            public void onEvent(int event, String path) {
                // Only MODIFY rereads the file, and every other event is ignored. A write by
                // switchEnv also raises MODIFY, so the flag is reread right after it is set.
                switch (event) {
                    case FileObserver.ACCESS:
                        break;
                    case FileObserver.ATTRIB:
                        break;
                    case FileObserver.CLOSE_NOWRITE:
                        break;
                    case FileObserver.CLOSE_WRITE:
                        break;
                    case FileObserver.CREATE:
                        break;
                    case FileObserver.DELETE:
                        break;
                    case FileObserver.DELETE_SELF:
                        break;
                    case FileObserver.MODIFY:
                        Log.logDebug(Log.getTag(), "onEvent()... modify");
                        refreshEnv();
                        break;
                    case FileObserver.MOVED_FROM:
                        break;
                    case FileObserver.MOVED_TO:
                        break;
                    case FileObserver.MOVE_SELF:
                        break;
                    case FileObserver.OPEN:
                        break;
                    default:
                        break;

                }
            }
        }

        /**
         * Flips the in-memory flag, which can lag behind a manual file edit until its MODIFY event
         * is handled.
         */
        public void toggle() {
            boolean isOpen = !this.isOpen;
            switchEnv(isOpen);
        }

        public void switchEnv(boolean env) {
            // Logs the old value, because isOpen is assigned only on the next line.
            Log.logDebug(Log.getTag(), "switchLogEnv()... mIsOpen  = " + isOpen);
            // The in-memory flag changes even if the file write below fails.
            isOpen = env;
            FileOutputStream stream = null;
            try {
                Properties properties = new Properties();
                // FileOutputStream truncates env.ini, so the file ends up holding only this env
                // entry plus the comment and timestamp lines that store writes.
                stream = new FileOutputStream(envFile);
                properties.setProperty("env", String.valueOf(env ? 1 : 0));
                properties.store(stream, "切换logEnv");
            } catch (Exception e) {
                Log.logError(Log.getTag(), e);
            } finally {
                closeQuietly(stream);
            }

        }


    }


    /**
     * Skips null, which covers streams that never opened, and only prints close failures.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
