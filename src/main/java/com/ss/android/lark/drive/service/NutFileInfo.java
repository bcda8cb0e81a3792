package com.ss.android.lark.drive.service;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * A file or folder of the user's cloud drive (NutStore). Type 1 is a folder, type 0 a file. Two
 * infos are the same entry when their paths are equal; folders sort before files, then by name.
 */
public class NutFileInfo implements Serializable, Comparable<NutFileInfo> {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_FOLDER = 1;

    private String name;
    private String path;
    private int type;
    private long sizeBytes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public void setSizeBytes(Long sizeBytes) {
        this.sizeBytes = sizeBytes == null ? 0 : sizeBytes;
    }

    @Override
    public int compareTo(@NonNull NutFileInfo other) {
        if (type != other.type) {
            return type == TYPE_FOLDER ? -1 : (other.type == TYPE_FOLDER ? 1 : type - other.type);
        }
        String left = name == null ? "" : name;
        String right = other.name == null ? "" : other.name;
        return left.compareToIgnoreCase(right);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NutFileInfo)) {
            return false;
        }
        NutFileInfo that = (NutFileInfo) o;
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
