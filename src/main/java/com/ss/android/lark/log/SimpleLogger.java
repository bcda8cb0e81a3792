/*
 * Writes straight to android.util.Log, with no adapters, no disk output and no level filtering.
 * Calls without a Throwable delegate to the matching overloads with null.
 */
package com.ss.android.lark.log;

class SimpleLogger extends BaseLogger{
	@Override
	public void logInfo(String tag, String msg) {
		logInfo(tag, msg, null);
	}

	@Override
	public void logVerbose(String tag, String msg) {
		logVerbose(tag, msg, null);
	}

	@Override
	public void logDebug(String tag, String msg) {
		logDebug(tag, msg, null);
	}

	@Override
	public void logWarn(String tag, String msg) {
		logWarn(tag, msg, null);
	}

	@Override
	public void logError(String tag, String msg, Throwable throwable) {
		android.util.Log.e(tag, msg, throwable);
	}

	@Override
	public void logInfo(String tag, String msg, Throwable throwable) {
		android.util.Log.i(tag, msg, throwable);
	}

	@Override
	public void logVerbose(String tag, String msg, Throwable throwable) {
		android.util.Log.v(tag, msg, throwable);
	}

	@Override
	public void logDebug(String tag, String msg, Throwable throwable) {
		android.util.Log.d(tag, msg, throwable);
	}

	@Override
	public void logWarn(String tag, String msg, Throwable throwable) {
		android.util.Log.w(tag, msg, throwable);
	}

	@Override
	public void logSection(String tag, String msg, String section) {
		// Section and JSON text both go out at debug as one message: a dashed heading around msg,
		// a newline, then the body.
		android.util.Log.d(tag, "------" + msg + "------\n" + section);
	}

	@Override
	public void logJson(String tag, String msg, String json) {
		android.util.Log.d(tag, "------" + msg + "------\n" + json);
	}
}
