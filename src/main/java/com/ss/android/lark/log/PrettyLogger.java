/*
 * Writes through the orhanobut Logger after reinstalling a bordered logcat adapter tagged Lark,
 * with no thread info or method lines, plus the disk adapter when requested. These calls skip the
 * LogHelper.level check.
 */
package com.ss.android.lark.log;

import com.orhanobut.logger.Logger;

class PrettyLogger extends BaseLogger {
	protected PrettyLogger(boolean diskLog, String tag) {
		LogHelper.resetLogger();
		LogHelper.initPrettyLogger();
		if (diskLog) {
			LogHelper.initDiskLogger(tag);
		}

	}

	@Override
	public void logInfo(String tag, String msg) {
		Logger.t(tag).i(msg, new Object[0]);
	}

	@Override
	public void logVerbose(String tag, String msg) {
		Logger.t(tag).v(msg);
	}

	@Override
	public void logDebug(String tag, String msg) {
		Logger.t(tag).d((Object) msg);
	}

	@Override
	public void logWarn(String tag, String msg) {
		Logger.t(tag).w(msg, new Object[0]);
	}

	@Override
	public void logError(String tag, String msg, Throwable throwable) {
		Logger.t(tag).e(throwable, msg);
	}

	@Override
	public void logInfo(String tag, String msg, Throwable throwable) {
		// These priority numbers are android.util.Log values: 2 verbose, 3 debug, 4 info, 5 warn.
		Logger.log(4, tag, msg, throwable);
	}

	@Override
	public void logVerbose(String tag, String msg, Throwable throwable) {
		Logger.log(2, tag, msg, throwable);
	}

	@Override
	public void logDebug(String tag, String msg, Throwable throwable) {
		Logger.log(3, tag, msg, throwable);
	}

	@Override
	public void logWarn(String tag, String msg, Throwable throwable) {
		Logger.log(5, tag, msg, throwable);
	}

	@Override
	public void logSection(String tag, String msg, String section) {
		// The banner and message lines go straight to logcat and bypass the adapters, so only the
		// section text reaches a disk adapter.
		android.util.Log.i(tag, "*********************************************************************************");
		android.util.Log.v(tag, "-----" + msg + "-----");
		Logger.t(tag).w(section);
	}

	@Override
	public void logJson(String tag, String msg, String json) {
		Logger.t(tag).json(json);
	}
}
