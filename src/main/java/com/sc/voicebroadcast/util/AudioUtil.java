package com.sc.voicebroadcast.util;

import com.sc.voicebroadcast.music.MusicInfo;
import com.yc.basis.utils.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AudioUtil {
    /**
     * duration is in seconds and stored in milliseconds, e.g. 12 becomes 12000; all trim points
     * span the whole clip.
     */
    public static MusicInfo getMusicInfo(String path, long duration) {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setFilePath(path);
        musicInfo.setExoplayerPath(path);
        musicInfo.setDuration(duration * 1000);
        // Title is the text after the last "/"; with no "/" the whole path is used.
        musicInfo.setTitle(path.substring(path.lastIndexOf("/") + 1));
        musicInfo.setArtist("作家");
        musicInfo.setMimeType(1);
        musicInfo.setTrimIn(0L);
        musicInfo.setTrimOut(musicInfo.getDuration());
        musicInfo.setOldTrimOut(musicInfo.getDuration());
        musicInfo.setCutTrimout(musicInfo.getDuration());
        return musicInfo;
    }

    // Writes the source file count times in a row into a new file next to it
    public static String uniteAMRFile(String path, int count) {
        try {
            File file = new File(path);
            String outPath;
            // "_" and the count go before the extension: "/a/b.mp3" with 3 gives "/a/b_3.mp3";
            // with no dot in the name ".mp3" is appended, so "/a.b/c" gives "/a.b/c_3.mp3".
            if (path.lastIndexOf(".") <= path.lastIndexOf("/")) {
                outPath = path + "_" + count + ".mp3";
            } else {
                String extension = path.substring(path.lastIndexOf("."));
                outPath = path.substring(0, path.lastIndexOf(".")) + "_" + count + extension;
            }
            // An existing output is returned unchanged, so each file and count pair is written
            // only once.
            if (new File(outPath).exists()) {
                return outPath;
            }
            FileInputStream input = null;
            FileOutputStream output = new FileOutputStream(outPath);
            try {
                // A count of 0 or less yields an empty output file.
                for (int i = 0; i < count; i++) {
                    input = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = input.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    input.close();
                }
            } catch (Exception e) {
                // A failed copy is closed and removed, so no partial file is returned later.
                if (input != null)
                    input.close();
                output.close();
                new File(outPath).delete();
                throw e;
            }
            output.close();
            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("复制背景音乐失败");
            // An empty string tells callers the copy failed.
            return "";
        }
    }
}
