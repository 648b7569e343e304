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

    // Writes the source file bgCount_MixActivity times in a row into a new file next to it
    public static String uniteAMRFile(String getfile, int bgCount_MixActivity) {
        try {
            File file = new File(getfile);
            String str;
            // "_" and the count go before the extension: "/a/b.mp3" with 3 gives "/a/b_3.mp3";
            // with no dot in the name ".mp3" is appended, so "/a.b/c" gives "/a.b/c_3.mp3".
            if (getfile.lastIndexOf(".") <= getfile.lastIndexOf("/")) {
                str = getfile + "_" + bgCount_MixActivity + ".mp3";
            } else {
                String s = getfile.substring(getfile.lastIndexOf("."));
                str = getfile.substring(0, getfile.lastIndexOf(".")) + "_" + bgCount_MixActivity + s;
            }
            // An existing output is returned unchanged, so each file and count pair is written
            // only once.
            if (new File(str).exists()) {
                return str;
            }
            FileInputStream input = null;
            FileOutputStream output = new FileOutputStream(str);
            try {
                // A count of 0 or less yields an empty output file.
                for (int i = 0; i < bgCount_MixActivity; i++) {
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
                new File(str).delete();
                throw e;
            }
            output.close();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("复制背景音乐失败");
            // An empty string tells callers the copy failed.
            return "";
        }
    }
}
