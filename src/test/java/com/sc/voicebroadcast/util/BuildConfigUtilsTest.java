package com.sc.voicebroadcast.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import com.sc.voicebroadcast.MyApp;
import com.yc.basis.utils.channel.WalleChannelReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BuildConfigUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void channelComesFromSigningBlock() throws Exception {
        MyApp.context = ctx(apk("{\"channel\":\"xiaomi\"}")); // MyApp.onCreate resets it per test
        assertEquals("xiaomi", WalleChannelReader.getChannel(MyApp.context));
        assertFalse(BuildConfigUtils.isHuaWei());
        assertNull(WalleChannelReader.getChannel(ctx(apk(null))));
        assertNull(WalleChannelReader.getChannel(ctx(tmp.getRoot() + "/missing.apk")));
    }

    private static Context ctx(String path) {
        ApplicationInfo info = new ApplicationInfo();
        info.sourceDir = path;
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }

    /** Zip file; with json, a signing block holding it under ID 0x71777777. */
    private String apk(String json) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("a.txt"));
            z.write(1);
            z.closeEntry();
        }
        byte[] zip = bo.toByteArray(), out = zip;
        if (json != null) {
            byte[] v = json.getBytes("UTF-8");
            int e = zip.length - 22, cd = le(zip).getInt(e + 16), n = v.length + 44;
            ByteBuffer b = le(new byte[n]).putLong(n - 8).putLong(4 + v.length).putInt(0x71777777);
            b.put(v).putLong(n - 8).put("APK Sig Block 42".getBytes("US-ASCII"));
            out = new byte[zip.length + n];
            System.arraycopy(zip, 0, out, 0, cd);
            System.arraycopy(b.array(), 0, out, cd, n);
            System.arraycopy(zip, cd, out, cd + n, zip.length - cd);
            le(out).putInt(e + n + 16, cd + n);
        }
        return Files.write(tmp.newFile().toPath(), out).toString();
    }

    private static ByteBuffer le(byte[] a) {
        return ByteBuffer.wrap(a).order(ByteOrder.LITTLE_ENDIAN);
    }
}
