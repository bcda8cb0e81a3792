/*
 * Handler running on a writer thread's looper that receives formatted log records as message
 * objects, with the priority in what. With an empty suffix it forwards each record to FastLogger
 * and swaps FastLogger's file once a day boundary passes. Otherwise it appends each record to a
 * per-day CSV file that is reopened for every message. openLogFile names that file and keeps the
 * folder bounded.
 */
package com.ss.android.lark.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.lark.fastlogger.FastLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WriteDiskLogHandler extends Handler {
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    /**
     * Start of the next local day. It is static, so every instance shares it, and isWithinToday
     * advances it.
     */
    public static long nextRotateTime = nextDayStartMillis();
	private final String logDir;

	private String appVersion;
	private String suffix;
	private boolean useFastLogger;

	WriteDiskLogHandler(Looper looper, String logDir, String suffix) {
		super(looper);
		// An empty or null suffix selects FastLogger, so writeToFile runs only with a non-empty
		// suffix.
		useFastLogger = TextUtils.isEmpty(suffix);
		this.logDir = logDir;
		appVersion = Log.displayAppVersionName;
		this.suffix = suffix;
	}

	public static File openLogFile(String logDir, String filePrefix, String suffix) {
		String today = DATE_FORMAT.format(new Date());

		File logFileDir = new File(logDir);
		if (!logFileDir.exists()) {
			logFileDir.mkdirs();
		}

		int ymd = 0;
		try {
			ymd = Integer.parseInt(today);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The name is prefix, yyyyMMdd, _v, app version, suffix and .csv. If the date fails to
		// parse, the date part becomes 0.
		File logFile = new File(logFileDir, String.format(filePrefix + "%1$s_v%2$s%3$s.csv", String.valueOf(ymd), Log.displayAppVersionName, suffix));

		// Pruning runs only when today's file does not exist yet. With at least 29 directory
		// entries and 28 or more prefix-matching files, the list is sorted by path and its first
		// file is deleted, which with same-width date names is the oldest. At most one file is
		// deleted per call.
		if (!logFile.exists()) {
			File[] files = logFileDir.listFiles();
			if (files != null && files.length >= 29) { //达到29个文件,删除旧文件(旧文件排在前面)
				List<File> logFileList = new ArrayList<>();

				for (File file : files) {
					if (file.exists() && file.isFile() && file.getName().startsWith(filePrefix)) {
						logFileList.add(file);
					}
				}
				int totalCount = logFileList.size();
				if (totalCount >= 28) {//达到28个日志文件,删除旧文件(旧文件排在前面)
					Collections.sort(logFileList);
					logFileList.get(0).delete();
				}
			}
		}
		return logFile;
	}

    private static boolean isWithinToday() {
        // Once the stored boundary has passed, it moves to the following midnight and false is
        // returned once, which triggers one file switch.
        if (nextRotateTime <= System.currentTimeMillis()) {
            nextRotateTime = nextDayStartMillis();
            return false;
        } else {
            return true;
        }
    }

    private static long nextDayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Midnight today plus one day, that is, the next midnight in the default time zone.
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis();
    }

	@Override public void handleMessage(Message msg) {
		String content = (String)msg.obj;
        if (useFastLogger) {
        	if(!isWithinToday()) {
        		openFastLoggerFile();
			}
            FastLogger.log(msg.what, "lark", content);
        } else {
        	writeToFile(content);
        }
	}

	public void writeToFile(String content) {
		String fileSuffix = "";
		if (!TextUtils.isEmpty(suffix)) {
			fileSuffix = "_" + suffix;
		}
		File logFile = openLogFile(logDir, "journals_", fileSuffix);

		FileWriter writerFile = null;
		try {
			writerFile = new FileWriter(logFile, true);
			writerFile.append(content);
			writerFile.flush();
		} catch (IOException e) {
			// fail silently
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writerFile != null) {
				try {
					writerFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void openFastLoggerFile() {
        String fileSuffix = "";
        if (!TextUtils.isEmpty(suffix)) {
            fileSuffix = "_" + suffix;
        }
        File logFile = openLogFile(logDir, "journals_", fileSuffix);
        FastLogger.changeLogFile(logFile.getAbsolutePath());
    }
}
