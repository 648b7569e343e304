/*
 * Starts the stub backend server, launches MainActivity under Robolectric, waits until rlv_one has
 * items, then prints each visible text on screen, one per line.
 */
package com.sc.voicebroadcast;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: backend stand-in and launcher; prints the first screen. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        TestSupport.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_one);
        // The answers arrive asynchronously through the main looper, so without this wait the list
        // would still be empty.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) System.out.println(text);
    }
}
