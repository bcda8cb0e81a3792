/*
 * Prepares the calendar's native SDK in two ways. initialize unpacks bundled timezone data into
 * the app's files/calendar directory. initSdk sends the SDK that directory and the default
 * timezone ID, then registers a receiver that pushes later timezone changes to CalendarService and
 * reloads all events. Unpacking happens in two passes: the zoneinfo entry and the current zone's
 * path parts are unpacked synchronously, then the whole archive is unpacked on a background
 * thread. A stored preference flag skips both passes once set, and a failure in either pass clears
 * it so the next initialize runs them again.
 */
package com.ss.android.lark.calendar.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.InitCalendarSDKRequest;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.calendar.base.ReloadAllEvents;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.storage.io.ClosableUtils;
import com.ss.android.lark.util.share_preference.GlobalSP;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class RustInit {
    private static final String TAG = "CalendarRustInit";
    /**
     * True once the synchronous pass has succeeded; the background pass may set it back to false
     * if it fails later.
     */
    private static final String KEY_CALENDAR_IS_RESOURCE_COPYED = "calendar_is_resource_copyed_V2";

    public static void initialize(Context context) {
        //copy资源
        copyZoneInfo(context);

    }

    public static void initSdk(final Context context) {
        String path = getCalendarDir(context);
        InitCalendarSDKRequest.Builder builder = new InitCalendarSDKRequest.Builder();
        builder.timezone(TimeZone.getDefault().getID())
                .resourceDir(path);

        // Captured before sending so the start log and the end log written when the response is
        // parsed share one key.
        String timestamp = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.formatStartMessage(timestamp , "initSdkSend",
                "initSdkTZid",TimeZone.getDefault().getID()));
        SdkSender.sendRequest(Command.INIT_CALENDAR_SDK, builder, new SdkSender.IParser<JSONObject>() {
            @Override
            public JSONObject parse(byte[] bytes) throws IOException {
                // The response bytes are not parsed; only completion is logged, and an empty
                // JSONObject is returned.
                Log.i(TAG, LogMessageUtil.formatEndMessage(timestamp , "initSdkSend"));
                return new JSONObject();
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On a timezone change the new default ID is written to the calendar setting and a
                // ReloadAllEvents is triggered so events are reloaded.
                if (intent != null &&
                        Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                    Log.i(TAG, LogMessageUtil.formatMessage("broadcastReceiveTZid=" + TimeZone.getDefault().getID()));
                    CalendarService.getInstance().setCalendarSetting(TimeZone.getDefault().getID());
                    EventBus.getDefault().trigger(new ReloadAllEvents());
                }

            }
        }, intentFilter);

    }

    public static String getCalendarDir(Context context) {
        String dir = context.getFilesDir().getPath() + "/calendar";
        // ensureDir runs on every call, so callers such as initSdk and the unzip passes get a
        // directory they can write into without checking it themselves.
        FileUtils.ensureDir(dir);
        return dir;
    }

    //将assets中的resources/zoneinfo.zip解压到files/calendar
    private static void copyZoneInfo(final Context context) {
        //判断时区文件是否已拷贝

        boolean isCopyed = GlobalSP.getInstance().getBoolean(KEY_CALENDAR_IS_RESOURCE_COPYED, false);
        Log.i(TAG, LogMessageUtil.formatMessage("isCopyed=" + isCopyed));
        if (!isCopyed) {//未拷贝时才解压
            final String path = getCalendarDir(context);
            //解压当前时区对应的文件
            String currTimeZoneId = TimeZone.getDefault().getID();
            List<String> filterFiles = new ArrayList<>();
            filterFiles.add("zoneinfo");
            // Example: zone ID America/New_York splits into America and New_York, so unzipSelected
            // receives zoneinfo, America and New_York as its filter.
            filterFiles.addAll(Arrays.asList(currTimeZoneId.split(File.separator)));

            // 先同步解压当前时区对应的时区文件
            InputStream is = null;
            ZipInputStream in = null;
            try {
                is = context.getAssets().open("resources/zoneinfo.zip");
                in = new ZipInputStream(is);
                final long startTime = System.currentTimeMillis();
                Log.i(TAG, LogMessageUtil.formatMessage("synUnzipCurZoneStart"));
                FileUtils.unzipSelected(in, path, filterFiles);
                // Set as soon as the current zone's files exist, before the full archive is
                // unpacked.
                GlobalSP.getInstance().putBoolean(KEY_CALENDAR_IS_RESOURCE_COPYED, true);
                Log.i(TAG, LogMessageUtil.formatMessage("synUnzipCurZoneTime=" + (System.currentTimeMillis() - startTime)));
            } catch (Exception e) {
                // Clearing the flag makes the next initialize repeat both passes.
                GlobalSP.getInstance().putBoolean(KEY_CALENDAR_IS_RESOURCE_COPYED, false);
                Log.e(TAG, LogMessageUtil.formatMessage("synUnzipError"));
                e.printStackTrace();
            } finally {
                // The ZipInputStream is closed first, then the asset stream; either may still be
                // null if opening the asset failed.
                ClosableUtils.closeQuietly(in);
                ClosableUtils.closeQuietly(is);
            }

            // 再异步解压全部文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream is = null;
                    ZipInputStream in = null;
                    try {
                        is = context.getAssets().open("resources/zoneinfo.zip");
                        in = new ZipInputStream(is);
                        final long startTime = System.currentTimeMillis();
                        Log.i(TAG, LogMessageUtil.formatMessage("asynUnzipStart"));
                        // Unpacks every entry into the same directory, including those the
                        // synchronous pass already wrote.
                        FileUtils.unzip(in, path);
                        Log.i(TAG, LogMessageUtil.formatMessage("asynUnzipTime = " + (System.currentTimeMillis() - startTime)));
                    } catch (Exception e) {
                        // A failure here clears the flag that the synchronous pass set, so the
                        // next initialize unpacks again.
                        GlobalSP.getInstance().putBoolean(KEY_CALENDAR_IS_RESOURCE_COPYED, false);
                        Log.e(TAG, LogMessageUtil.formatMessage("asynUnzipError"));
                        e.printStackTrace();
                    } finally {
                        ClosableUtils.closeQuietly(in);
                        ClosableUtils.closeQuietly(is);
                    }
                }
            }).start();
        }
    }
}
