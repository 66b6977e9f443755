/*
 * A stand-in for Tencent MMKV's com.tencent.mmkv.MMKV, because MMKV's published AAR holds only
 * Android native libraries, which cannot load on the JVM that runs the app here. It keeps MMKV's
 * real member names (only those the app uses) and its behaviour: each store id is its own store,
 * kept in <filesDir>/mmkv/<id>.properties and written on every change, so values survive restarts.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MMKV {
    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    // Values as stored: String, Integer, Long, Boolean or Set<String>.
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    /** Sets the root directory to <filesDir>/mmkv and returns it. */
    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("DefaultMMKV");
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, mmapID + ".properties"));
            instances.put(mmapID, kv);
        }
        return kv;
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer || v instanceof Long ? ((Number) v).intValue() : defaultValue;
    }

    public synchronized long decodeLong(String key) {
        Object v = values.get(key);
        return v instanceof Integer || v instanceof Long ? ((Number) v).longValue() : 0L;
    }

    public synchronized boolean decodeBool(String key) {
        Object v = values.get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    @SuppressWarnings("unchecked")
    public synchronized Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object v = values.get(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defaultValue;
    }

    /** SharedPreferences' getString, which MMKV also implements. */
    public String getString(String key, String defValue) {
        return decodeString(key, defValue);
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    /** SharedPreferences.Editor's remove; the real one returns this MMKV as the Editor. */
    public synchronized void clearAll() {
        values.clear();
        save();
    }

    public MMKV remove(String key) {
        removeValueForKey(key);
        return this;
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    // Each value is kept with a one-letter type prefix: s String, i int, l long, b boolean,
    // S string set (URL-encoded members joined by ',').
    private void load() {
        if (!file.exists()) {
            return;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("mmkv: cannot read " + file, e);
        }
        for (String key : props.stringPropertyNames()) {
            String raw = props.getProperty(key);
            String body = raw.substring(2);
            switch (raw.charAt(0)) {
                case 's': values.put(key, body); break;
                case 'i': values.put(key, Integer.parseInt(body)); break;
                case 'l': values.put(key, Long.parseLong(body)); break;
                case 'b': values.put(key, Boolean.parseBoolean(body)); break;
                case 'S':
                    Set<String> set = new HashSet<>();
                    for (String item : body.split(",", -1)) {
                        if (!body.isEmpty()) set.add(URLDecoder.decode(item, StandardCharsets.UTF_8));
                    }
                    values.put(key, set);
                    break;
                default: break;
            }
        }
    }

    /**
     * Real MMKV appends changes to a memory-mapped file, but this stub rewrites the whole store on
     * every change. It writes a temp file and moves it atomically over the old one, so a failed
     * write leaves the previous file whole. In that case encode returns false while the new value
     * stays in memory.
     */
    @SuppressWarnings("unchecked")
    private boolean save() {
        Properties props = new Properties();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            String raw;
            if (v instanceof String) raw = "s:" + v;
            else if (v instanceof Integer) raw = "i:" + v;
            else if (v instanceof Long) raw = "l:" + v;
            else if (v instanceof Boolean) raw = "b:" + v;
            else {
                StringBuilder sb = new StringBuilder("S:");
                for (String item : (Set<String>) v) {
                    if (sb.length() > 2) sb.append(',');
                    sb.append(URLEncoder.encode(item, StandardCharsets.UTF_8));
                }
                raw = sb.toString();
            }
            props.setProperty(e.getKey(), raw);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try {
            try (OutputStream out = new FileOutputStream(tmp)) {
                props.store(out, null);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
