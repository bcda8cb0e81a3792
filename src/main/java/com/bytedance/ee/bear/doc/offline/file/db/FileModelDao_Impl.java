/*
 * Implements FileModelDao on a RoomDatabase. insert binds each FileModel's six fields into an
 * INSERT OR REPLACE statement inside one transaction. findByLocalUrl runs a parameterised query
 * and maps the first row back into a FileModel.
 */
package com.bytedance.ee.bear.doc.offline.file.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.List;

/**
 * Room's implementation of FileModelDao, written as Room's compiler writes it (no annotation
 * processing runs in this build).
 */
public class FileModelDao_Impl implements FileModelDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfFileModel;

    public FileModelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileModel = new EntityInsertionAdapter<FileModel>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE gives the DAO's REPLACE conflict rule. The column order must match
                // the bind indexes 1 to 6 below.
                return "INSERT OR REPLACE INTO `file_model`(`name`,`token`,`doc_url`,`path`,`local_url`,`net_url`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileModel value) {
                bindString(stmt, 1, value.getName());
                bindString(stmt, 2, value.getToken());
                bindString(stmt, 3, value.getDocUrl());
                bindString(stmt, 4, value.getPath());
                bindString(stmt, 5, value.getLocalUrl());
                bindString(stmt, 6, value.getNetUrl());
            }
        };
    }

    /**
     * A null field is bound as SQL NULL through bindNull and is not passed to bindString.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public long[] insert(List<FileModel> fileModels) {
        // One transaction covers the whole list, so all rows are stored or none are. When an
        // insert throws, setTransactionSuccessful is skipped and endTransaction rolls back. The
        // ids come back in list order.
        __db.beginTransaction();
        try {
            long[] ids = __insertionAdapterOfFileModel.insertAndReturnIdsArray(fileModels);
            __db.setTransactionSuccessful();
            return ids;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public FileModel findByLocalUrl(String localUrl) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM file_model WHERE local_url = ? LIMIT 1", 1);
        // A null url is bound as NULL, and since local_url = NULL matches no row in SQL, the
        // result is then null.
        if (localUrl == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, localUrl);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // When no row matches, the result is null.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            FileModel _item = new FileModel();
            // getColumnIndexOrThrow throws when the table lacks one of these columns.
            _item.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
            _item.setToken(_cursor.getString(_cursor.getColumnIndexOrThrow("token")));
            _item.setDocUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("doc_url")));
            _item.setPath(_cursor.getString(_cursor.getColumnIndexOrThrow("path")));
            _item.setLocalUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("local_url")));
            _item.setNetUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("net_url")));
            return _item;
        } finally {
            // The cursor is closed and the statement released on every exit, including the early
            // null return.
            _cursor.close();
            _statement.release();
        }
    }
}
