/*
 * Central glue over the orhanobut Logger. It installs log adapters (a pretty logcat one and a disk
 * one), tears them down, and filters messages by a global minimum level before passing them on.
 * resetLogger should come before any init call, because adapters accumulate and the previous disk
 * writer thread is stopped only there. Disk setup reads Log.sLogConfig, which must already be set.
 */
package com.ss.android.lark.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.HandlerThread;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.Logger;
import com.ss.android.lark.fastlogger.FastLogger;
import com.ss.android.lark.fastlogger.appender.FileAppender;
import com.ss.android.lark.fastlogger.util.ProcessUtil;

import java.io.File;

public class LogHelper {
	/**
	 * Global threshold for log: messages with a lower priority number are dropped.
	 */
	public static LogLevel level = LogLevel.INFO;

	private static HandlerThread sDiskLogThread;

	protected static void resetLogger() {
		Logger.clearLogAdapters();
		if (sDiskLogThread != null) {
			// quitSafely lets messages already queued be handled before the looper stops.
			sDiskLogThread.quitSafely();
			sDiskLogThread = null;
		}
	}

	protected static void initPrettyLogger() {
		PrettyFormatStrategy prettyFormatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false)
				.methodCount(0).tag("Lark").showBorder(true).build();
		Logger.addLogAdapter(new AndroidLogAdapter(prettyFormatStrategy));
		
	}

	public static void initFastLogger(Context context) {

        File openLogFile = WriteDiskLogHandler.openLogFile(Log.sLogConfig.folderName, "journals_", "");
        // Debuggable apps start FastLogger at priority 2 and others at 4, writing to today's
        // journals_ file with no suffix.
        FastLogger.init(context, openLogFile.getAbsolutePath(), isDebuggable(context) ? 2 : 4, new FileAppender.IEncryptCallback() {
            @Override
            public String encrypt(String plainText) {
                return plainText;
            }
        });
	}

	private static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	protected static void initDiskLogger(String suffix) {
		String folderName = Log.sLogConfig.folderName;
		// FastLogger is initialized only in the main process, while the file handler below is set
		// up in every process.
		if(ProcessUtil.isMainProcess(com.ss.android.lark.log.Log.getContext())){
            initFastLogger(com.ss.android.lark.log.Log.getContext());
        }

		HandlerThread ht = new HandlerThread("AndroidFileLogger." + folderName);
		ht.start();
		// Stored so the next resetLogger can quit this thread.
		sDiskLogThread = ht;
		WriteDiskLogHandler handler = new WriteDiskLogHandler(ht.getLooper(), folderName, suffix);
		DiskFormatStrategy formatStrategy = DiskFormatStrategy.newBuilder()
			.setLogStrategy(new DiskLogStrategy(handler))
			.setTag("Lark")
			.setFolderName(Log.sLogConfig.folderName)
			.setDateFormatter(Log.sLogConfig.dateFormatter)
				.setSuffix(suffix)
				.setShowThread(true)
			.build();
		Logger.addLogAdapter(new DiskLogAdapter(formatStrategy));
	}

	protected static void log(LogLevel level, String tag, String msg, Throwable throwable) {
		if(level == null) {
			return;
		}
		int priority = level.getNumber();
		// Example: with level INFO (4), a DEBUG (3) message returns here, while WARN (5) is passed
		// on.
		if (priority < LogHelper.level.getNumber()) {
			return;
		}
		Logger.log(priority, tag, msg, throwable);
	}

	public enum LogLevel {
		VERBOSE(2), DEBUG(3), INFO(4),
		WARN(5), ERROR(6), ASSERT(7);

		private int value;

		LogLevel(int value) {
			this.value = value;
		}

		public static LogLevel valueOf(int value) {
			return forNumber(value);
		}

		/**
		 * Any number outside 2 to 7, such as 0 or 9, falls back to VERBOSE.
		 */
		public static LogLevel forNumber(int value) {
			switch (value) {
				case 2:
					return VERBOSE;
				case 7:
					return ASSERT;
				case 6:
					return ERROR;
				case 5:
					return WARN;
				case 4:
					return INFO;
				case 3:
					return DEBUG;
				default:
					return VERBOSE;
			}
		}

		public int getNumber() {
			return this.value;
		}
	}
}
