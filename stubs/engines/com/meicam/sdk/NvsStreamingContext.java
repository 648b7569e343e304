// Stand-in for the media engine SDK: only the members this app calls; mixes PCM WAV clips.
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.*;
import java.nio.*;
import java.util.*;

public class NvsStreamingContext {
    private static NvsStreamingContext instance;
    private CompileCallback callback;
    private Hashtable<String, Object> config;

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);
        void onCompileFinished(NvsTimeline timeline);
        void onCompileFailed(NvsTimeline timeline);
    }

    public static synchronized NvsStreamingContext getInstance() {
        if (instance == null) instance = new NvsStreamingContext();
        return instance;
    }

    public NvsTimeline createTimeline() { return new NvsTimeline(); }

    public void setCompileCallback(CompileCallback cb) { callback = cb; }

    public void setCompileConfigurations(Hashtable<String, Object> config) { this.config = config; }

    /** Mixes [startUs, endUs) into a mono WAV on a worker thread; callbacks run on the main thread. */
    public boolean compileTimeline(NvsTimeline timeline, long startUs, long endUs, String outputPath) {
        if (timeline == null || outputPath == null) return false;
        CompileCallback cb = callback;
        Handler h = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            if (cb != null) h.post(() -> cb.onCompileProgress(timeline, 0));
            boolean ok = mix(timeline, startUs, endUs, outputPath);
            if (cb != null) h.post(() -> {
                if (ok) {
                    cb.onCompileProgress(timeline, 100);
                    cb.onCompileFinished(timeline);
                } else cb.onCompileFailed(timeline);
            });
        }).start();
        return true;
    }

    static boolean mix(NvsTimeline t, long startUs, long endUs, String out) {
        try {
            int[] r = new int[1], sum = null;
            long rate = 0, s0 = 0;
            for (NvsAudioTrack tr : t.tracks) {
                if (tr.path == null) continue;
                short[] src = readWav(tr.path, r);
                if (rate == 0) {
                    rate = r[0];
                    s0 = startUs * rate / 1000000;
                    sum = new int[(int) (endUs * rate / 1000000 - s0)];
                }
                long in = tr.trimIn * rate / 1000000, len = tr.trimOut * rate / 1000000 - in;
                for (int i = 0; i < sum.length && s0 + i < len; i++) {
                    long k = Math.round((in + s0 + i) * (double) r[0] / rate);
                    if (k >= 0 && k < src.length) sum[i] += src[(int) k];
                }
            }
            if (sum.length == 0) return false; // also NPE (so false) when there was no clip
            int bytes = 2 * sum.length;
            ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putInt(0x10001) // PCM, mono
                    .putInt((int) rate).putInt((int) rate * 2).putInt(0x100002).put("data".getBytes()).putInt(bytes);
            for (int v : sum) b.putShort((short) Math.max(-32768, Math.min(32767, v)));
            File f = new File(out).getAbsoluteFile();
            f.getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(f)) {
                o.write(b.array());
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Mono samples of a PCM 16-bit WAV (or of several concatenated); r[0] = first sample rate. */
    static short[] readWav(String path, int[] r) throws IOException {
        byte[] a;
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            f.readFully(a = new byte[(int) f.length()]);
        }
        ByteBuffer b = ByteBuffer.wrap(a).order(ByteOrder.LITTLE_ENDIAN);
        short[] s = new short[a.length / 2];
        int n = 0, ch = 0, pos = 0;
        r[0] = 0;
        if (!tag(a, 0).equals("RIFF")) throw new IOException(path);
        while (pos + 8 <= a.length) {
            String id = tag(a, pos);
            if (id.equals("RIFF")) { // header of a (further) concatenated WAV file
                if (pos + 12 > a.length || !tag(a, pos + 8).equals("WAVE")) break;
                pos += 12;
                continue;
            }
            long size = b.getInt(pos + 4) & 0xFFFFFFFFL;
            int d = pos + 8, e = (int) Math.min(a.length, d + size);
            if (id.equals("fmt ")) {
                if (b.getShort(d) != 1 || b.getShort(d + 14) != 16) throw new IOException(path);
                ch = b.getShort(d + 2);
                if (r[0] == 0) r[0] = b.getInt(d + 4);
            } else if (id.equals("data")) {
                if (ch < 1 || ch > 2) throw new IOException(path);
                for (int i = d; i + 2 * ch <= e; i += 2 * ch)
                    s[n++] = (short) (ch == 1 ? b.getShort(i) : (b.getShort(i) + b.getShort(i + 2)) / 2);
            }
            pos = (int) Math.min(a.length, d + size + (size & 1));
        }
        if (r[0] <= 0) throw new IOException(path);
        return Arrays.copyOf(s, n);
    }

    private static String tag(byte[] a, int p) { return new String(a, p, 4); }
}
