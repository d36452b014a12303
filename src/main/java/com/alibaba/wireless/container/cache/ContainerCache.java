/*
 * put stores a value in memory and then, if it is Serializable, in a file. getAsObject reads
 * memory first and falls back to the file, putting a value found there back into memory. remove
 * clears both. All three are synchronized on the instance, so memory and file for a key change
 * together.
 */
package com.alibaba.wireless.container.cache;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A named disk cache of a container's data (e.g. the home page layout): objects are kept in memory and written to
 * a file per key under the app's cache folder, so that they survive a restart. Objects that can't be serialized
 * are kept in memory only.
 */
public class ContainerCache {

    private final String name;

    private final Map<String, Object> memory = new HashMap<>();

    public ContainerCache(String name) {
        this.name = name;
    }

    /**
     * Returns null when no Application is set or the folder can't be made, and the caller then
     * stays memory-only. The file name is the key's hash in hex plus its length: key "ab" has
     * hashCode 97*31+98 = 3105 = 0xc21, so its file is "c21_2".
     */
    private File fileOf(String key) {
        if (AppUtil.getApplication() == null) {
            return null;
        }
        File dir = new File(AppUtil.getApplication().getCacheDir(), "container_" + name);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public synchronized void put(String key, Object value) {
        if (key == null) {
            return;
        }
        // A null value removes the key from memory and disk rather than storing null.
        if (value == null) {
            remove(key);
            return;
        }
        // Memory is updated before the write, so the value stays readable even when the file write
        // is skipped or fails.
        memory.put(key, value);
        File file = fileOf(key);
        if (file == null || !(value instanceof Serializable)) {
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Deleting the file after a failed write keeps a half-written file from being read
            // back later.
            file.delete();
        }
    }

    public synchronized Object getAsObject(String key) {
        if (key == null) {
            return null;
        }
        Object value = memory.get(key);
        if (value != null) {
            return value;
        }
        File file = fileOf(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                value = in.readObject();
            } finally {
                in.close();
            }
            memory.put(key, value);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        File file = fileOf(key);
        if (file != null) {
            file.delete();
        }
    }
}
