/*
 * Builds a faint, tiled watermark background from the signed-in user's name plus part of their
 * contact point, caches it as a JPG in the app cache directory, and returns it as a repeating
 * BitmapDrawable. Both entry points compose a cache file name from user id, language tag and
 * background color, then check whether that file exists: on a miss they render the text onto a
 * bitmap filled with the color and save it, on a hit they decode the saved file. Rendering picks a
 * short or long layout by text length, and both draw copies of the text along lines rising at 15
 * degrees through drawWaterMarkTextOnPath, keeping every coordinate in dp until that call converts
 * it to pixels. The three service references are looked up once, when the class is initialized.
 */
package com.ss.android.lark.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.storage.file.FilePathUtils;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class WaterMarkUtil {
    private static final String TAG = "WaterMarkUtil";
    /**
     * Shared by every method; the current login and locale are read through these services on each
     * call rather than cached.
     */
    private static IChatterNameService sChatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
    private static IAccountManager sAccountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private static ILanguageSettingService sLanguageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
    private static final String TWO_BLANK = "  ";
    private static final String SIX_BLANK = "      ";
    /**
     * Cache names are prefix + user id + language tag + "_" + ARGB int + suffix; e.g. user 42,
     * language en and color 0xFFFFFFFF give waterMark_42en_-1.jpg.
     */
    private static final String WATER_MASK_FILE_PREFIX = "waterMark_";
    private static final String KEY_JPG_FILE_SUFFIX = ".jpg";
    private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * Resolves colorId to an ARGB int, builds the cache name and text for the current user, then
     * reports a tiled drawable, an ErrorResult when saving fails, or null when the cached file
     * cannot be read.
     */
    public static void generateBgDrawable(final Context context, Chatter chatter, @ColorRes int colorId, final IGetDataCallback<Drawable> callback) {
        int color = UIUtils.getColor(context, colorId);
        LoginInfo loginInfo = sAccountManager.getLoginInfo();
        // A null login contributes an empty user id, so every such case shares one cache file per
        // language and color.
        final String watermaskFileName = WATER_MASK_FILE_PREFIX + (loginInfo == null ? "" : loginInfo.getUserId()) + getLanguageTag() + "_" + color + KEY_JPG_FILE_SUFFIX;
        String waterMarkText = getMarkText(chatter);
        generateBgDrawableImpl(context, waterMarkText, color, watermaskFileName, callback);
    }

    /**
     * 获取语言标签(小写原语言)
     */
    private static String getLanguageTag() {
        // When the locale or its language is missing, the default locale's language is returned as
        // is, without lowercasing; the tag goes straight into cache names, so changing language
        // selects a different file.
        Locale supportLocale = sLanguageSettingService.getCurrentLocale();
        if (supportLocale == null || TextUtils.isEmpty(supportLocale.getLanguage())) {
            Log.e(TAG, "get language tag failed: locale is null");
            return sLanguageSettingService.getDefaultLocale().getLanguage();
        }
        return supportLocale.getLanguage().toLowerCase();
    }

    /**
     * 获取水印文字
     */
    private static String getMarkText(Chatter chatter) {
        LoginInfo loginInfo = sAccountManager.getLoginInfo();
        String contactPoint = loginInfo == null ? "" : loginInfo.getContactPoint();
        if (isEmail(contactPoint)) {
            return sChatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME) + TWO_BLANK + contactPoint.substring(0, contactPoint.indexOf('@'));
        } else if (contactPoint.length() > 4) {
            return sChatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME) + TWO_BLANK + contactPoint.substring(contactPoint.length() - 4);
        } else {
            Log.e("getMarkText failed: ", new Throwable("login telephone number length < 4"), true);
            return sChatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME) + SIX_BLANK;
        }
    }

    /**
     * On a cache miss the text is rendered at 14 dp, written to the cache directory, and only
     * after the save reports success is the in-memory bitmap wrapped and handed to the callback.
     */
    private static void generateBgDrawableImpl(final Context context, final String markText, final @ColorInt int color, final String watermaskFileName, final IGetDataCallback<Drawable> callback) {
        // The file name encodes user, language and color, so a change in any of them leads to a
        // fresh render instead of reusing an older file.
        if (!isWaterMarkFileExits(context, watermaskFileName)) {
            final Bitmap waterMarkTextBitmap = createWaterMarkBitmap(context, markText, 14, color);
            FileUtil.saveFile(context, waterMarkTextBitmap, getWatermarkDirPath(context) + watermaskFileName, new FileUtil.OnFileSaveListener() {
                @Override
                public void onFileSaveSuccess(String path) {
                    BitmapDrawable waterMarkDrawable = generateWaterMarkDrawable(context, waterMarkTextBitmap);
                    callback.onSuccess(waterMarkDrawable);
                }

                @Override
                public void onFailSaveFailed(Throwable throwable) {
                    Log.e(throwable.getMessage());
                    callback.onError(new ErrorResult(throwable.getMessage()));
                }
            });
        } else {
            try {
                String filePath = getWatermarkFilePath(context, watermaskFileName);
                if (filePath == null) {
                    callback.onSuccess(null);
                } else {
                    FileInputStream fis = new FileInputStream(filePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 matches the config the bitmap is rendered with; a JPG carries no
                    // alpha, so nothing is lost by skipping ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
                    BitmapDrawable waterMarkDrawable = generateWaterMarkDrawable(context, bitmap);
                    callback.onSuccess(waterMarkDrawable);
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                // A missing or unreadable file is reported through onSuccess with a null drawable,
                // not onError, so callers must accept null.
                Log.e(e.getMessage(), e);
                callback.onSuccess(null);
            } catch (IOException e) {
                Log.e(e.getMessage(), e);
                callback.onSuccess(null);
            }
        }
    }

    /**
     * 设置水印背景
     */
    public static void setWaterMarkTextBg(final View view, final Context context, String userName, @ColorRes int colorId) {
        // Same text rules as getMarkText, but the caller passes the name directly and the result
        // is applied to the view; the cache name leaves out userName, so a file already rendered
        // for this user, language and color is reused whatever name is passed.
        LoginInfo loginInfo = sAccountManager.getLoginInfo();
        String contactPoint = loginInfo == null ? "" : loginInfo.getContactPoint();
        int color = UIUtils.getColor(context, colorId);
        final String watermaskFileName = WATER_MASK_FILE_PREFIX + (loginInfo == null ? "" : loginInfo.getUserId()) + getLanguageTag() + "_" + color + KEY_JPG_FILE_SUFFIX;
        String waterMarkText;
        if (isEmail(contactPoint)) {
            waterMarkText = userName + TWO_BLANK + contactPoint.substring(0, contactPoint.indexOf('@'));
        } else if (contactPoint.length() > 4) {
            waterMarkText = userName + TWO_BLANK + contactPoint.substring(contactPoint.length() - 4);
        } else {
            Log.e("setWaterMarkTextBg failed: ", new Throwable("login telephone number length < 4"), true);
            waterMarkText = userName + SIX_BLANK;
        }
        // The grey resource color becomes the background whenever saving or reading the watermark
        // fails.
        setWaterMarkTextBg(view, context, waterMarkText, color, UIUtils.getColor(context, R.color.lkui_grey_1), watermaskFileName);
    }

    /**
     * 创建水印图片
     *
     * @param message   用于生成位图的文本
     * @param textSize  字体大小
     * @param textColor 背景颜色
     */
    private static Bitmap createWaterMarkBitmap(Context context, String message, int textSize, int textColor) {
        // 少于10个字符的文本使用短文本的渲染逻辑
        if (message.length() < 10) {
            return createShortWaterMarkTextBitmap(context, message, textSize, textColor);
        } else {
            // The long layout measures the text with the paint, so its tile width follows the
            // rendered width rather than a per-character estimate.
            return createLongWaterMarkTextBitmap(context, message, textSize, textColor);
        }
    }

    /**
     * 设置水印背景
     *
     * @param context      上下文
     * @param message      文本内容
     * @param color        背景颜色
     * @param defaultColor 水印不可用时的背景颜色
     */
    private static void setWaterMarkTextBg(final View view, final Context context, final String message, final @ColorInt int color, final int defaultColor, final String watermaskFileName) {
        // Mirrors generateBgDrawableImpl but writes to the view; the cache-hit branch decodes with
        // default bitmap options instead of requesting RGB_565.
        if (!isWaterMarkFileExits(context, watermaskFileName)) {
            final Bitmap waterMarkBitmap = createWaterMarkBitmap(context, message, 14, color);
            FileUtil.saveFile(context, waterMarkBitmap, getWatermarkDirPath(context) + watermaskFileName,
                    new FileUtil.OnFileSaveListener() {
                        @Override
                        public void onFileSaveSuccess(String path) {
                            // The watermark background is set only from this listener, after the
                            // save has reported success.
                            BitmapDrawable waterMarkDrawable = generateWaterMarkDrawable(context, waterMarkBitmap);
                            view.setBackground(waterMarkDrawable);
                        }

                        @Override
                        public void onFailSaveFailed(Throwable throwable) {
                            Log.e(throwable.getMessage());
                            view.setBackgroundColor(defaultColor);
                        }
                    });
        } else {
            try {
                String filePath = getWatermarkFilePath(context, watermaskFileName);
                if (filePath == null) {
                    view.setBackgroundColor(defaultColor);
                } else {
                    FileInputStream fis = new FileInputStream(filePath);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    BitmapDrawable waterMarkDrawable = generateWaterMarkDrawable(context, bitmap);
                    view.setBackground(waterMarkDrawable);
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                Log.e(e.getMessage(), e);
                view.setBackgroundColor(defaultColor);
            } catch (IOException e) {
                Log.e(e.getMessage(), e);
                view.setBackgroundColor(defaultColor);
            }
        }
    }

    /**
     * REPEAT on both axes tiles the small bitmap across whatever bounds the view gives the
     * drawable; the target density is set to the device dpi so the tile is scaled against the
     * screen's density.
     */
    private static BitmapDrawable generateWaterMarkDrawable(Context context, Bitmap bitmap) {
        BitmapDrawable waterMarkDrawable = new BitmapDrawable(bitmap);
        waterMarkDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        waterMarkDrawable.setDither(true);
        waterMarkDrawable.setTargetDensity(DeviceUtils.getDensityDpi(context));
        return waterMarkDrawable;
    }

    /**
     * True only when getWatermarkFilePath finds the file, since it reports a missing file as an
     * empty string.
     */
    private static boolean isWaterMarkFileExits(Context context, String watermaskFileName) {
        return !TextUtils.isEmpty(getWatermarkFilePath(context, watermaskFileName));
    }

    /**
     * 创建短文本水印背景图
     *
     * @param context   上下文
     * @param message   文本内容
     * @param textColor 背景颜色
     */
    private static Bitmap createShortWaterMarkTextBitmap(Context context, String message, int textSize, int textColor) {
        final double ANGLE = Math.PI / 12;// 水印旋转角度，目前是旋转15度
        final double HEIGHT = 60;// 重复渲染水印的高度
        final double PORTRAIT_MESSAGE_WIDTH = 21.3;// message width per character in portrait screenmode
        final double H = 7.1;// 每个字符对应的水印文案长度
        final int WATERMARK_TIMES = 4; // 渲染重复次数
        int startX = 10;

        // The first five characters count once and the rest twice; e.g. 8 characters gives
        // (8-5)*2+5 = 11.
        int MESSAGE_LENGTH = (message.length() - 5) * 2 + 5; //message的字符宽度
        // Tile width in dp is HEIGHT's horizontal share plus a tilted text line's width; for 11,
        // 60*sin15°≈15.5 plus 21.3*11*cos15°≈226.3, truncated to 241.
        final int BITMAP_WIDTH = (int) (HEIGHT * Math.sin(ANGLE) + PORTRAIT_MESSAGE_WIDTH * MESSAGE_LENGTH * Math.cos(ANGLE));
        // Height spans four times the rise across the full width: 241*tan15°*4≈258.3, truncated to
        // 258.
        final int BITMAP_HEIGHT = (int) (BITMAP_WIDTH * Math.tan(ANGLE) * WATERMARK_TIMES);

        // Width and height are converted from dp to pixels here, while all later coordinates stay
        // in dp until drawWaterMarkTextOnPath converts them.
        Bitmap waterMarkBitmap = Bitmap.createBitmap(UIUtils.dp2px(context, BITMAP_WIDTH), UIUtils.dp2px(context, BITMAP_HEIGHT), Bitmap.Config.RGB_565);
        Canvas canvas = getWaterMarkCanvas(waterMarkBitmap, textColor);
        Paint paint = getWaterMarkPaint(context, textSize);

        // The path length in dp (11*7.1 = 78.1 in the example) is projected onto both axes, about
        // 75.4 across and 20.2 up, so each path rises at ANGLE.
        double lineLength = MESSAGE_LENGTH * H;
        final double H_IN_X_AXIS = lineLength * Math.cos(ANGLE);
        final double H_IN_Y_AXIS = lineLength * Math.sin(ANGLE);

        // start x
        final double FIRST_ROW_X = Math.sin(ANGLE) * startX;
        // BITMAP_WIDTH is an int, so BITMAP_WIDTH / 3 uses integer division: 241 gives 80 and
        // 2*241/3 gives 160, putting the columns near x 2.6, 82.6 and 162.6.
        final double FIRST_ROW_X_STOP = FIRST_ROW_X + H_IN_X_AXIS;
        final double SECOND_ROW_X = FIRST_ROW_X + BITMAP_WIDTH / 3;
        final double SECOND_ROW_X_STOP = SECOND_ROW_X + H_IN_X_AXIS;
        final double THIRD_ROW_X = FIRST_ROW_X + 2 * BITMAP_WIDTH / 3;
        final double THIRD_ROW_X_STOP = THIRD_ROW_X + H_IN_X_AXIS;

        // firstFirst row
        final double FIRST_FIRST_ROW_Y = BITMAP_HEIGHT / 2 - 0.7;//以高度的1/2处为中心分割
        // Each column draws two copies, one from mid-height and one from the bottom edge, half a
        // tile apart so the pattern continues when the drawable repeats vertically; with 258 these
        // start at y 128.3 and 257.3.
        final double FIRST_FIRST_ROW_Y_STOP = FIRST_FIRST_ROW_Y - H_IN_Y_AXIS;
        drawWaterMarkTextOnPath(context, canvas, message, new WaterMarkPathCoordinate(FIRST_ROW_X, FIRST_FIRST_ROW_Y, FIRST_ROW_X_STOP, FIRST_FIRST_ROW_Y_STOP), paint);
        // secondFirst row
        final double SECOND_FIRST_ROW_Y = BITMAP_HEIGHT - 0.7;
        final double SECOND_FIRST_ROW_Y_STOP = SECOND_FIRST_ROW_Y - H_IN_Y_AXIS;
        drawWaterMarkTextOnPath(context, canvas, message, new WaterMarkPathCoordinate(FIRST_ROW_X, SECOND_FIRST_ROW_Y, FIRST_ROW_X_STOP, SECOND_FIRST_ROW_Y_STOP), paint);
        // firstSecond row
        final double FIRST_SECOND_ROW_Y = FIRST_FIRST_ROW_Y - (BITMAP_WIDTH / 3) * Math.tan(ANGLE) - BITMAP_HEIGHT / 4;
        final double FIRST_SECOND_ROW_Y_STOP = FIRST_SECOND_ROW_Y - H_IN_Y_AXIS;
        drawWaterMarkTextOnPath(context, canvas, message, new WaterMarkPathCoordinate(SECOND_ROW_X, FIRST_SECOND_ROW_Y, SECOND_ROW_X_STOP, FIRST_SECOND_ROW_Y_STOP), paint);
        // secondSecond row
        final double SECOND_SECOND_ROW_Y = SECOND_FIRST_ROW_Y - (BITMAP_WIDTH / 3) * Math.tan(ANGLE) - BITMAP_HEIGHT / 4;
        final double SECOND_SECOND_ROW_Y_STOP = SECOND_SECOND_ROW_Y - H_IN_Y_AXIS;
        drawWaterMarkTextOnPath(context, canvas, message, new WaterMarkPathCoordinate(SECOND_ROW_X, SECOND_SECOND_ROW_Y, SECOND_ROW_X_STOP, SECOND_SECOND_ROW_Y_STOP), paint);
        // firstThird row
        final double FIRST_THIRD_ROW_Y = FIRST_FIRST_ROW_Y - (BITMAP_WIDTH * 2 / 3) * Math.tan(ANGLE);
        final double FIRST_THIRD_ROW_Y_STOP = FIRST_THIRD_ROW_Y - H_IN_Y_AXIS;
        drawWaterMarkTextOnPath(context, canvas, message, new WaterMarkPathCoordinate(THIRD_ROW_X, FIRST_THIRD_ROW_Y, THIRD_ROW_X_STOP, FIRST_THIRD_ROW_Y_STOP), paint);
        // secondThird row
        final double SECOND_THIRD_ROW_Y = SECOND_FIRST_ROW_Y - (BITMAP_WIDTH * 2 / 3) * Math.tan(ANGLE);
        final double SECOND_THIRD_ROW_Y_STOP = SECOND_THIRD_ROW_Y - H_IN_Y_AXIS;
        drawWaterMarkTextOnPath(context, canvas, message, new WaterMarkPathCoordinate(THIRD_ROW_X, SECOND_THIRD_ROW_Y, THIRD_ROW_X_STOP, SECOND_THIRD_ROW_Y_STOP), paint);


        canvas.save();
        canvas.restore();
        return waterMarkBitmap;
    }

    /**
     * 创建长文本水印背景图
     *
     * @param context   上下文
     * @param message   文本内容
     * @param textColor 背景颜色
     */
    private static Bitmap createLongWaterMarkTextBitmap(Context context, String message, int textSize, int textColor) {
        final double ANGLE = Math.PI / 12;// 水印旋转角度，目前是旋转15度
        final double H = 10;// 每行水印之间的距离

        Paint paint = getWaterMarkPaint(context, textSize);
        // measureText returns pixels, so the width is converted to dp to share units with every
        // other coordinate here.
        double HEIGHT = UIUtils.px2dp(context, paint.measureText(message));// 文本宽度
        double startX = Math.sin(ANGLE) * 10;
        int startY = 40;

        // Each column step is the text's projection plus the 10 dp gap; e.g. a 200 dp text gives
        // an X step of 200*cos15°+10≈203.2 and a rise of 200*sin15°+10≈61.8.
        final double H_IN_Y_AXIS = Math.sin(ANGLE) * HEIGHT + H;
        final double H_IN_X_AXIS = HEIGHT * Math.cos(ANGLE) + H;

        // The tile holds exactly five columns, about 5*203.2≈1016 dp in the example.
        final double BITMAP_WIDTH = 5 * H_IN_X_AXIS;

        // The height is passed straight to createBitmap as the screen height, not converted from
        // dp like the width.
        Bitmap waterMarkBitmap = Bitmap.createBitmap(UIUtils.dp2px(context, (float) BITMAP_WIDTH), DeviceUtils.getScreenHeight(context), Bitmap.Config.RGB_565);
        Canvas canvas = getWaterMarkCanvas(waterMarkBitmap, textColor);
        // The first column has ten copies starting at y 40, 140, … 940 dp; they are kept because
        // the next column places itself from their end points.
        List<WaterMarkPathCoordinate> firstFirstRow = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            WaterMarkPathCoordinate coordinate = new WaterMarkPathCoordinate();
            coordinate.setStartY(startY + i * 100);
            coordinate.setStartX(startX);
            coordinate.setEndY(coordinate.getStartY() - H_IN_Y_AXIS);
            coordinate.setEndX(coordinate.getStartX() + H_IN_X_AXIS);
            firstFirstRow.add(coordinate);
            drawWaterMarkTextOnPath(context, canvas, message, coordinate, paint);
        }

        List<WaterMarkPathCoordinate> firstSecondRow = new ArrayList<>();
        // Both branches give end(i)+50, since first-column ends lie 100 dp apart: the midpoint of
        // neighbours and 1.5*end(i)-0.5*end(i-1) coincide, so each copy starts 50 dp below a
        // first-column end.
        for (int i = 0; i < 9; i++) {
            WaterMarkPathCoordinate coordinate = new WaterMarkPathCoordinate();
            if (i < 6) {
                coordinate.setStartY((firstFirstRow.get(i).getEndY() + firstFirstRow.get(i + 1).getEndY()) / 2);
            } else {
                coordinate.setStartY(3.0 / 2 * firstFirstRow.get(i).getEndY() - firstFirstRow.get(i - 1).getEndY() / 2.0);
            }
            coordinate.setStartX(startX + H_IN_X_AXIS);
            coordinate.setEndY(coordinate.getStartY() - H_IN_Y_AXIS);
            coordinate.setEndX(coordinate.getStartX() + H_IN_X_AXIS);
            firstSecondRow.add(coordinate);
            drawWaterMarkTextOnPath(context, canvas, message, coordinate, paint);
        }

        List<WaterMarkPathCoordinate> firstThirdRow = new ArrayList<>();
        // Each column has one copy fewer than the one before, so the i+1 lookup always stays
        // inside the previous list; here each start is the midpoint of two second-column ends.
        for (int i = 0; i < 8; i++) {
            WaterMarkPathCoordinate coordinate = new WaterMarkPathCoordinate();
            coordinate.setStartY((firstSecondRow.get(i).getEndY() + firstSecondRow.get(i + 1).getEndY()) / 2);
            coordinate.setStartX(startX + H_IN_X_AXIS * 2);
            coordinate.setEndY(coordinate.getStartY() - H_IN_Y_AXIS);
            coordinate.setEndX(coordinate.getStartX() + H_IN_X_AXIS);
            firstThirdRow.add(coordinate);
            drawWaterMarkTextOnPath(context, canvas, message, coordinate, paint);
        }

        List<WaterMarkPathCoordinate> firstForthRow = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            WaterMarkPathCoordinate coordinate = new WaterMarkPathCoordinate();
            // With third-column ends 100 dp apart, 1.5*end(i)-0.5*end(i+1) equals end(i)-50, so
            // this column starts 50 dp above each third-column end.
            coordinate.setStartY(3.0 / 2 * firstThirdRow.get(i).getEndY() - firstThirdRow.get(i + 1).getEndY() / 2);
            coordinate.setStartX(startX + H_IN_X_AXIS * 3);
            coordinate.setEndY(coordinate.getStartY() - H_IN_Y_AXIS);
            coordinate.setEndX(coordinate.getStartX() + H_IN_X_AXIS);
            firstForthRow.add(coordinate);
            drawWaterMarkTextOnPath(context, canvas, message, coordinate, paint);
        }

        // The fifth column starts midway between adjacent fourth-column ends; its coordinates are
        // not kept because no column follows.
        for (int i = 0; i < 6; i++) {
            WaterMarkPathCoordinate coordinate = new WaterMarkPathCoordinate();
            coordinate.setStartY((firstForthRow.get(i).getEndY() + firstForthRow.get(i + 1).getEndY()) / 2);
            coordinate.setStartX(startX + H_IN_X_AXIS * 4);
            coordinate.setEndY(coordinate.getStartY() - H_IN_Y_AXIS);
            coordinate.setEndX(coordinate.getStartX() + H_IN_X_AXIS);
            drawWaterMarkTextOnPath(context, canvas, message, coordinate, paint);
        }

        canvas.save();
        canvas.restore();
        return waterMarkBitmap;
    }

    /**
     * Coordinates are truncated to whole dp before conversion to pixels, and the text starts at
     * the path start with no horizontal or vertical offset.
     */
    private static void drawWaterMarkTextOnPath(Context context, Canvas canvas, String message, WaterMarkPathCoordinate coordinate, Paint paint) {
        Path path = new Path();
        path.moveTo(UIUtils.dp2px(context, (int) coordinate.getStartX()), UIUtils.dp2px(context, (int) coordinate.getStartY()));
        path.lineTo(UIUtils.dp2px(context, (int) coordinate.getEndX()), UIUtils.dp2px(context, (int) coordinate.getEndY()));
        canvas.drawTextOnPath(message, path, 0, 0, paint);
    }

    /**
     * setAlpha must follow setColor, which also sets alpha; 30 of 255 keeps the grey text faint
     * over the fill, and textSize is taken in dp (14 at both call sites).
     */
    private static Paint getWaterMarkPaint(Context context, int textSize) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.lkui_grey_5));
        paint.setAlpha(30);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(UIUtils.dp2px(context, textSize));
        return paint;
    }

    /**
     * Fills the whole bitmap with the given color before any text is drawn; this value is the
     * tile's background.
     */
    private static Canvas getWaterMarkCanvas(Bitmap bitmap, int textColor) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(textColor);
        return canvas;
    }

    /**
     * Null or empty input returns false before matching, so the blank contact point used when
     * there is no login is accepted.
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Returns the full path only when the file is present, otherwise an empty string; the
     * directory lookup runs on each call.
     */
    private static String getWatermarkFilePath(Context context, String fileName) {
        String path = getWatermarkDirPath(context) + fileName;
        if (FileUtils.isFileExists(path)) {
            return path;
        } else {
            return "";
        }
    }

    /**
     * createDirs is called on every lookup, before any save or existence check uses the returned
     * path.
     */
    private static String getWatermarkDirPath(Context context) {
        String watermarkDir = FilePathUtils.getCacheDirPath(context) + "/avatar/";
        FileUtils.createDirs(watermarkDir);
        return watermarkDir;
    }

    /**
     * Start and end of one text baseline in dp; in both layouts the end lies to the right of and
     * above the start.
     */
    static class WaterMarkPathCoordinate {
        private double startX;
        private double startY;
        private double endX;
        private double endY;

        public WaterMarkPathCoordinate(double startX, double startY, double endX, double endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }

        public WaterMarkPathCoordinate() {
        }

        public double getStartX() {
            return startX;
        }

        public void setStartX(double startX) {
            this.startX = startX;
        }

        public double getStartY() {
            return startY;
        }

        public void setStartY(double startY) {
            this.startY = startY;
        }

        public double getEndX() {
            return endX;
        }

        public void setEndX(double endX) {
            this.endX = endX;
        }

        public double getEndY() {
            return endY;
        }

        public void setEndY(double endY) {
            this.endY = endY;
        }
    }

}
