/*
 * isTime is true while today's date, as a yyyyMMdd number, is below BuildConfig.time. isHuaWei
 * also requires the channel read by WalleChannelReader to equal "huawei", ignoring case.
 */
package com.sc.voicebroadcast.util;

import com.sc.voicebroadcast.BuildConfig;
import com.sc.voicebroadcast.MyApp;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.channel.WalleChannelReader;

public class BuildConfigUtils {
    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(WalleChannelReader.getChannel(MyApp.context)) && isTime();
    }

    public static boolean isTime() {
        return DataUtils.StrToInt(DataUtils.timeToData(Long.valueOf(System.currentTimeMillis()), "yyyyMMdd")) < BuildConfig.time.intValue();
    }
}
