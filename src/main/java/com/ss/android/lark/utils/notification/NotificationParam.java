/*
 * Holds everything NotificationUtil needs to post one notification: id and tag, tap intent, icons,
 * texts, vibration, lights, sound, progress, update mode and channel id. Values are gathered in
 * the nested Builder, whose fields carry the defaults, and build() copies them into the private
 * constructor. The class has no setters, so a built instance keeps its values. NotificationUtil
 * reads them back through the getters and uses the id and tag to decide whether an OVERRIDE post
 * may replace an earlier one.
 */
package com.ss.android.lark.utils.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotificationParam {

    /**
     * Source-retained IntDef. NEW posts unconditionally, while OVERRIDE only replaces a
     * notification whose id was last posted with the same tag. The annotation is checked only by
     * tooling and does not stop other ints at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NotifyMode.NEW, NotifyMode.OVERRIDE})
    public @interface NotifyMode {
        int NEW = 0;
        int OVERRIDE = 1;
    }

    /**
     * Used as the NotificationManager id; together with tag, it keys the OVERRIDE check in
     * NotificationUtil.
     */
    private int id;
    private String tag;
    private PendingIntent pendingIntent;
    private int smallIcon;
    private Bitmap largeIcon;
    private String ticker;
    private String title;
    private String content;
    private String subText;
    private String summaryText;
    private boolean vibrate;
    private boolean light;
    private Uri soundUri;
    /**
     * A negative value means no known progress, and NotificationUtil.notifyProgress treats 100 and
     * above as finished.
     */
    private int progress;
    private int mode;
    /**
     * May stay null, because Builder sets no default for it.
     */
    private String channelId;

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Private, so instances come only from Builder.build, which passes every field in this order.
     */
    private NotificationParam(int id, String tag, PendingIntent pendingIntent,
                              int smallIcon, Bitmap largeIcon, String ticker,
                              String title, String content, String subText,
                              String summaryText, boolean vibrate, boolean light,
                              Uri soundUri, int progress, int mode, String channelId) {
        this.id = id;
        this.tag = tag;
        this.pendingIntent = pendingIntent;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.ticker = ticker;
        this.title = title;
        this.content = content;
        this.subText = subText;
        this.summaryText = summaryText;
        this.vibrate = vibrate;
        this.light = light;
        this.soundUri = soundUri;
        this.progress = progress;
        this.mode = mode;
        this.channelId = channelId;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public String getTicker() {
        return ticker;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSubText() {
        return subText;
    }

    public String getSummaryText() {
        return summaryText;
    }

    /**
     * Returns NEW or OVERRIDE unless a caller passed another int past the annotation.
     */
    public @NotifyMode int getMode() {
        return mode;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isLight() {
        return light;
    }

    public Uri getSoundUri() {
        return soundUri;
    }

    public int getProgress() {
        return progress;
    }

    public String getChannelId() {
        return channelId;
    }

    public static class Builder {
        private int id;
        /**
         * Both id and this default are overwritten by the Builder's only constructor.
         */
        private String tag = "-1";
        private PendingIntent pendingIntent;
        /**
         * -1 marks that no small icon was chosen; it is still passed to setSmallIcon unchanged.
         */
        private int smallIcon = -1;
        private Bitmap largeIcon = null;
        private String ticker = null;
        private String title = null;
        private String content = null;
        private String subText = null;
        private String summaryText = null;
        private boolean vibrate = false;
        private boolean light = false;
        private Uri soundUri = null;
        /**
         * -1 makes notifyProgress show the downloading text with an empty bar.
         */
        private int progress = -1;
        /**
         * Posts unconditionally unless notifyMode changes it.
         */
        private int mode = NotifyMode.NEW;
        private String channelId;

        public Builder(int id, String tag) {
            this.id = id;
            this.tag = tag;
        }

        public Builder smallIcon(@DrawableRes int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        /**
         * Decodes the bitmap immediately rather than at build time; BitmapFactory returns null if
         * the resource cannot be decoded, which leaves no large icon.
         */
        public Builder largeIconRes(Context context, @DrawableRes int largeIconResId) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconResId);
            return this;
        }

        /**
         * Overwrites any bitmap set by largeIconRes, so whichever of the two is called last wins.
         */
        public Builder largeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder pendingIntent(PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
            return this;
        }

        public Builder ticker(String ticker) {
            this.ticker = ticker;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder subText(String subText) {
            this.subText = subText;
            return this;
        }

        public Builder summaryText(String summaryText) {
            this.summaryText = summaryText;
            return this;
        }

        public Builder vibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        public Builder light(boolean light) {
            this.light = light;
            return this;
        }

        public Builder soundUri(Uri soundUri) {
            this.soundUri = soundUri;
            return this;
        }

        public Builder progress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder notifyMode(@NotifyMode int mode) {
            this.mode = mode;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new instance from the current values,
         * and the instances share the same Bitmap, PendingIntent and Uri objects.
         */
        public NotificationParam build() {
            return new NotificationParam(id, tag, pendingIntent, smallIcon, largeIcon, ticker,
                    title, content, subText, summaryText,
                    vibrate, light, soundUri, progress, mode, channelId);
        }
    }


}
