package com.yc.basis.utils;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.sc.voicebroadcast.MyApp;

import java.io.File;

public class FileUtilOld {
    /** A content URI of the app's file provider for a file under the external files dir. */
    public static Uri fileToUri(String path) {
        return FileProvider.getUriForFile(MyApp.context, MyApp.context.getPackageName() + ".fileprovider", new File(path));
    }
}
