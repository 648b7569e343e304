/*
 * Shows a user photo with Glide, using the default avatar for a blank url and while the image
 * loads.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sc.voicebroadcast.R;

public class GlideUtil {
    public static void userPhoto(String url, ImageView view) {
        if (DataUtils.isEmpty(url)) view.setImageResource(R.drawable.user_default);
        else Glide.with(view).load(url).placeholder(R.drawable.user_default).into(view);
    }
}
