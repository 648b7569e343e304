package com.sc.voicebroadcast.ui;

import static org.junit.Assert.assertTrue;

import com.sc.voicebroadcast.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void launcherShowsHomeTabWithTenCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> texts = TestSupport.texts(activity.getWindow().getDecorView());
        for (String name : Arrays.asList("餐饮美食", "活动促销", "母婴促销", "美容美发", "清仓清货", "服装服饰", "手机通讯", "数码家电", "鞋袜促销", "儿童服装"))
            assertTrue(name, texts.contains(name));
        assertTrue(texts.contains("首页") && texts.contains("我的"));
    }
}
