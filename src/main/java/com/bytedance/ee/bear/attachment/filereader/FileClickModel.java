/*
 * Holds descriptive fields for one file as a mutable, serializable bean: string identifiers, name,
 * MIME type, mount token and mount point, plus a numeric size and type. Callers fill it through
 * setters and read it back through matching getters, with no validation or derived state between
 * them.
 */
package com.bytedance.ee.bear.attachment.filereader;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so default Java serialization covers the whole state.
 */
public class FileClickModel implements Serializable {
    private String file_id;
    private String drive_file_key;
    private String file_name;
    private String file_mime_type;
    /**
     * A primitive long, so a model whose size was never set reports 0 rather than null.
     */
    private long file_size;
    /**
     * No range is enforced here, and an unset value reads back as 0.
     */
    private int type;
    private String mount_node_token;
    private String mount_point;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getDrive_file_key() {
        return drive_file_key;
    }

    public void setDrive_file_key(String drive_file_key) {
        this.drive_file_key = drive_file_key;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_mime_type() {
        return file_mime_type;
    }

    public void setFile_mime_type(String file_mime_type) {
        this.file_mime_type = file_mime_type;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMount_node_token() {
        return mount_node_token;
    }

    public void setMount_node_token(String mount_node_token) {
        this.mount_node_token = mount_node_token;
    }

    public String getMount_point() {
        return mount_point;
    }

    public void setMount_point(String mount_point) {
        this.mount_point = mount_point;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while size and type are not; a null name
        // prints as file_name='null'.
        return "FileClickModel{" +
                "file_id='" + file_id + '\'' +
                ", drive_file_key='" + drive_file_key + '\'' +
                ", file_name='" + file_name + '\'' +
                ", file_mime_type='" + file_mime_type + '\'' +
                ", file_size=" + file_size +
                ", type=" + type +
                ", mount_node_token='" + mount_node_token + '\'' +
                ", mount_point='" + mount_point + '\'' +
                '}';
    }
}
