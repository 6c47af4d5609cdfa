/*
 * Reads a bundled asset fully into UTF-8 text; null arguments and read failures both give "", so
 * callers cannot tell a missing asset from an empty one.
 */
package com.caltano.torlelia.navigation;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads bundled data files from the app's assets.
 */
public class CityDataLoader {

    private CityDataLoader() {
    }

    /**
     * Returns the whole asset as UTF-8 text, or "" when it is missing or unreadable.
     */
    public static String readAsset(Context context, String assetPath) {
        if (context == null || assetPath == null) {
            return "";
        }
        // Declared outside the try so the finally block can close it.
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once over all bytes keeps a multi-byte character whole when it falls across
            // two 8192-byte reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // in stays null when open failed, leaving nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
