/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.yc.basis.utils;

import android.widget.Toast;

import com.sc.voicebroadcast.MyApp;

public class Toaster {
    public static void toast(String msg) {
        Toast.makeText(MyApp.context, msg, Toast.LENGTH_SHORT).show();
    }
}
