package com.bytedance.ee.bitable.business.mainpage.documentstate.cache.disklrucache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cache of values on disk, each key holding a fixed number of values (files named
 * {@code key.index} in the cache's directory), bounded in size: when the values take more than
 * the maximum, the least recently used entries are removed. An entry is written through an
 * editor; its values show only once the editor commits. The names of the members are the ones
 * the document state cache calls: {@link #a(File, int, int, long)} opens, {@link #a(String)}
 * reads, {@link #b(String)} edits, {@link #a()} flushes.
 */
public final class DiskLruCache implements Closeable {
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    private long size;
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in the directory (made if missing); the entries already there are kept, the
     * least recently written first in line for removal.
     */
    public static DiskLruCache a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot make " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.load();
        return cache;
    }

    private void load() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : list) {
            String name = file.getName();
            if (name.endsWith(TMP_SUFFIX)) {
                file.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            if (dot <= 0) {
                continue;
            }
            String key = name.substring(0, dot);
            if (!entries.containsKey(key) && complete(key)) {
                long entrySize = entrySize(key);
                entries.put(key, entrySize);
                size += entrySize;
            }
        }
    }

    private boolean complete(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!valueFile(key, i).exists()) {
                return false;
            }
        }
        return true;
    }

    private long entrySize(String key) {
        long total = 0;
        for (int i = 0; i < valueCount; i++) {
            total += valueFile(key, i).length();
        }
        return total;
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tmpFile(String key, int index) {
        return new File(directory, key + "." + index + TMP_SUFFIX);
    }

    private static void checkKey(String key) {
        if (key == null || !key.matches("[a-z0-9_-]{1,120}")) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * The entry's values, or null when the key has none.
     */
    public synchronized Snapshot a(String key) throws IOException {
        checkNotClosed();
        checkKey(key);
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(valueFile(key, i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            return null;
        }
        return new Snapshot(ins);
    }

    /**
     * An editor of the entry; its writes show once it commits.
     */
    public synchronized Editor b(String key) throws IOException {
        checkNotClosed();
        checkKey(key);
        return new Editor(key);
    }

    /**
     * Removes the least recently used entries while the values take more than the maximum.
     */
    public synchronized void a() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            for (int i = 0; i < valueCount; i++) {
                valueFile(eldest.getKey(), i).delete();
            }
            size -= eldest.getValue();
            it.remove();
        }
    }

    private synchronized void completeEdit(String key, boolean[] written) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            File tmp = tmpFile(key, i);
            if (written[i]) {
                File value = valueFile(key, i);
                value.delete();
                if (!tmp.renameTo(value)) {
                    throw new IOException("cannot write " + value);
                }
            } else if (!valueFile(key, i).exists()) {
                // An entry is whole only with all its values.
                throw new IllegalStateException("value " + i + " of a new entry was not written");
            }
        }
        Long old = entries.get(key);
        long entrySize = entrySize(key);
        size += entrySize - (old != null ? old : 0L);
        entries.put(key, entrySize);
        trimToSize();
    }

    @Override
    public synchronized void close() throws IOException {
        closed = true;
    }

    /**
     * The values of an entry as it was when read.
     */
    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;

        Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream a(int index) {
            return ins[index];
        }

        @Override
        public void close() throws IOException {
            for (InputStream in : ins) {
                in.close();
            }
        }
    }

    /**
     * Writes the values of an entry.
     */
    public final class Editor {
        private final String key;
        private final boolean[] written;

        Editor(String key) {
            this.key = key;
            this.written = new boolean[valueCount];
        }

        public OutputStream a(int index) throws IOException {
            written[index] = true;
            return new FileOutputStream(tmpFile(key, index));
        }

        /**
         * Makes the written values the entry's values.
         */
        public void a() throws IOException {
            completeEdit(key, written);
        }
    }
}
