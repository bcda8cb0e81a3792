/*
 * Posts, tracks and cancels the app's notifications through one NotificationManager, held by a
 * lazily created singleton. Callers build a NotificationParam. notifyMailBox turns it into an
 * inbox-style notification through setCompatBuilder and hands it to notifyImpl, which records each
 * posted id with its tag in mActiveNotifications. cancel acts only on ids in that map, and
 * cancelAll empties it. notifyProgress also uses setCompatBuilder but posts directly on the
 * progress channel without recording the id, while other helpers create or read channels, check
 * permission and shrink large icons to 32 KB of PNG data.
 */
package com.ss.android.lark.utils.notification;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.R;
import com.ss.android.util.OsVersionUtils;
import com.ss.android.util.UIUtils;
import com.ss.lark.android.module.offlinepush.OfflinePush;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("NewApi")
public class NotificationUtil {
    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationChannel mNotificationChannel;

    /**
     * volatile so that the double-checked locking in inst() never hands out a partly built
     * instance.
     */
    private static volatile NotificationUtil inst;
    /**
     * Maps each id posted through notifyImpl to the tag it was posted with; a concurrent map, so
     * calls from several threads can update it together.
     */
    private Map<Integer, String> mActiveNotifications = new ConcurrentHashMap<>();
    /**
     * Channel used by notifyProgress, which createNotificationChannel gives low importance.
     */
    public static final String CHANNEL_ID_PROGRESS = "progress";
    private static final int FLAG = 4;

