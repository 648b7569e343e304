package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.sc.voicebroadcast.MyApp;
import com.sc.voicebroadcast.R;

public class BasisInfo {
    /** The backend address of the given path, from the base_url setting. */
    public static String url(String path) {
        return MyApp.context.getString(R.string.base_url) + path;
    }

    /** Opens the user agreement. */
    public static void startXY() {
        open("agreement/user");
    }

    /** Opens the privacy policy. */
    public static void startZC() {
        open("agreement/privacy");
    }

    private static void open(String path) {
        MyApp.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url(path))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
