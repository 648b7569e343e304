/*
 * Robolectric tests of the home tab and a category list, each run against BackendServer, which
 * TestSupport.setUp starts. They check that the ten category labels and both tab labels are shown.
 * They check that the home list fills from the backend, that a row's preview button starts
 * playback, and that grid and row taps start List2Activity and MakeNewActivity with the tapped
 * item as a Serializable extra. A last test checks that Paging keeps the loaded rows when the next
 * page fails and asks for that page again.
 */
package com.sc.voicebroadcast.ui;

import static com.sc.voicebroadcast.TestSupport.texts;
import static com.sc.voicebroadcast.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.TestSupport;
import com.sc.voicebroadcast.adapter.OneAdapter;
import com.sc.voicebroadcast.entity.IconType;
import com.sc.voicebroadcast.entity.OneData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void launcherShowsHomeTabWithTenCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> texts = texts(activity.getWindow().getDecorView());
        // Ten category names, then the two tab labels; each must be among the visible texts
        // anywhere in the window.
        for (String name : "餐饮美食 活动促销 母婴促销 美容美发 清仓清货 服装服饰 手机通讯 数码家电 鞋袜促销 儿童服装 首页 我的".split(" "))
            assertTrue(name, texts.contains(name));
    }

    @Test
    public void homeShowsCategory241AndOpensListAndMaker() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_one);
        // The rows come from an HTTP answer, so waitFor keeps idling the main looper until the
        // adapter holds ten of them.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(list).contains("本店新鲜出炉的招牌烤鸭，欢迎品尝，买一送一！"));
        View preview = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_play);
        // Two taps on the same button run PreviewAdapter's listener twice with the same address.
        preview.performClick();
        preview.performClick();
        // Moving the main looper's clock on by one second lets the shadow player advance before
        // its position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((OneAdapter) list.getAdapter()).utils.getCurrentPosition() > 0);

        // Tapping the cell at position 5, the sixth, must start List2Activity carrying the
        // IconType whose id is "242".
        GridView grid = activity.findViewById(R.id.gv_one_type);
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(List2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("242", ((IconType) intent.getSerializableExtra("IconType")).id);

        // A tap on the row itself, not on its play button, opens the maker with that row's
        // OneData.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("本店新鲜出炉的招牌烤鸭，欢迎品尝，买一送一！", ((OneData) intent.getSerializableExtra("OneData")).desc);
    }

    @Test
    public void listLoadsNextPageAtTheEndAndKeepsRowsOnError() throws Exception {
        // The IconType is built here, so the list screen opens directly without going through the
        // home grid.
        Intent intent = new Intent().putExtra("IconType", new IconType("餐饮美食", R.drawable.cyms, "241"));
        List2Activity activity = Robolectric.buildActivity(List2Activity.class, intent).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("餐饮美食"));
        RecyclerView list = activity.findViewById(R.id.rlv_refresh);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // With the server down, the next page request can only fail.
        BackendServer.stop();
        try {
            // Scrolling to the bottom makes Paging's scroll listener ask for page 2.
            list.scrollBy(0, 10000);
            // The sleep gives the failing request time to finish off the main thread; idling once
            // then runs its error callback.
            Thread.sleep(500);
            waitFor(() -> true);
            // On error, Paging passes no data, and the ten rows from page 1 are kept.
            assertEquals(10, list.getAdapter().getItemCount());
        } finally {
            BackendServer.start(BackendServer.DEFAULT_PORT);
        }
        // Paging.error stepped page back to 1, so a fresh scroll that reaches the end again asks
        // for page 2, and the two extra rows arrive.
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
