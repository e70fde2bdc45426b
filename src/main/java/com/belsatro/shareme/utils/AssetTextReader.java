/*
 * Reads a text file from the app's assets into one string, joining its lines with no separator, so
 * "a\nb" yields "ab".
 */
package com.belsatro.shareme.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetTextReader {
    public AssetTextReader() {

    }

    /**
     * On IOException the stack trace is printed and whatever was read so far is returned, possibly
     * empty. The stream is closed in every case, and because the reader wraps that same stream,
     * closing it is enough.
     */
    public String readAsset(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        try {
            AssetManager am = context.getAssets();
            is = am.open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }
}
