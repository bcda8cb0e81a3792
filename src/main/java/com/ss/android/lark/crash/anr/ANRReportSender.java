/*
 * Turns a collected ANR report into a synthetic exception and logs it, then deletes the report
 * file. The ANR info becomes the exception message. The main-thread info, plus either the
 * traces-file text or the all-stack-traces text, is packed into fake stack frames so it travels
 * with the logged exception.
 */
package com.ss.android.lark.crash.anr;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.androd.anrcanary.collector.CrashReportData;
import com.bytedance.androd.anrcanary.collector.ReportField;
import com.bytedance.androd.anrcanary.config.ANRCanaryConfiguration;
import com.bytedance.androd.anrcanary.exception.ANRException;
import com.bytedance.androd.anrcanary.sender.ReportSender;
import com.ss.android.lark.log.Log;

import java.io.File;

public class ANRReportSender implements ReportSender {
    @Override
    public void send(@NonNull Context context, @NonNull File file, CrashReportData crashReportData,
                     @NonNull ANRCanaryConfiguration anrCanaryConfiguration, @Nullable ANRException anrException) {
        // A report with no data, no ANR info or no main-thread info is dropped here, and its file
        // is left on disk.
        if (crashReportData == null || crashReportData.getProperty(ReportField.ANR_INFO) == null
                || crashReportData.getProperty(ReportField.MAIN_THREAD_INFO) == null) {
            return;
        }

        Exception anrException2 = new Exception(crashReportData.getProperty(ReportField.ANR_INFO));

        StackTraceElement[] newStack = new StackTraceElement[1];
        newStack[0] = new StackTraceElement(crashReportData.getProperty(ReportField.MAIN_THREAD_INFO), "", "", 0);

        // Traces-file text wins over all-stack-traces text when both are set; when both are empty,
        // the one-frame trace above is kept.
        if (!TextUtils.isEmpty(crashReportData.getProperty(ReportField.TRACES_FILE))) {
            newStack = new StackTraceElement[2];
            newStack[0] = new StackTraceElement(crashReportData.getProperty(ReportField.MAIN_THREAD_INFO), "", "", 0);
            newStack[1] = new StackTraceElement(crashReportData.getProperty(ReportField.TRACES_FILE), "", "", 0);
        } else if (!TextUtils.isEmpty(crashReportData.getProperty(ReportField.ALL_STACK_TRACES))) {
            newStack = new StackTraceElement[2];
            newStack[0] = new StackTraceElement(crashReportData.getProperty(ReportField.MAIN_THREAD_INFO), "", "", 0);
            newStack[1] = new StackTraceElement(crashReportData.getProperty(ReportField.ALL_STACK_TRACES), "", "", 0);
        }

        anrException2.setStackTrace(newStack);
        Log.e("", anrException2, true);
        // The file is deleted only after the log call returns, and the result of the delete is not
        // checked.
        file.delete();
    }
}
