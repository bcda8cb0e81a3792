/*
 * Builds the display data for one reaction notification from ReactionModelData. init copies the
 * chat, message, notice and offline flag into fields, and the getters read those fields. build
 * hands a new data object to the base fill and then attaches a large icon itself. Titles and texts
 * switch between the notice's own text and generic strings, depending on the vibrate setting and
 * on notice types 2 and 3. The avatar is the image message's thumbnail or original when one can be
 * loaded, and otherwise the launcher icon.
 */
package com.ss.android.lark.push.rust.reaction;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.image.tos.TosImage;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseShowUnitDataPacker;
import com.ss.android.lark.push.rust.common.CommonDataPacker;
import com.ss.android.lark.push.rust.entity.modeldata.ReactionModelData;
import com.ss.android.lark.push.rust.entity.packdata.ReactionNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.OsVersionUtils;

import java.util.List;

public class ReactionShowUnitDataPacker extends BaseShowUnitDataPacker<ReactionModelData, ReactionNotificationData> {
    /**
     * Read once when the class loads. Used as the title whenever the vibrate setting is off.
     */
    public static final String shareTitle = UIHelper.getString(R.string.Lark_Legacy_DocsShareFeishu);
    /**
     * These four fields are copied from the model in init; build and every getter read them rather
     * than the model.
     */
    private Chat chat;
    private Message message;
    private Notice notice;
    private boolean offlinePush;
    /**
     * Its isVibrateOn result decides whether the real notice text and images are shown or the
     * generic ones.
     */
    ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();

    public ReactionShowUnitDataPacker(ReactionModelData data) {
        super(data);
    }

    @Override
    protected void init() {
        // All four values come from the model passed to the constructor; none of them is checked
        // for null here.
        message = getModel().getMessage();

        notice = getModel().getNotice();
        offlinePush = getModel().isOfflinePush();
        chat = getModel().getChat();
    }

    public ReactionNotificationData build() {
        // A null message yields null data, which the show unit then drops.
        if (message == null) {
            return null;
        }
        ReactionNotificationData data = fill(new ReactionNotificationData());
        // Assigned after fill, so this bitmap is the value the data carries out of build.
        data.largeIcon = loadAvatar();
        return data;
    }

    @Override
    public int getNotificationId() {
        // notice.id must parse as a long, or this throws NumberFormatException. The remainder is
        // cast to int and then multiplied, e.g. id 12345 gives 12345 % 10001 = 2344, and 2344 *
        // 10001 = 23442344. The result stays within about ±100010000, so it fits an int. Ids that
        // differ by a multiple of 10001 map to the same value.
        return (int) (Long.parseLong(notice.id) % 10001L) * 10001;
    }

    @Override
    protected String getTag() {
        // Uses the full notice id string, unlike getNotificationId, which folds it into a smaller
        // range.
        return notice.id;
    }

    @Override
    public PendingIntent getContentIntent() {
        // Built from the message alone; the chat and notice play no part in the intent.
        return CommonDataPacker.createContentIntent(this.message, false);
    }

    @Override
    public String getTitle() {
        // Types 2 and 3 get fixed string resources as titles, checked before the vibrate setting
        // and unaffected by it.
        if (notice.type == 2) {
            return UIHelper.getString(R.string.Lark_Legacy_MessageIsrecalled);
        } else if (notice.type == 3) {
            return UIHelper.getString(R.string.Lark_Legacy_MessageRemove);
        }
        // When the vibrate setting is on the notice's content is the title. Otherwise
        // shareTitle is used.
        if (settingService.isVibrateOn()) {
            return notice.content;
        } else {
            return shareTitle;
        }
    }

    @Override
    public String getContent() {
        // For types 2 and 3 the content is always the generic one-to-one or group text, chosen by
        // chat.isP2PChat.
        if (notice.type == 2 || notice.type == 3) {
            if (chat.isP2PChat()) {
                return UIHelper.getString(R.string.Lark_Legacy_P2pReaction);
            } else {
                return UIHelper.getString(R.string.Lark_Legacy_GroupReaction);
            }
        }
        // For other types the notice title becomes the content. It is swapped for the generic text
        // when the vibrate setting is off.
        String title = notice.title;
        String content = title;
        // With the vibrate setting off, the notice title is replaced by the same generic
        // one-to-one or group text.
        if (!settingService.isVibrateOn()) {
            if (chat.isP2PChat()) {
                content = UIHelper.getString(R.string.Lark_Legacy_P2pReaction);
            } else {
                content = UIHelper.getString(R.string.Lark_Legacy_GroupReaction);
            }
        }
        return content;
    }

