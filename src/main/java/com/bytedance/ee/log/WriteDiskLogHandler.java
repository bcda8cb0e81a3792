/*
 * Appends log text carried by handler messages to a per-day, per-process CSV file, on whichever
 * looper the handler was built with. getLogFile picks the file from a fixed base name, the process
 * suffix from ProcessUtil and today's yyyyMMdd date, and handleMessage appends the message text to
 * it. The first write of a new day for a process also prunes that process's older log files, so
 * that at most seven matching files remain once the new file is created.
 */
package com.bytedance.ee.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WriteDiskLogHandler extends Handler {

    /**
     * Only used to resolve the process suffix for the file name.
     */
    private Context context;
    private final String logDir;

    /**
     * The looper decides which thread handleMessage, and so every disk write, runs on.
     */
    WriteDiskLogHandler(Context context, Looper looper, String logDir) {
        super(looper);
        this.context = context;
        this.logDir = logDir;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String, and any other object fails this cast; a null obj is appended
        // as the text "null".
        String log = (String) msg.obj;

        File file = getLogFile(logDir, "bear_log");
        FileWriter writer = null;
        try {
            // Opening with append=true adds to the end of the day's file and creates it if
            // missing, which is how the file returned by getLogFile first comes to exist.
            writer = new FileWriter(file, true);
            appendLog(writer, log);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            // IO failures are swallowed, so a failed write loses only this message and the handler
            // keeps serving later ones.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    //do nothing
                }
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
        }
    }

    private void appendLog(FileWriter writer, String log) throws IOException {
        writer.append(log);
    }

    /**
     * 在给定目录下,创建当天日期的.csv文件,且判断文件个数,如果不少于7个则删除之前的
     * 日志文件
     */
    private File getLogFile(String folderName, String filename) {

        //当前的日期
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

        // The result of mkdirs is not checked, so a failure to create the folder shows up later as
        // an IOException from FileWriter.
        File dir = new File(folderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Stays 0 if the formatted date cannot be parsed, and the file is then named with 0
        // instead of the date.
        int todayNumber = 0;
        try {
            todayNumber = Integer.parseInt(today);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The main process has no colon suffix, so getProcessSuffix returns "" and the name falls
        // back to "main"; a process named "app:push" writes to bear_log_push_<yyyyMMdd>.csv.
        String processName = ProcessUtil.getProcessSuffix(context);
        if (TextUtils.isEmpty(processName)) {
            processName = "main";
        }
        final File file = new File(dir, String.format(filename + "_" + processName + "_%s.csv", todayNumber + ""));
        // Pruning runs only when today's file does not exist yet, that is, on this process's first
        // write of the day.
        if (!file.exists()) {

            File[] files = dir.listFiles();
            // files.length counts every entry in the folder, while the count below includes only
            // files whose names start with the base name and contain the process name.
            if (files != null && files.length >= 7) {

                int length = 0;
                List<File> logFiles = new ArrayList<>();
                for (File f : files) {
                    if (f.exists() && f.isFile()) {
                        String name = f.getName();
                        if (name.startsWith(filename) && name.contains(processName)) {
                            logFiles.add(f);
                            length++;
                        }
                    }
                }
                if (length >= 7) {
                    // Files compare by path name, so for names of the form
                    // base_process_yyyyMMdd.csv the lexicographic order is oldest first.
                    Collections.sort(logFiles);
                }
                // Deletes oldest first until six remain, which leaves room for today's file; with
                // 8 matching files, two are deleted (8 to 7 to 6).
                while (length >= 7 && logFiles.size() > 0) {
                    File f = logFiles.remove(0);
                    f.delete();
                    length--;
                }
            }
        }
        return file;
    }
}
