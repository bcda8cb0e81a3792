/*
 * Forwards only info, warn and error calls, with or without a Throwable, to LogHelper.log, and
 * only when built with disk logging on. Verbose, debug, section and JSON calls fall to the no-op
 * defaults.
 */
package com.ss.android.lark.log;

class DiskLogger extends BaseLogger {
	private boolean enabled = false;

	/**
	 * Clears every installed Logger adapter first; then, if enabled, installs the disk adapter
	 * using the tag as the file suffix.
	 */
	protected DiskLogger(boolean diskLog, String tag) {
		enabled = diskLog;
		LogHelper.resetLogger();
		if (diskLog) {
			LogHelper.initDiskLogger(tag);
		}
	}

	@Override
	public void logInfo(String tag, String msg, Throwable throwable) {
		log(LogHelper.LogLevel.INFO, tag, msg, throwable);
	}

	@Override
	public void logWarn(String tag, String msg, Throwable throwable) {
		log(LogHelper.LogLevel.WARN, tag, msg, throwable);
	}

	@Override
	public void logError(String tag, String msg, Throwable throwable) {
		log(LogHelper.LogLevel.ERROR, tag, msg, throwable);
	}

	@Override
	public void logInfo(String tag, String msg) {
		log(LogHelper.LogLevel.INFO, tag, msg, null);
	}

	@Override
	public void logWarn(String tag, String msg) {
		log(LogHelper.LogLevel.WARN, tag, msg, null);
	}

	private void log(LogHelper.LogLevel level, String tag, String msg, Throwable throwable) {
		if (!enabled) {
			return;
		}
		LogHelper.log(level, tag, msg, throwable);
	}
}
