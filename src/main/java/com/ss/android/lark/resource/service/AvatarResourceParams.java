/*
 * Holds the settings of one picture request as plain mutable fields, together with two enums that
 * each carry an integer number. forNumber turns a number back into a constant by scanning
 * values(), and a number with no match, such as 7 or -1, comes back as DEFAULT rather than null. A
 * new instance starts with DEFAULT cut type and format, zero width, height and quali, and noop
 * false.
 */
package com.ss.android.lark.resource.service;

/**
 * How a picture resource is asked for: its size, how it is cut, its format and quality.
 */
public class AvatarResourceParams {
    public enum CutType {
        DEFAULT(0), CENTER(1), TOP(2);

        /**
         * The integer this constant stands for. getNumber returns it and forNumber compares
         * against it.
         */
        private final int number;

        CutType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** DEFAULT for an unknown number. */
        public static CutType forNumber(int number) {
            for (CutType type : values()) {
                if (type.number == number) {
                    return type;
                }
            }
            return DEFAULT;
        }
    }

    public enum ImageFormat {
        DEFAULT(0), JPEG(1), PNG(2), WEBP(3);

        private final int number;

        ImageFormat(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** DEFAULT for an unknown number. */
        public static ImageFormat forNumber(int number) {
            for (ImageFormat format : values()) {
                if (format.number == number) {
                    return format;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Zero until set. The single-key getResources in ResourceService sets width and height to the
     * same size.
     */
    private int width;
    private int height;
    private CutType cutType = CutType.DEFAULT;
    private ImageFormat format = ImageFormat.DEFAULT;
    private int quali;
    private boolean noop;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public CutType getCutType() {
        return cutType;
    }

    /**
     * Stores whatever it is given, including null. DEFAULT is guaranteed only until a setter is
     * called.
     */
    public void setCutType(CutType cutType) {
        this.cutType = cutType;
    }

    public ImageFormat getFormat() {
        return format;
    }

    public void setFormat(ImageFormat format) {
        this.format = format;
    }

    public int getQuali() {
        return quali;
    }

    public void setQuali(int quali) {
        this.quali = quali;
    }

    /** Whether the picture is to be shown in grey. */
    public boolean isNoop() {
        return noop;
    }

    public void setNoop(boolean noop) {
        this.noop = noop;
    }
}
