/*
 * Builds paths under the app's external files dir, creating the folder first so callers can write
 * there directly.
 */
package com.yc.basis.utils;

import com.sc.voicebroadcast.MyApp;

import java.io.File;

public class File10Util {
    /** The folder's path, made if missing. */
    public static String getFilePath(String dir) {
        File f = new File(MyApp.context.getExternalFilesDir(null), dir);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String getFilePath(String dir, String name) {
        // For example dir audio and name a.wav give that folder's path plus /a.wav.
        return getFilePath(dir) + File.separator + name;
    }
}
