package com.sc.voicebroadcast;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does (README): the backend stand-in, then the launcher activity;
 * prints what the first screen shows. Not a test (surefire skips the name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        TestSupport.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_one);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) System.out.println(text);
    }
}
