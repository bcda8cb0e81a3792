/*
 * Immutable bundle of logging settings, assembled through a fluent Builder whose setters each
 * return the builder. build copies the fields as they are, with no checks, so anything unset keeps
 * its Java default: null references, level 0, debuggable false.
 */
package com.ss.android.lark.log;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LogConfig {
	@NonNull public final Context context;
	/**
	 * Kept as a plain int; nothing in build checks it against the LogHelper.LogLevel numbers 2 to
	 * 7.
	 */
	@NonNull
	public final int level;
	@NonNull
	public final String appName;
	@NonNull
	public final String tag;
	@NonNull
	public final boolean debuggable;
	/**
	 * Passed to DiskFormatStrategy; leaving it null selects that class's built-in millisecond
	 * format.
	 */
	@Nullable
	public final ILogDateFormater dateFormatter;
	/**
	 * LogHelper reads this as the directory for disk log files, so it must be set before disk
	 * logging starts.
	 */
	@NonNull
	public final String folderName;
	@Nullable
	public final String processName;
	@Nullable
	public final String versionName;

	private LogConfig(@NonNull Builder b) {
		context = b.context;
		level = b.level;
		appName = b.appName;
		tag = b.tag;
		debuggable = b.debuggable;
		dateFormatter = b.dateFormatter;
		folderName = b.folderName;
		processName = b.processName;
		versionName = b.versionName;
	}

  public static Builder newBuilder() { return new Builder(); }

	public static final class Builder {
		private Context context;
        private int level;
        private String appName;
        private String tag;
        private boolean debuggable;
		private ILogDateFormater dateFormatter;
        private String folderName;
        private String processName;
        private String versionName;

		private Builder() {
		}

		public Builder setContext(Context val) {
			context = val;
			return this;
		}

		public Builder setLevel(int val) {
			level = val;
			return this;
		}

		public Builder setAppName(String val) {
			appName = val;
			return this;
		}

		public Builder setTag(String val) {
			tag = val;
			return this;
		}

		public Builder setDebuggable(boolean val) {
			debuggable = val;
			return this;
		}

		public Builder setDateFormatter(ILogDateFormater val) {
			dateFormatter = val;
			return this;
		}

        public Builder setFolderName(String val) {
            folderName = val;
            return this;
        }

        public Builder setProcessName(String val) {
            processName = val;
            return this;
        }

        public Builder setVersionName(String val) {
            versionName = val;
            return this;
        }

		/**
		 * Each call makes a new LogConfig from the builder's current values, so one builder can
		 * produce several configs.
		 */
		public LogConfig build() {
			return new LogConfig(this);
		}
	}
}
