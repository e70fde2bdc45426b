package com.belsatro.shareme.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * ACache-style object cache: each value is Java-serialized into one file named by the key's hash,
 * in the ACache folder UserCacheManager measures and clears (cachePaths[3]), or in the app's
 * cache dir when that folder cannot be written.
 */
public class AppDataStore {

    private static AppDataStore instance;
    private final File cacheDir;

    private AppDataStore(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized AppDataStore getInstance(Context context) {
        if (instance == null) {
            File dir = new File(UserCacheManager.cachePaths[3]);
            if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
                dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
            }
            instance = new AppDataStore(dir);
        }
        return instance;
    }

    private File fileOf(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        // The folder may have been emptied or removed by "clear cache" since the last write.
        cacheDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            fileOf(key).delete();
        }
    }

    /**
     * Null when nothing is stored under the key or the stored value cannot be read back.
     */
    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }
}
