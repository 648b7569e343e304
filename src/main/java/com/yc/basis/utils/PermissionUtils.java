package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /** True when all are granted; otherwise asks for the missing ones with the request code. */
    public static boolean isPermission(Activity activity, String[] permissions, int code) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
        return false;
    }

    /** True when every asked permission was granted. */
    public static boolean verificationPermission(Activity activity, String[] permissions, int[] grantResults) {
        for (int r : grantResults)
            if (r != PackageManager.PERMISSION_GRANTED) return false;
        return grantResults.length > 0;
    }
}
