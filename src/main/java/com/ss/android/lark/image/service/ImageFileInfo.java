package com.ss.android.lark.image.service;

import java.io.File;

/**
 * A picture file ready to send, with its pixel size.
 */
public class ImageFileInfo {
    private final File file;
    private final int width;
    private final int height;

    /**
     * size is {width, height}; a null or short array gives 0.
     */
    public ImageFileInfo(File file, int[] size) {
        this.file = file;
        this.width = size != null && size.length > 0 ? size[0] : 0;
        this.height = size != null && size.length > 1 ? size[1] : 0;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return file == null ? null : file.getPath();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
