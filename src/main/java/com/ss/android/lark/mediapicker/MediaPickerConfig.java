/*
 * Holds every option of a picker session as public fields with defaults, and moves them between
 * components as a Parcelable. The builder fills a private instance, and build hands out a fresh
 * copy made by the copy constructor. The parcel constructor and writeToParcel must keep the same
 * field order and encodings, so a new field has to go in at the same position in both.
 */
package com.ss.android.lark.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.lark.mediapicker.entity.LocalMedia;

import java.util.ArrayList;

public class MediaPickerConfig implements Parcelable {

    public boolean showCamera = true; //是否显示拍照
    public boolean enablePreview = false;

    /**
     * Defaults allow one to nine selected items.
     */
    public int maxCount = 9;
    public int minCount = 1;
    public int cropWidth;
    public int cropHeight;
    public int cropAspect;
    public int columnCount = 3;
    public boolean enableCrop = false;
    public boolean enableGif = false;
    public boolean enableVideo = false;
    public boolean enableOriginal = false; //原图

    public Class<?> cropActivity;
    public Class<?> previewActivity;

    public boolean showPreviewButton = true;
    public boolean needCompress; //压缩
    public boolean showDoneButton = true;
    public int requestCode = 0;

    public int mode = 1;

    public String title = "";
    public String hint = "";

    /**
     * Starts as an empty list, and the copy constructor keeps this list when the source's list is
     * null.
     */
    public ArrayList<LocalMedia> selectedMedia = new ArrayList<>();


    public MediaPickerConfig() {
    }

    /**
     * Copies each field. selectedMedia is shared by reference, not duplicated, so media added
     * through one config shows in the other; a null source list leaves this instance's own empty
     * list in place.
     */
    public MediaPickerConfig(MediaPickerConfig config) {
        this.showCamera = config.showCamera;
        this.enablePreview = config.enablePreview;
        this.maxCount = config.maxCount;
        this.minCount = config.minCount;
        this.cropWidth = config.cropWidth;
        this.cropHeight = config.cropHeight;
        this.cropAspect = config.cropAspect;
        this.columnCount = config.columnCount;
        this.enableCrop = config.enableCrop;
        this.enableGif = config.enableGif;
        this.enableVideo = config.enableVideo;
        this.enableOriginal = config.enableOriginal;
        this.cropActivity = config.cropActivity;
        this.previewActivity = config.previewActivity;
        if (config.selectedMedia != null) {
            this.selectedMedia = config.selectedMedia;
        }
        this.showPreviewButton = config.showPreviewButton;
        this.needCompress = config.needCompress;
        this.showDoneButton = config.showDoneButton;
        this.requestCode = config.requestCode;
        this.title = config.title;
        this.hint = config.hint;
        this.mode = config.mode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any nonzero byte becomes
     * true. Reading one field out of place shifts every later read.
     */
    protected MediaPickerConfig(Parcel in) {
        showCamera = in.readByte() != 0;
        enablePreview = in.readByte() != 0;
        maxCount = in.readInt();
        minCount = in.readInt();
        cropWidth = in.readInt();
        cropHeight = in.readInt();
        cropAspect = in.readInt();
        columnCount = in.readInt();
        enableCrop = in.readByte() != 0;
        enableGif = in.readByte() != 0;
        enableVideo = in.readByte() != 0;
        enableOriginal = in.readByte() != 0;
        // The two activity classes travel as serialized Class objects and are cast back here.
        cropActivity = (Class<?>) in.readSerializable();
        previewActivity = (Class<?>) in.readSerializable();
        showPreviewButton = in.readByte() != 0;
        needCompress = in.readByte() != 0;
        showDoneButton = in.readByte() != 0;
        requestCode = in.readInt();
        mode = in.readInt();
        title = in.readString();
        hint = in.readString();
        // Each element is rebuilt through LocalMedia's own CREATOR.
        selectedMedia = in.createTypedArrayList(LocalMedia.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as one byte, 1 for true and 0 for false, which matches the nonzero
        // test on read.
        dest.writeByte((byte) (showCamera ? 1 : 0));
        dest.writeByte((byte) (enablePreview ? 1 : 0));
        dest.writeInt(maxCount);
        dest.writeInt(minCount);
        dest.writeInt(cropWidth);
        dest.writeInt(cropHeight);
        dest.writeInt(cropAspect);
        dest.writeInt(columnCount);
        dest.writeByte((byte) (enableCrop ? 1 : 0));
        dest.writeByte((byte) (enableGif ? 1 : 0));
        dest.writeByte((byte) (enableVideo ? 1 : 0));
        dest.writeByte((byte) (enableOriginal ? 1 : 0));
        dest.writeSerializable(cropActivity);
        dest.writeSerializable(previewActivity);
        dest.writeByte((byte) (showPreviewButton ? 1 : 0));
        dest.writeByte((byte) (needCompress ? 1 : 0));
        dest.writeByte((byte) (showDoneButton ? 1 : 0));
        dest.writeInt(requestCode);
        dest.writeInt(mode);
        dest.writeString(title);
        dest.writeString(hint);
        dest.writeTypedList(selectedMedia);
    }

    /**
     * Android looks up this static field by name to rebuild configs from a parcel; newArray only
     * sizes an empty array.
     */
    public static final Creator<MediaPickerConfig> CREATOR = new Creator<MediaPickerConfig>() {
        @Override
        public MediaPickerConfig createFromParcel(Parcel in) {
            return new MediaPickerConfig(in);
        }

        @Override
        public MediaPickerConfig[] newArray(int size) {
            return new MediaPickerConfig[size];
        }
    };

    /**
     * Chained setters for a subset of the options. Fields without a setter here keep their
     * defaults; for example, minCount stays 1 and mode stays 1.
     */
    public static class MediaPickerConfigBuilder {
        private MediaPickerConfig config;

        public MediaPickerConfigBuilder() {
            config = new MediaPickerConfig();
        }

        public MediaPickerConfigBuilder showCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        public MediaPickerConfigBuilder enablePreview(boolean enablePreview) {
            config.enablePreview = enablePreview;
            return this;
        }

        public MediaPickerConfigBuilder maxCount(int maxCount) {
            config.maxCount = maxCount;
            return this;
        }

        public MediaPickerConfigBuilder columnCount(int columnCount) {
            config.columnCount = columnCount;
            return this;
        }

        /**
         * Sets enableOriginal, so the setter name differs from the field name.
         */
        public MediaPickerConfigBuilder showOriginPhoto(boolean showOriginPhoto) {
            config.enableOriginal = showOriginPhoto;
            return this;
        }

        public MediaPickerConfigBuilder showVideo(boolean showVideo) {
            config.enableVideo = showVideo;
            return this;
        }

        public MediaPickerConfigBuilder enableCrop(boolean enableCrop) {
            config.enableCrop = enableCrop;
            return this;
        }

        public MediaPickerConfigBuilder cropActivity(Class<?> actCls) {
            config.cropActivity = actCls;
            return this;
        }

        public MediaPickerConfigBuilder previewActivity(Class<?> actCls) {
            config.previewActivity = actCls;
            return this;
        }

        /**
         * Returns a copy, so later setter calls on this builder do not change configs already
         * built; the selectedMedia list is still shared between them.
         */
        public MediaPickerConfig build() {
            return new MediaPickerConfig(config);
        }
    }
}
