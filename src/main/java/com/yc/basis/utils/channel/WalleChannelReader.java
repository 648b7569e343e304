/*
 * Finds the end-of-central-directory record, follows its central directory offset back to the
 * signing block footer, checks the magic, then walks the length-prefixed id-value pairs for the
 * channel id and parses that value as JSON. Any mismatch or exception gives null.
 */
package com.yc.basis.utils.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads the channel from the APK signing block. */
public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    public static String getChannel(Context context) {
        try (RandomAccessFile f =
                new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long len = f.length();
            // 22 bytes is the end record with an empty comment.
            if (len < 22) return null;
            // The end record can be followed by a comment of up to 65535 bytes, so only that tail
            // is searched, backwards from the last possible start.
            int tail = (int) Math.min(len, 22 + 65535);
            ByteBuffer t = read(f, len - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (t.getInt(i) == 0x06054b50) { eocd = i; break; }
            }
            if (eocd < 0) return null;
            // Offset 16 of the end record holds where the central directory starts; the mask reads
            // it unsigned.
            long cd = t.getInt(eocd + 16) & 0xffffffffL;
            if (cd < 32 || cd > len) return null;
            // The block ends right before the central directory with an 8-byte size and the
            // 16-byte magic.
            ByteBuffer foot = read(f, cd - 24, 24);
            byte[] magic = new byte[16];
            foot.position(8);
            foot.get(magic);
            if (!MAGIC.equals(new String(magic, "US-ASCII"))) return null;
            long size = foot.getLong(0);
            if (size < 24 || size > cd - 8) return null;
            // The size excludes the leading 8-byte size field, so the block spans size + 8 bytes;
            // the leading and trailing sizes must agree.
            ByteBuffer b = read(f, cd - size - 8, (int) (size + 8));
            if (b.getLong(0) != size) return null;
            // Pairs start after the leading size and end before the trailing size and magic: size
            // + 8 - 24 = size - 16.
            int pos = 8, end = (int) size - 16;
            while (pos + 12 <= end) {
                long n = b.getLong(pos);
                // Each pair's 8-byte length covers the 4-byte id and the value; a length too short
                // or running past the end stops the search.
                if (n < 4 || n > end - pos - 8) return null;
                if (b.getInt(pos + 8) == CHANNEL_ID) {
                    // The value is the n - 4 bytes after the id.
                    String json = new String(b.array(), pos + 12, (int) n - 4, "UTF-8");
                    JSONObject o = new JSONObject(json);
                    return o.has("channel") ? o.optString("channel") : null;
                }
                pos += 8 + (int) n;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile f, long off, int n) throws Exception {
        byte[] a = new byte[n];
        f.seek(off);
        f.readFully(a);
        return ByteBuffer.wrap(a).order(ByteOrder.LITTLE_ENDIAN);
    }
}
