/*
 * Room entity for one offline file tied to a document: its local path, the document token and url,
 * the local url it was saved under, and, once uploaded, its server url. SelectFileManager creates
 * the rows and UploadImageHandler fills in netUrl after a successful upload.
 */
package com.bytedance.ee.bear.doc.offline.file.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

import org.jetbrains.annotations.NotNull;

/**
 * Rows are keyed by name plus token, so a name needs to be unique only within one document token.
 */
@Entity(tableName = FileModel.TABLE_NAME, primaryKeys = {FileModel.COLUMN_NAME, FileModel.COLUMN_TOKEN})
public class FileModel {

    public static final String TABLE_NAME = "file_model";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TOKEN = "token";

    @ColumnInfo(name = COLUMN_NAME)
    @NotNull
    private String name;
    @ColumnInfo(name = COLUMN_TOKEN)
    @NotNull
    private String token;
    @ColumnInfo(name = "doc_url")
    @NotNull
    private String docUrl;
    @ColumnInfo(name = "path")
    @NotNull
    private String path;
    // Marked @Ignore, so type is never stored; it only shows up in toString and has no setter
    // here.
    @Ignore
    private String type;
    @ColumnInfo(name = "local_url")
    private String localUrl;
    // Null until an upload succeeds; UploadImageHandler then saves it through updateFileModel and
    // later returns it without uploading again.
    @ColumnInfo(name = "net_url")
    private String netUrl;

    @NotNull
    public String getName() {
        return name;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getToken() {
        return token;
    }

    public void setToken(@NotNull String token) {
        this.token = token;
    }

    @NotNull
    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(@NotNull String docUrl) {
        this.docUrl = docUrl;
    }

    @NotNull
    public String getPath() {
        return path;
    }

    public void setPath(@NotNull String path) {
        this.path = path;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    // Lists every field, including the unstored type, using the column names as labels; the save
    // and upload paths use it for debug logging.
    @Override
    public String toString() {
        return "{" +
                "name='" + name + '\'' +
                ", token='" + token + '\'' +
                ", doc_url='" + docUrl + '\'' +
                ", path='" + path + '\'' +
                ", type='" + type + '\'' +
                ", local_url='" + localUrl + '\'' +
                ", net_url='" + netUrl + '\'' +
                '}';
    }
}
