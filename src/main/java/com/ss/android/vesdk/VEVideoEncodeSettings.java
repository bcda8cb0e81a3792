/*
 * Holds the video export settings: output kind, codec standard, profile, preset, rate-control mode
 * and its value, frame size, frame rate, time range, speed and an optional watermark. A Builder
 * creates the object with its defaults and edits its fields in place, and build hands back that
 * same object. The settings and each nested enum implement Parcelable so they can cross process
 * boundaries. Enums travel as their ordinal ints, and the settings write and read their fields in
 * one fixed order that both sides must keep in step.
 */
package com.ss.android.vesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VEVideoEncodeSettings implements Parcelable {
    /**
     * Output kind. It is written to a parcel as its ordinal, so reordering or inserting constants
     * changes how earlier parcels decode.
     */
    public enum COMPILE_TYPE implements Parcelable {
        COMPILE_TYPE_MP4, COMPILE_TYPE_GIF, COMPILE_TYPE_HIGH_GIF;

        public static final Creator<COMPILE_TYPE> CREATOR = new Creator<COMPILE_TYPE>() {
            @Override
            public COMPILE_TYPE createFromParcel(Parcel in) {
                // Indexes values() by the int that writeToParcel wrote; an int outside 0..2 throws
                // ArrayIndexOutOfBoundsException.
                return COMPILE_TYPE.values()[in.readInt()];
            }

            @Override
            public COMPILE_TYPE[] newArray(int size) {
                return new COMPILE_TYPE[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Codec standard. The settings keep it as a plain int ordinal in standard, so H264 is 0, H265
     * is 1 and MPEG4 is 2.
     */
    public enum ENCODE_STANDARD implements Parcelable {
        ENCODE_STANDARD_H264,           // H264
        ENCODE_STANDARD_H265,           // H265
        ENCODE_STANDARD_MPEG4;          // MPEG4

        public static final Creator<ENCODE_STANDARD> CREATOR = new Creator<ENCODE_STANDARD>() {
            @Override
            public ENCODE_STANDARD createFromParcel(Parcel in) {
                return ENCODE_STANDARD.values()[in.readInt()];
            }

            @Override
            public ENCODE_STANDARD[] newArray(int size) {
                return new ENCODE_STANDARD[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Profile, likewise kept as an int ordinal in profile; the default BASELINE is 0.
     */
    public enum ENCODE_PROFILE implements Parcelable {
        ENCODE_PROFILE_BASELINE,
        ENCODE_PROFILE_MAIN,
        ENCODE_PROFILE_HIGH;

        public static final Creator<ENCODE_PROFILE> CREATOR = new Creator<ENCODE_PROFILE>() {
            @Override
            public ENCODE_PROFILE createFromParcel(Parcel in) {
                return ENCODE_PROFILE.values()[in.readInt()];
            }

            @Override
            public ENCODE_PROFILE[] newArray(int size) {
                return new ENCODE_PROFILE[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Presets ordered from ULTRAFAST (ordinal 0) to PLACEBO (ordinal 9); the settings store only
     * the ordinal, in preset.
     */
    public enum ENCODE_PRESET implements Parcelable {
        ENCODE_LEVEL_ULTRAFAST,
        ENCODE_LEVEL_SUPERFAST,
        ENCODE_LEVEL_VERYFAST,
        ENCODE_LEVEL_FASTER,
        ENCODE_LEVEL_FAST,
        ENCODE_LEVEL_MEDIUM,
        ENCODE_LEVEL_SLOW,
        ENCODE_LEVEL_SLOWER,
        ENCODE_LEVEL_VERYSLOW,
        ENCODE_LEVEL_PLACEBO;

        public static final Creator<ENCODE_PRESET> CREATOR = new Creator<ENCODE_PRESET>() {
            @Override
            public ENCODE_PRESET createFromParcel(Parcel in) {
                return ENCODE_PRESET.values()[in.readInt()];
            }

            @Override
            public ENCODE_PRESET[] newArray(int size) {
                return new ENCODE_PRESET[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Rate-control mode; it decides which of bitrate, crf or qp Builder.setBitrate fills in.
     */
    public enum ENCODE_BITRATE_MODE implements Parcelable {
        ENCODE_BITRATE_ABR,
        ENCODE_BITRATE_CRF,
        ENCODE_BITRATE_QP,
        ENCODE_BITRATE_VBR;

        /**
         * Cached once, since values() returns a new array on each call.
         */
        private static final ENCODE_BITRATE_MODE[] values = ENCODE_BITRATE_MODE.values();
        /**
         * Maps an ordinal back to a mode, so 1 gives ENCODE_BITRATE_CRF; the caller must pass
         * 0..3, or ArrayIndexOutOfBoundsException is thrown.
         */
        public static ENCODE_BITRATE_MODE fromInteger(int value){
            return values[value];
        }

        public static final Creator<ENCODE_BITRATE_MODE> CREATOR = new Creator<ENCODE_BITRATE_MODE>() {
            @Override
            public ENCODE_BITRATE_MODE createFromParcel(Parcel in) {
                return ENCODE_BITRATE_MODE.values()[in.readInt()];
            }

            @Override
            public ENCODE_BITRATE_MODE[] newArray(int size) {
                return new ENCODE_BITRATE_MODE[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public long getFileSizeLimit() {
        return fileSizeLimit;
    }

    // Maximum file size
    private long fileSizeLimit = 5000000L;

    public COMPILE_TYPE compileType;

    public COMPILE_TYPE getCompileType() {
        return compileType;
    }

    // File start position
    private int startOffset = 0;
    // I frame interval
    private int keyFrameInterval = 2;
    // Output video time range
    private float startTime = 0;
    private float endTime = 0;

    public float getSpeed() {
        return speed;
    }

    private float speed = 1;                  // Speed control
    /**
     * One mutable object that Builder.setVideoSize writes into directly rather than replacing, and
     * that getVideoSize returns as this same instance.
     */
    private VESize videoSize = new VESize(576, 1024);

    public int getBitrateCap() {
        return bitrateCap;
    }

    public ENCODE_BITRATE_MODE getBitrateMode() {
        return bitrateMode;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getCrf() {
        return crf;
    }

    public int getQp() {
        return qp;
    }

    /**
     * Builder.setBitrate sets only the field that matches bitrateMode, and the others keep these
     * defaults, so bitrate stays 4194304 (4 * 1024 * 1024) after a CRF or QP setting.
     */
    private ENCODE_BITRATE_MODE bitrateMode = ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR;
    private int bitrate = 4 * 1024 * 1024;
    private int crf = 15;
    private int qp = 2;
    private int bitrateCap = -1;
    private int frameRate = 60;

    /**
     * Stored as ordinals rather than enums so they parcel as plain ints; all three defaults are
     * ordinal 0.
     */
    private int preset = VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST.ordinal(); // Preset
    private int standard = VEVideoEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_H264.ordinal(); // Encoding standard
    private int profile = VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_BASELINE.ordinal(); // Encoding profile
    /**
     * The field default is false, but the private constructor switches it to true, so builder-made
     * settings start with hardware encoding on.
     */
    private boolean hardwareEncode;
    private boolean smoothingEnabled;

    public int getStartOffset() {
        return startOffset;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public VESize getVideoSize() {
        return videoSize;
    }

    public boolean isHardwareEncode() {
        return hardwareEncode;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getPreset() {
        return preset;
    }

    public int getProfile() {
        return profile;
    }

    private boolean audioEnabled = false;
    /**
     * Assigned only in the parcel constructor, so settings made through Builder carry null here;
     * writeParcelable and readParcelable pass a null through as null.
     */
    private VEWatermarkParam watermark;

    /**
     * Field initializers run first, and then every field is overwritten in exactly the order
     * writeToParcel writes them. Adding, removing or reordering a field means changing both
     * methods together, or later values get read from the wrong offsets. Enum fields come back
     * through readParcelable, which uses each enum's CREATOR.
     */
    protected VEVideoEncodeSettings(Parcel in) {
        compileType = in.readParcelable(COMPILE_TYPE.class.getClassLoader());
        startOffset = in.readInt();
        keyFrameInterval = in.readInt();
        startTime = in.readFloat();
        endTime = in.readFloat();
        speed = in.readFloat();
        videoSize = in.readParcelable(VESize.class.getClassLoader());
        bitrateMode = in.readParcelable(ENCODE_BITRATE_MODE.class.getClassLoader());
        bitrate = in.readInt();
        bitrateCap = in.readInt();
        crf = in.readInt();
        qp = in.readInt();
        frameRate = in.readInt();
        preset = in.readInt();
        standard = in.readInt();
        profile = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads as true.
        hardwareEncode = in.readByte() != 0;
        smoothingEnabled = in.readByte() != 0;
        audioEnabled = in.readByte() != 0;
        fileSizeLimit = in.readLong();
        watermark = in.readParcelable(VEWatermarkParam.class.getClassLoader());
    }

    /**
     * Reached only through Builder. The field initializers have already set the same size and
     * bitrate again here, so the real changes are hardware encoding on and MP4 output.
     */
    private VEVideoEncodeSettings() {
        videoSize.width = 576;
        videoSize.height = 1024;
        bitrateCap = -1;
        bitrate = 4 * 1024 * 1024;
        hardwareEncode = true;
        compileType = COMPILE_TYPE.COMPILE_TYPE_MP4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VEWatermarkParam getWatermark() {
        return watermark;
    }

    /**
     * The flags i are passed on to nested parcelables. The order of these writes is the wire
     * layout that the parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(compileType, i);
        parcel.writeInt(startOffset);
        parcel.writeInt(keyFrameInterval);
        parcel.writeFloat(startTime);
        parcel.writeFloat(endTime);
        parcel.writeFloat(speed);
        parcel.writeParcelable(videoSize, i);
        parcel.writeParcelable(bitrateMode, i);
        parcel.writeInt(bitrate);
        parcel.writeInt(bitrateCap);
        parcel.writeInt(crf);
        parcel.writeInt(qp);
        parcel.writeInt(frameRate);
        parcel.writeInt(preset);
        parcel.writeInt(standard);
        parcel.writeInt(profile);
        parcel.writeByte((byte) (hardwareEncode ? 1 : 0));
        parcel.writeByte((byte) (smoothingEnabled ? 1 : 0));
        parcel.writeByte((byte) (audioEnabled ? 1 : 0));
        parcel.writeLong(fileSizeLimit);
        parcel.writeParcelable(watermark, i);
    }

    public static final Parcelable.Creator<VEVideoEncodeSettings> CREATOR = new Parcelable.Creator<VEVideoEncodeSettings>() {
        @Override
        public VEVideoEncodeSettings createFromParcel(Parcel in) {
            return new VEVideoEncodeSettings(in);
        }

        @Override
        public VEVideoEncodeSettings[] newArray(int size) {
            return new VEVideoEncodeSettings[size];
        }
    };

    public boolean isSmoothingEnabled() {
        return smoothingEnabled;
    }

    /**
     * Edits one settings object in place; each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private VEVideoEncodeSettings settings;
        private boolean hasHardwareEncode = false;
        private int scale = 1;

        public Builder setBitrateCap(int bitrateCap) {
            settings.bitrateCap = bitrateCap;
            return this;
        }

        /**
         * The meaning of the int depends on the mode: QP stores it in qp, CRF in crf, and VBR and
         * ABR both in bitrate. For example, setBitrate(ENCODE_BITRATE_CRF, 23) sets bitrateMode to
         * CRF and crf to 23 and leaves bitrate at its earlier value. A null mode throws
         * NullPointerException at the switch, after bitrateMode has already been set to null.
         */
        public Builder setBitrate(ENCODE_BITRATE_MODE bitrateMode, int bitrate) {
            settings.bitrateMode = bitrateMode;
            switch (bitrateMode) {
                case ENCODE_BITRATE_QP:
                    settings.qp = bitrate;
                    break;
                case ENCODE_BITRATE_CRF:
                    settings.crf = bitrate;
                    break;
                case ENCODE_BITRATE_VBR:
                case ENCODE_BITRATE_ABR:
                    settings.bitrate = bitrate;
                    break;
                // Unreachable with the four current constants; it fires only if a constant is
                // added without a case here.
                default:
                    throw new IllegalStateException(
                            "CompileTime BUG. Unhandled enum value " + bitrateMode.toString());
            }
            return this;
        }

        /**
         * Writes into the existing VESize, so anyone holding a reference from getVideoSize sees
         * the new size.
         */
        public Builder setVideoSize(int w, int h) {
            settings.videoSize.width = w;
            settings.videoSize.height = h;
            return this;
        }

        public Builder setKeyFrameInterval(int interval) {
            settings.keyFrameInterval = interval;
            return this;
        }

        public Builder setHardwareEncode(boolean enabled) {
            settings.hardwareEncode = enabled;
            hasHardwareEncode = true;
            return this;
        }

        public Builder() {
            settings = new VEVideoEncodeSettings();
        }

        /**
         * Returns the builder's own instance, not a copy, so setter calls made after build still
         * change the returned settings.
         */
        public VEVideoEncodeSettings build() {
            return settings;
        }
    }
}
