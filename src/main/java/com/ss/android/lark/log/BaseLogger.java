/*
 * Default ILogger where every method, with or without a Throwable, does nothing. Subclasses
 * override only the calls they route somewhere, so any call they leave alone is silently dropped
 * instead of failing; for example, DiskLogger never overrides logDebug.
 */
package com.ss.android.lark.log;

abstract class BaseLogger implements ILogger {
	@Override
	public void logInfo(String tag, String msg) {

	}

	@Override
	public void logVerbose(String tag, String msg) {

	}

	@Override
	public void logDebug(String tag, String msg) {

	}

	@Override
	public void logWarn(String tag, String msg) {

	}

	@Override
	public void logError(String tag, String msg, Throwable throwable) {

	}

	@Override
	public void logInfo(String tag, String msg, Throwable throwable) {

	}

	@Override
	public void logVerbose(String tag, String msg, Throwable throwable) {

	}

	@Override
	public void logDebug(String tag, String msg, Throwable throwable) {

	}

	@Override
	public void logWarn(String tag, String msg, Throwable throwable) {

	}

	@Override
	public void logSection(String tag, String msg, String section) {

	}

	@Override
	public void logJson(String tag, String msg, String json) {

	}
}
