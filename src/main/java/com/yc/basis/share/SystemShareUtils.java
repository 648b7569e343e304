package com.yc.basis.share;

import android.content.Intent;

import com.sc.voicebroadcast.MyApp;
import com.yc.basis.utils.FileUtilOld;

public class SystemShareUtils {
    /** Opens the system's send chooser for the file, readable through a content URI. */
    public static void shareFile(String path) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("audio/*")
                .putExtra(Intent.EXTRA_STREAM, FileUtilOld.fileToUri(path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MyApp.context.startActivity(Intent.createChooser(send, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