    @Override
    protected int getPriority() {
        // Types 2 and 3 get priority 1; type 1 and every other type get 0, so the first branch
        // gives the same result as the fallback.
        if (notice.type == 1) {
            return 0;
        } else if (notice.type == 2 || notice.type == 3) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getSmallIcon() {
        return R.drawable.ic_notify;
    }

    @Override
    protected int getLargeIcon() {
        return R.mipmap.app_launcher;
    }

    @Override
    public String getSubText() {
        // The sub text is the same string as the content.
        return getContent();
    }

    @Override
    public Uri getSound() {
        if (PushNotifyStrategy.shouldPlaySound("normal", offlinePush)) {
            Uri soundUri = Uri.parse("android.resource://" +
                    CommonConstants.getAppContext().getPackageName() + "/" + R.raw.notification);
            return soundUri;
        }
        return null;
    }

    @Override
    public boolean shouldAlert() {
        // Vibration uses the same "normal" category and offline flag as the sound.
        return PushNotifyStrategy.shouldVibrate("normal", offlinePush);
    }

    /**
     * Non-image messages get the launcher icon, and so do image messages while the vibrate setting
     * is off. Otherwise the thumbnail or the original is loaded as a square bitmap, 48dp on each
     * side and center-cropped. Returns null when the image content is missing, when no key or URL
     * is usable, or when loading throws.
     */
    @Nullable
    private Bitmap loadAvatar() {
        Bitmap mLargeIcon = null;

        boolean enabled = settingService.isVibrateOn();
        Context context = CommonConstants.getAppContext();
        if (message != null && message.getType() == Message.Type.IMAGE) {
            ImageContent messageContent = (ImageContent) message.getMessageContent();
            if (messageContent == null) {
                return null;
            }
            Image thumbnailImage = messageContent.getImageSet().getThumbnail();
            Image originImage = messageContent.getImageSet().getOrigin();

            try {
                // dp2px converts 48dp to pixels for the current screen; this size is used for both
                // width and height.
                int diameMs = UIHelper.dp2px(48.0F);

                if (!enabled) {
                    mLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_launcher);
                } else {
                    Image displayImage = null;
                    // A keyed image is preferred, the thumbnail before the original, and it is
                    // loaded as a ResourceImage by its key.
                    if (thumbnailImage != null && thumbnailImage.getKey() != null) {
                        displayImage = thumbnailImage;
                    } else if (originImage != null && originImage.getKey() != null) {
                        displayImage = originImage;
                    }
                    if (displayImage != null) {
                        mLargeIcon = ImageLoader
                                .createRequestCreator(context)
                                .load(new ResourceImage(displayImage.getKey()))
                                .asBitmap().centerCrop()
                                .getBitmap(diameMs, diameMs);
                    } else {
                        // Reached only when neither image has a key. If the thumbnail's URL list
                        // is empty, the original's list is used, and the first URL of the chosen
                        // list is loaded.
                        List<String> urls = thumbnailImage.getUrls();
                        if (CollectionUtils.isEmpty(urls)) {
                            urls = originImage.getUrls();
                        }
                        String url = null;
                        if (!CollectionUtils.isEmpty(urls)) {
                            url = urls.get(0);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // The URL goes through TosImage with the crop type and 48dp size set
                            // on the request, and the loader then center-crops it to the same
                            // size.
                            mLargeIcon = ImageLoader
                                    .createRequestCreator(context)
                                    .load(new TosImage(url).setCropType("c5_").setWidth(diameMs).setHeight(diameMs))
                                    .asBitmap().centerCrop()
                                    .getBitmap(diameMs, diameMs);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while loading is only printed, and the method returns null.
                e.printStackTrace();
            }
        } else {
            mLargeIcon = BitmapFactory.decodeResource(CommonConstants.getAppContext().getResources(), R.mipmap.app_launcher);
        }

        return mLargeIcon;
    }

    @Override
    protected String getChannelId() {
        // Notification channels exist from Android O (API 26); before that, no channel id is
        // returned.
        if (!OsVersionUtils.isAtLeastO()) {
            return null;
        }
        return "normal";
    }
}