    private NotificationUtil(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The first caller's context is kept for the life of the process, and contexts passed later
     * are ignored.
     */
    public static NotificationUtil inst(Context context) {
        if (inst == null) {
            synchronized (NotificationUtil.class) {
                if (inst == null) {
                    inst = new NotificationUtil(context);
                }
            }
        }
        return inst;
    }
    /**
     * Returns true only if an active status bar notification has this id; tags are not compared.
     * It returns false when the manager is null, when OsVersionUtils.c() is false, or when the
     * lookup throws.
     */
    public boolean isNotificationDisplay(int notificationId) {
        if (mNotificationManager != null) {
            try {
                if (!OsVersionUtils.c()) {
                    return false;
                }
                StatusBarNotification[] activeNotifications = mNotificationManager.getActiveNotifications();
                List<StatusBarNotification> notificationList = Arrays.asList(activeNotifications);
                for(StatusBarNotification notification : notificationList) {
                    if (notification.getId() == notificationId) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                Log.e("clear notification failed ", e);
            }
        }
        return false;
    }


    /**
     * 判断通知是否开通
     */
    public boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // Both checkOpNoThrow and the OP_POST_NOTIFICATION constant are looked up by name
            // through reflection.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // A result of 0 is AppOpsManager.MODE_ALLOWED; any other mode, and any of the
            // reflection failures below, gives false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    private final static String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Builds an inbox-style notification at maximum priority and posts it according to param's
     * mode; the built Notification is returned even when an OVERRIDE post is skipped.
     */
    public Notification notifyMailBox(NotificationParam param) {
        NotificationCompat.Builder notification = setCompatBuilder(
                param.getPendingIntent(),
                param.getSmallIcon(),
                param.getLargeIcon(),
                param.getTicker(),
                param.getTitle(),
                param.getContent(),
                param.isVibrate(),
                param.isLight(),
                param.getSoundUri(),
                param.getChannelId()
        );
        notification.setPriority(NotificationCompat.PRIORITY_MAX);
        // The sub text and summary are set only when they are non-empty.
        if (!TextUtils.isEmpty(param.getSubText())) {
            notification.setSubText(param.getSubText());
        }
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        // The content appears both as the collapsed text and as the single inbox line.
        style.addLine(param.getContent());
        if (!TextUtils.isEmpty(param.getSummaryText())) {
            style.setSummaryText(param.getSummaryText());
        }
        notification.setStyle(style);
        Notification n = notification.build();
        notifyImpl(param, n, param.getMode());
        return n;
    }

    /**
     * For example, after a NEW post of id 7 with tag "chat", an OVERRIDE of id 7 with tag "chat"
     * replaces it. An OVERRIDE with tag "mail", or for an id never posted or cleared by cancelAll,
     * does nothing. Exceptions from posting are printed and swallowed.
     */
    private void notifyImpl(NotificationParam param, Notification notification, @NotificationParam.NotifyMode int mode) {
        try {
            if (mode == NotificationParam.NotifyMode.NEW) {
                mNotificationManager.notify(param.getId(), notification);
                // The tag is recorded after posting so that later OVERRIDE calls can match it; a
                // repeat NEW with a different tag re-tags the id.
                mActiveNotifications.put(param.getId(), param.getTag());
            } else if (mode == NotificationParam.NotifyMode.OVERRIDE) {
                String storedTag = mActiveNotifications.get(param.getId());
                if (storedTag != null && storedTag.equals(param.getTag())) {
                    mNotificationManager.notify(param.getId(), notification);
                    mActiveNotifications.put(param.getId(), param.getTag());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts or updates a progress bar under param's id, with vibration off, no sound and the
     * progress channel; calling again with the same id updates it in place. The id is not put in
     * mActiveNotifications, so cancel(id) skips it.
     */
    public void notifyProgress(NotificationParam param) {
        int id = param.getId();
        NotificationCompat.Builder builder = setCompatBuilder(
                param.getPendingIntent(),
                param.getSmallIcon(),
                param.getLargeIcon(),
                param.getTicker(),
                param.getTitle(),
                param.getContent(),
                false,
                param.isLight(),
                null,
                CHANNEL_ID_PROGRESS
        );
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        int progress = param.getProgress();
        // There are three cases: -1 shows the downloading text with the bar at 0 of 100; 42 keeps
        // param's content and fills the bar to 42; 100 or more shows the downloaded text, and a
        // max of 0 removes the bar.
        if (progress < 0) {
            builder.setContentText(UIUtils.b(mContext, R.string.Lark_Legacy_FileDownloading)).setProgress(100, 0, false);
        } else if (progress < 100) {
            builder.setProgress(100, progress, false);
        } else {
            builder.setContentText(UIUtils.b(mContext, R.string.Lark_Legacy_FileDownloaded)).setProgress(0, 0, false);
        }
        Notification n = builder.build();

        mNotificationManager.notify(id, n);
    }


    /**
     * Sets the fields shared by both posting paths: tap intent, icons, ticker, title, text,
     * timestamp and auto-cancel, plus either a channel id or per-notification defaults.
     */
    private NotificationCompat.Builder setCompatBuilder(PendingIntent pendingIntent,
                                                        int icon,
                                                        Bitmap largeIcon,
                                                        String ticker,
                                                        String title,
                                                        String content,
                                                        boolean isVibrate,
                                                        boolean isNeedAttachLight,
                                                        Uri soundUri,
                                                        String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(icon);
        if (largeIcon != null) {
            // Large icons are shrunk by compressBitmap before use.
            builder.setLargeIcon(compressBitmap(largeIcon));
        }
        builder.setTicker(ticker);
        // A null or empty title is left unset rather than set to an empty string.
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        builder.setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);
        // When OsVersionUtils.d() is true, only the channel id is set, and isVibrate,
        // isNeedAttachLight and soundUri are not applied here; otherwise they become builder
        // settings.
        if (OsVersionUtils.d()) {
            builder.setChannelId(channelId);
        } else {
            int flags = 0;
            if (isVibrate) {
                // With both options on, flags becomes DEFAULT_VIBRATE | DEFAULT_LIGHTS, which is 2
                // | 4 = 6.
                flags = NotificationCompat.DEFAULT_VIBRATE;
            } else {
                // A pattern holding a single 0 ms delay and no on-time turns vibration off
                // explicitly rather than leaving it unset.
                builder.setVibrate(new long[]{0});
            }
            if (isNeedAttachLight) {
                flags |= NotificationCompat.DEFAULT_LIGHTS;
            }
            builder.setSound(soundUri);
            // DEFAULT_SOUND is never in flags, so the soundUri set above is kept, and a null
            // soundUri means no sound.
            builder.setDefaults(flags);
        }

        return builder;
    }

    /**
     * Removes every notification this app has posted and empties the tag map. OfflinePush.a sits
     * outside the try, so it runs even if cancelling throws.
     */
    public void cancelAll() {
        try {
            mNotificationManager.cancelAll();
            mActiveNotifications.clear();
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
        OfflinePush.a(mContext);
    }

    /**
     * Only ids recorded by notifyImpl are cancelled. The entry stays in the map, so a later
     * OVERRIDE with the same id and tag posts the notification again.
     */
    public void cancel(int id) {
        try {
            if (mActiveNotifications.containsKey(id)) {
                mNotificationManager.cancel(id);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    /**
     * Returns a copy whose PNG encoding fits in 32 KB. The first scale is the square root of 32768
     * over the PNG size, because area grows with the square of the side: a 131072-byte PNG gives
     * sqrt(0.25) = 0.5, halving both sides. PNG size does not track area exactly, so the loop then
     * shrinks each side by 0.9 until the encoding is at most 32768 bytes.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        //1、使用压缩方式对图片进行压缩
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so only the pixel dimensions change the
        // size.
        bitmap.compress(format, 100, out);

        //2、根据压缩后的bitmap的字节长度与32kb的比值计算缩放比例
        float filesize = out.toByteArray().length;
        // A PNG already under 32 KB gives a scale above 1, so a small icon is enlarged before the
        // loop checks its size.
        float scale = (float) Math.sqrt(32 * 1024 / filesize);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        //3、压缩好图片后，重置一下字节数组
        out.reset();

        //4、把bitmap输出到字节数组out中
        resultBitmap.compress(format, 100, out);
        while (out.toByteArray().length > 32 * 1024) {
            matrix.setScale(0.9f, 0.9f);
            resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
            out.reset();
            resultBitmap.compress(format, 100, out);
        }
        // The result is decoded from the final PNG bytes rather than returning resultBitmap
        // itself.
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.toByteArray().length);
    }

    /**
     * Creates the channel only once: if channelId already exists, the call returns without
     * changing its name, sound, vibration or description.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(String channelId,
                                          String channelName,
                                          String channelDescription,
                                          Uri soundUri,
                                          boolean isVibrate) {
        //1、检查是否存在通知渠道
        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(channelId);
        //2、存在则无需重建，直接返回
        if (null != notificationChannel) {
            return;
        }
        //3、不存在则需要新建通知渠道
        // 进度通知和普通通知的重要级别不一致
        int notificationimportance = NotificationManager.IMPORTANCE_HIGH;
        // The progress channel gets low importance, and every other id gets high.
        if (TextUtils.equals(channelId, CHANNEL_ID_PROGRESS)) {
            notificationimportance = NotificationManager.IMPORTANCE_LOW;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, notificationimportance);
        channel.enableVibration(isVibrate);
        // A null soundUri gives the channel no sound.
        channel.setSound(soundUri, null);
        channel.setDescription(channelDescription);
        // Lights are always enabled, in blue, whatever the caller passes.
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        mNotificationManager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationChannel getNotificationChannel(String channelId) {
        // Returns null when no channel with this id exists.
        return mNotificationManager.getNotificationChannel(channelId);

    }
}
