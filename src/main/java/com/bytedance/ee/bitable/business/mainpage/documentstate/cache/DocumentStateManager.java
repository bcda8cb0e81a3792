/*
 * Keeps the last table and view a user had open in each document, keyed by token and userId, in
 * either a Room database (mode 1) or a disk LRU cache (mode 2). initialize must run before
 * getInstance, and the mode picked there decides which store every later read and write uses.
 * Writes pass through saveDocumentState into a queue on a dedicated HandlerThread, so saveData
 * runs one call at a time off the caller's thread. Reads are either synchronous
 * (loadDocumentState, getDocumentStateDirectly) or wrapped in a Flowable. terminate stops the
 * write thread and closes the disk cache.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate.cache;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.business.mainpage.documentstate.DocumentState;
import com.bytedance.ee.bitable.business.mainpage.documentstate.cache.disklrucache.DiskLruCache;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ProcessUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

public class DocumentStateManager {
    /**
     * Guards only the assignment in initialize; getInstance reads instance without taking it.
     */
    private static final Object lock = new Object();

    private static DocumentStateManager instance;

    private Context context;

    /**
     * Built only in mode 1; stays null otherwise.
     */
    private DocumentStateDatabase database;

    /**
     * Opened only in mode 2, and stays null if opening fails.
     */
    private DiskLruCache diskLruCache = null;

    /**
     * Bound to handlerThread's looper, so every queued save runs there in arrival order.
     */
    private UpdateHandler updateHandler;

    private HandlerThread handlerThread;

    // 1 = Room database, 2 = disk LRU cache
    private int storageMode;

    private static final String TAG = "DOCUMENT_STATE_TAG";

    /**
     * Any exception during setup is logged and swallowed, so the instance can exist with a null
     * database or cache.
     */
    private DocumentStateManager(Context context, int storageModeIn) {
        this.context = context;
        try {
            this.storageMode = storageModeIn;
            handlerThread = new HandlerThread("[DOCUMENT_STATE_UPDATE_THREAD]" + this);
            handlerThread.start();
            // HandlerThread.getLooper waits until the started thread has its looper, which is why
            // start comes first.
            Looper looper = handlerThread.getLooper();
            updateHandler = new UpdateHandler(looper);
            if (this.storageMode == 1) {
                RoomDatabase.Callback callback = new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        Log.logDebug(TAG, "onCreate: ");
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                        Log.logDebug(TAG, "onOpen: ");
                    }
                };
                // Room's build does not open the file; the onCreate/onOpen callbacks fire on the
                // first query.
                database = Room.databaseBuilder(this.context,
                        DocumentStateDatabase.class,
                        ProcessUtil.appendProcessSuffix(context, "bitable_document_state.db"))
                        .addCallback(callback)
                        .build();
            } else if (this.storageMode == 2) {
                initDiskLruCache("bitable_documentstate_cache");
            }
        } catch (Exception e) {
            Log.logError(TAG, "OfflineDataManager: ", e);
        }
    }

    /**
     * Each call replaces instance with a freshly built manager and its own handler thread; the
     * previous one is not terminated here.
     */
    public static void initialize(Context context, int storageMode) {
        Log.logDebug(TAG, "load: ");
        synchronized (lock) {
            Log.logDebug(TAG, "load: new");
            instance = new DocumentStateManager(context, storageMode);
        }
    }

    /**
     * Throws when initialize has not run yet.
     */
    public static DocumentStateManager getInstance() throws Exception {
        if (instance == null) {
            throw new RuntimeException("data base no init");
        }
        return instance;
    }

    /**
     * An empty or null URL gives an empty DocumentState, and a missing parameter leaves that id
     * null. For example "…?table=t1&view=v1" yields tableId t1 and viewId v1.
     */
    public static DocumentState parseUrlParam(String url) {
        DocumentState result = new DocumentState();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String tableId = uri.getQueryParameter("table");
            String viewId = uri.getQueryParameter("view");
            result.setTableId(tableId);
            result.setViewId(viewId);
        }
        Log.logWarn(TAG, "parseUrlParam: result=" + result.toString());
        return result;
    }

    /**
     * True for any query parameter at all, not only table or view: "…?from=share" returns true.
     */
    public static boolean hasUrlParam(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Set<String> parameterNames = uri.getQueryParameterNames();
            int size = parameterNames.size();
            if (size > 0) {
                result = true;
            }
        }
        Log.logWarn(TAG, "hasUrlParam: result=" + result);
        return result;
    }

    public void terminate() {
        // HandlerThread.quit drops messages still in the queue, so saves not yet handled are lost.
        handlerThread.quit();
        // Runs for every mode other than 1; errors, including a cache that never opened, are only
        // logged.
        if (storageMode != 1) {
            try {
                diskLruCache.a();
                diskLruCache.close();
            } catch (Exception e) {
                Log.logError(TAG, "onTerminate: ", e);
            }
        }
    }

    /**
     * The directory sits under the app cache dir. If opening fails the error is logged and
     * diskLruCache stays null, so later disk reads land in their catch block and return empty
     * data.
     */
    private void initDiskLruCache(String uniqueName) {
        Log.logWarn(TAG, "initDiskLruCache: uniqueName=" + uniqueName);
        try {
            String cachePath = context.getCacheDir().getPath();
            File diskCacheDir = new File(cachePath + File.separator + uniqueName);
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            diskLruCache = DiskLruCache.a(diskCacheDir, 1, 1, 10 * 1024);
        } catch (Exception e) {
            Log.logError(TAG, "initDiskLruCache: ", e);
        }
    }

    public DocumentStateData loadDocumentState(String token, String userId) {
        DocumentStateData data;
        if (storageMode == 1) {
            data = database.documentStateDao().queryByTokenAndUserId(token, userId);
        } else {
            data = loadDocumentStateFromDisk(token, userId);
        }
        return data;
    }

    public Flowable<DocumentState> loadDocumentStateAsync(String token, String userId) {
        Flowable<DocumentState> result;
        if (storageMode == 1) {
            // The empty string only triggers the chain; the lookup runs on the legacy context
            // scheduler and results are delivered on the default scheduler.
            result = Flowable.just("")
                    .observeOn(BearSchedulers.getLegacyContextScheduler())
                    .map(new Function<String, DocumentStateData>() {
                        @Override
                        public DocumentStateData apply(String s) throws Exception {
                            DocumentStateData data = database.documentStateDao().queryByTokenAndUserId(token, userId);
                            // RxJava 2 map must not emit null, so a missing row becomes an empty
                            // DocumentStateData.
                            return data != null ? data : new DocumentStateData();
                        }
                    })
                    .map(new Function<DocumentStateData, DocumentState>() {
                        @Override
                        public DocumentState apply(DocumentStateData data) throws Exception {
                            return toDocumentState(data);
                        }
                    }).observeOn(BearSchedulers.getDefaultScheduler());
        } else {
            result = Flowable.just("")
                    .observeOn(BearSchedulers.getLegacyContextScheduler())
                    .map(new Function<String, DocumentStateData>() {
                        @Override
                        public DocumentStateData apply(String s) throws Exception {
                            return loadDocumentStateFromDisk(token, userId);
                        }
                    })
                    .map(new Function<DocumentStateData, DocumentState>() {
                        @Override
                        public DocumentState apply(DocumentStateData data) throws Exception {
                            // data is never null here because loadDocumentStateFromDisk returns a
                            // non-null value on every path.
                            Log.logWarn(TAG, "loadDocumentStateByKeyWithFlowable apply: data=" + data.toString());
                            return toDocumentState(data);
                        }
                    }).observeOn(BearSchedulers.getDefaultScheduler());
        }
        return result;
    }

    /**
     * Always returns a non-null object: empty data when token or userId is empty, when no entry
     * exists for the key, or on any read or cast failure.
     */
    private DocumentStateData loadDocumentStateFromDisk(String token, String userId) {
        DocumentStateData result;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            Log.logInfo(TAG, "saveData: data is invalid token=" + token + " userId=" + userId);
            result = new DocumentStateData();
        } else {
            try {
                Log.logWarn(TAG, "loadDocumentStateFromDiskLRUCache: token=" + token + " userId=" + userId);
                long startTime = SystemClock.elapsedRealtime();
                String key = buildCacheKey(token, userId);
                DiskLruCache.Snapshot snapshot = diskLruCache.a(key);
                if (snapshot == null) {
                    Log.logWarn(TAG, "DocumentStateManager.loadDocumentStateFromDiskLRUCache: snapshot is null ");
                    return new DocumentStateData();
                }
                // Index 0 is the same index saveData writes to.
                InputStream inputStream = snapshot.a(0);
                try {
                    ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
                    result = (DocumentStateData) objectInputStream.readObject();
                    objectInputStream.close();
                } finally {
                    // Runs even when readObject throws; the outer catch then turns that failure
                    // into empty data.
                    snapshot.close();
                }
                Log.logWarn(TAG, "loadDocumentStateFromDiskLRUCache apply: time=" + (SystemClock.elapsedRealtime() - startTime));
            } catch (Exception e) {
                Log.logError(TAG, "loadDocumentStateFromDiskLRUCache: ", e);
                result = new DocumentStateData();
            }
        }
        return result;
    }

    /**
     * Called only from UpdateHandler on the write thread. Null data, or data without a userId or
     * token, is skipped so that it never produces a key.
     */
    private void saveData(DocumentStateData data) {
        if (data == null) {
            Log.logInfo(TAG, "saveData: data is null ");
            return;
        }
        if (TextUtils.isEmpty(data.getUserId()) || TextUtils.isEmpty(data.getToken())) {
            Log.logInfo(TAG, "saveData: data is invalid data= " + data.toString());
            return;
        }
        Log.logWarn(TAG, "saveData: data=" + data.toString());
        if (storageMode == 1) {
            database.documentStateDao().insert(data);
        } else {
            try {
                String key = buildCacheKey(data.getToken(), data.getUserId());
                DiskLruCache.Editor editor = diskLruCache.b(key);
                // When no editor is returned nothing is written and the save is silently skipped.
                if (editor != null) {
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(editor.a(0));
                    objectOutputStream.writeObject(data);
                    objectOutputStream.close();
                    editor.a();
                }
            } catch (Exception e) {
                Log.logError(TAG, "saveData: ", e);
            }
        }
    }

    /**
     * The DocumentStateData constructor takes tableId, viewId, userId, token and then a wall-clock
     * timestamp, a different order from this method's parameters.
     */
    private DocumentStateData createDocumentStateData(String tableId, String userId, String token, String viewId) {
        return new DocumentStateData(tableId, viewId, userId, token, System.currentTimeMillis());
    }

    /**
     * Returns at once; the write happens later on the handler thread, so a load issued right after
     * may not see it yet.
     */
    public void saveDocumentState(String tableId, String userId, String token, String viewId) {
        updateHandler.enqueue(createDocumentStateData(tableId, userId, token, viewId));
    }

    /**
     * Table and view from the URL win when valid. Otherwise a URL with any other query parameter
     * gives an empty state, and only a URL with no query at all falls back to stored state. For
     * example "…?from=share" returns empty, while a bare URL loads from storage.
     */
    public DocumentState getDocumentStateDirectly(String url, String userId, String token) {
        long startTime = SystemClock.elapsedRealtime();
        DocumentState documentState = DocumentStateManager.parseUrlParam(url);
        Log.logWarn(TAG, "getDocumentStateDirectly: state=" + documentState.toString());
        if (documentState.stateIsInvalid()) {
            Log.logWarn(TAG, "getDocumentStateDirectly: state invalid");
            if (DocumentStateManager.hasUrlParam(url)) {
                Log.logWarn(TAG, "getDocumentStateDirectly: return empty state");
                documentState = new DocumentState();
            } else {
                Log.logWarn(TAG, "getDocumentStateDirectly: load  state from local");
                DocumentStateData stateData = loadDocumentState(token, userId);
                documentState = toDocumentState(stateData);
            }
        }
        Log.logWarn(TAG, "getDocumentState apply: time=" + (SystemClock.elapsedRealtime() - startTime));
        return documentState;
    }

    /**
     * Null input gives an empty DocumentState; userId and the timestamp are not copied.
     */
    DocumentState toDocumentState(DocumentStateData data) {
        DocumentState result = new DocumentState();
        if (data != null) {
            result.setTableId(data.getTableId());
            result.setViewId(data.getViewId());
            result.setToken(data.getToken());
        }
        return result;
    }

    /**
     * The key is the decimal hash of token followed by userId: token "ab" and userId "c" hash
     * "abc" to 96354, giving key "96354".
     */
    private String buildCacheKey(String token, String userId) {
        return String.valueOf((token + userId).hashCode());
    }

    /**
     * Only messages with what == 1 are handled, each carrying a DocumentStateData to save; any
     * other message is ignored.
     */
    public final class UpdateHandler extends Handler {

        UpdateHandler(Looper looper) {
            super(looper);
        }

        void enqueue(DocumentStateData data) {
            sendMessage(Message.obtain(this, 1, data));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DocumentStateData data = (DocumentStateData) msg.obj;
                DocumentStateManager.this.saveData(data);
            }
        }
    }
}
