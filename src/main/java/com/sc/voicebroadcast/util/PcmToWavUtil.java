/*
 * Wraps a raw PCM file in a 44-byte WAV header and copies the samples after it, creating the
 * target folder first. I/O errors are printed and the method returns normally.
 */
package com.sc.voicebroadcast.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import tts.SpeechSynthesizer;

public class PcmToWavUtil {
    public void pcmToWav(String pcm, String wav) {
        File in = new File(pcm);
        new File(wav).getParentFile().mkdirs();
        // size is the PCM length in bytes, cast to int, so the header can describe only files
        // under 2 GB.
        int rate = SpeechSynthesizer.SAMPLE_RATE, size = (int) in.length();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // Writes PCM format 1, one channel, the engine's sample rate, a byte rate of rate times 2
        // for 16-bit mono, block align 2 and 16 bits per sample; the RIFF size is 36 plus size.
        // For example, 32000 bytes at a rate of 16000 gives a byte rate of 32000, which is one
        // second.
        header.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(size);
        try (FileInputStream input = new FileInputStream(in); FileOutputStream out = new FileOutputStream(wav)) {
            out.write(header.array());
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
