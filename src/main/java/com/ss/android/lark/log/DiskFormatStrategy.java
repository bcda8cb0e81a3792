/*
 * Turns each log call into one comma-separated text record (timestamp, level name, combined tag,
 * message, then the platform line separator) and hands it with its priority to a LogStrategy.
 * Instances come only from Builder. If no strategy is set, build starts its own HandlerThread and
 * wraps a WriteDiskLogHandler on its looper in a DiskLogStrategy. A date formatter may be
 * supplied; otherwise a fixed millisecond pattern is used.
 */
package com.ss.android.lark.log;

import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;

class DiskFormatStrategy implements FormatStrategy {
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private final ILogDateFormater dateFormatter;
	private final LogStrategy logStrategy;
	private final String tag;
	private final boolean showThreadName;

	private DiskFormatStrategy(@NonNull Builder builder) {
		this.logStrategy = builder.logStrategy;
		this.tag = builder.tag;
		this.showThreadName = builder.showThread;

		// A null builder formatter falls back to one that ignores the pattern argument and always
		// uses yyyy-MM-dd HH:mm:ss:SSS, with one SimpleDateFormat per instance.
		if (builder.dateFormatter == null) {
			this.dateFormatter = new ILogDateFormater() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

				@Override
				public String format(String format, long timeMillis) {
					return formatter.format(new Date(timeMillis));
				}
			};
		} else {
			this.dateFormatter = builder.dateFormatter;
		}
	}

  public static Builder newBuilder() {
		return new Builder();
	}

	protected static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

  /**
   * Null-aware comparison: the same reference or two nulls give true, and one null gives false.
   * Strings use equals; other CharSequences are compared character by character after a length
   * check.
   */
  protected static boolean isEqual(CharSequence a, CharSequence b) {
		if (a == b) {
			return true;
		} else if (a != null && b != null) {
			int length = a.length();
			if (length == b.length()) {
				if (a instanceof String && b instanceof String) {
					return a.equals(b);
				} else {
					for (int i = 0; i < length; ++i) {
						if (a.charAt(i) != b.charAt(i)) {
							return false;
						}
					}

					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void log(int logLevel, String tag, String message) {
		// Example: with builder tag Lark, tag Chat and priority 5, the record becomes
		// <time>,WARN,Lark-Chat,text followed by a line separator.
		tag = formatTag(tag);
		StringBuilder buffer = new StringBuilder();

		// machine-readable date/time
		long now = System.currentTimeMillis();
		appendDate(buffer, now);
		buffer.append(",");

		// level
		buffer.append(levelName(logLevel));
		buffer.append(",");

		// tag
		buffer.append(tag);
		buffer.append(",");

		// message
		buffer.append(message);

		// new line
		buffer.append(LINE_SEPARATOR);

		logStrategy.log(logLevel, tag, buffer.toString());

		buffer.append(",");
		if (showThreadName) {//需要打印线程名
			buffer.append("Thread: " + Thread.currentThread().getName());
		}
	}

	/**
	 * Prefixes the builder tag: Lark plus Chat gives Lark-Chat, while a null, empty or identical
	 * tag gives just Lark.
	 */
	private String formatTag(String tag) {
		if (!isEmpty(tag) && !isEqual(this.tag, tag)) {
			return this.tag + "-" + tag;
		}
		return this.tag;
	}

	private void appendDate(@NonNull StringBuilder buffer, long now) {
		String date = dateFormatter.format("yyyy-MM-dd HH:mm:ss:SSS", now);
		buffer.append(date);
	}

  /**
   * Maps android.util.Log priorities 2 to 7 to names; any other value becomes UNKNOWN instead of
   * throwing.
   */
  protected static String levelName(int logLevel) {
		switch (logLevel) {
			case 2:
				return "VERBOSE";
			case 3:
				return "DEBUG";
			case 4:
				return "INFO";
			case 5:
				return "WARN";
			case 6:
				return "ERROR";
			case 7:
				return "ASSERT";
			default:
				return "UNKNOWN";
		}
	}

	public static final class Builder {
		ILogDateFormater dateFormatter;
		String tag = "PRETTY_LOGGER";
		String suffix = "";
		boolean showThread;
		String folderName;

		LogStrategy logStrategy;

		private Builder() {
		}

		public Builder setDateFormatter(ILogDateFormater val) {
			dateFormatter = val;
			return this;
		}

		public Builder setLogStrategy(LogStrategy val) {
			logStrategy = val;
			return this;
		}

		public Builder setFolderName(String val) {
			folderName = val;
			return this;
		}

		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Builder setSuffix(String suffix){
			this.suffix = suffix;
			return this;
		}

		public Builder setShowThread(boolean val) {
			showThread = val;
			return this;
		}

		public DiskFormatStrategy build() {
			// Only when no strategy was set does build create a writer thread named
			// AndroidFileLogger. plus folderName; folderName and suffix matter only on this path.
			if (logStrategy == null) {
				HandlerThread ht = new HandlerThread("AndroidFileLogger." + folderName);
				ht.start();
				WriteDiskLogHandler handler = new WriteDiskLogHandler(ht.getLooper(), folderName, suffix);
				logStrategy = new DiskLogStrategy(handler);
			}
			return new DiskFormatStrategy(this);
		}
	}
}
